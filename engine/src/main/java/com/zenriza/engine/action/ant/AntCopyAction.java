package com.zenriza.engine.action.ant;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;

/**
 * Technology copying files with the AntCopy task: the step's parameters FROM_DIR and TO_DIR, and
 * INCLUDES (an Ant pattern, every file when absent). NB_FILES gives the number of files copied.
 */
public class AntCopyAction extends AntActionCodeTypeI {

	public AntCopyAction() {
		super();
		bNullCodeAllowed = true;
		actionCodeName = "Ant copy";
	}

	@Override
	public int executeSimpleCode() throws EngineExceptionI {
		AntCopy copy = new AntCopy(true, true);
		copy.setAntProject(project);
		copy.setActionCode(this);
		copy.initFileSet();
		copy.setFromDir(getLocalStringParameter("FROM_DIR"));
		copy.setIncludes(getLocalStringParameter("INCLUDES", "**/*"));
		copy.setToDir(new File(getLocalStringParameter("TO_DIR")));
		try {
			copy.execute();
		} catch (RuntimeException e) {
			throw new EngineExceptionI("Copy failed: " + e.getMessage(), e);
		}
		publishVariable("NB_FILES", String.valueOf(copy.getNumFile()), "Integer", false);
		return 0;
	}
}
