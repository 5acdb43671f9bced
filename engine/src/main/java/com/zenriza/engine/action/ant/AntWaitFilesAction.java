package com.zenriza.engine.action.ant;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;

/**
 * Technology waiting for files with the AntWaitFiles task: files matching INCLUDES (every file
 * when absent) in DIR, until MAX_FILES are there (1 by default, -1 for no limit) or TIMEOUT
 * milliseconds have passed (-1 waits without limit), checking every POLLING milliseconds. The step
 * fails when no file came. NB_FILES gives the number of files found.
 */
public class AntWaitFilesAction extends AntActionCodeTypeI {

	public AntWaitFilesAction() {
		super();
		bNullCodeAllowed = true;
		actionCodeName = "Ant wait files";
	}

	@Override
	public int executeSimpleCode() throws EngineExceptionI {
		AntWaitFiles wait = new AntWaitFiles(true, true) {
			@Override
			protected void commit() {
			}

			@Override
			public void handleFile(int NUM_FILE, String DIR_NAME, String FILE_NAME, String FOLDER_DATE,
					String FOLDER_WEIGHT, String ACTION, File PATH) {
			}

			@Override
			public boolean handleFlowFile(int NUM_FILE, String DIR_NAME, String FILE_NAME, String FOLDER_DATE,
					String FOLDER_WEIGHT, String ACTION, File PATH) {
				return true;
			}

			@Override
			public boolean isRdbmsLinked() {
				return false;
			}
		};
		wait.setAntProject(project);
		wait.setActionCode(this);
		wait.setDir(new File(getLocalStringParameter("DIR")));
		wait.setIncludes(getLocalStringParameter("INCLUDES", "**/*"));
		wait.setMaxFiles(Integer.parseInt(getLocalStringParameter("MAX_FILES", "1")));
		wait.setTimeOut(Long.parseLong(getLocalStringParameter("TIMEOUT", "-1")));
		wait.setPollint(Long.parseLong(getLocalStringParameter("POLLING", "1000")));
		try {
			wait.execute();
		} catch (RuntimeException e) {
			throw new EngineExceptionI("Wait for files failed: " + e.getMessage(), e);
		}
		if (wait.getNumFile() == 0)
			throw new EngineExceptionI("No file came in " + getLocalStringParameter("DIR"));
		return 0;
	}
}
