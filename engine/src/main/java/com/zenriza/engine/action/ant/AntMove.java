/*
 * Extends Ant's Move task so a caller can build the file selection in code and, once a JDBC link
 * is set, record each moved or copied item through the action code object. Call initFileSet before
 * any include, exclude or source-directory setter, because those setters write into the fileset
 * and selectors it creates. Ant's inherited Copy logic scans the selection into completeDirMap,
 * fileCopyMap and dirCopyMap, then calls doFileOperations. That method walks the maps, renames or
 * copies, and raises numFile for each counted item before passing the number to logFileInTable.
 */
package com.zenriza.engine.action.ant;

import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Move;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.FilterSet;
import org.apache.tools.ant.types.FilterSetCollection;
import org.apache.tools.ant.types.Mapper;
import org.apache.tools.ant.types.Mapper.MapperType;
import org.apache.tools.ant.types.selectors.AndSelector;
import org.apache.tools.ant.types.selectors.FilenameSelector;
import org.apache.tools.ant.types.selectors.NotSelector;
import org.apache.tools.ant.types.selectors.OrSelector;

public class AntMove extends Move
{
    /**
     * The fileset built by initFileSet. It is null before that call, so setFromDir throws
     * NullPointerException if called first.
     */
    private FileSet fileSet;

    /**
     * Top of the selection tree: a file is selected only when every child matches, meaning the
     * include OR group and each NOT added by setExcludes.
     */
    private AndSelector andSelector;

    /**
     * Gets one FilenameSelector per setIncludes call, so a file passes this group when any one of
     * those patterns matches.
     */
    private OrSelector orSelector;

    /**
     * Used unconditionally by logFileInTable for debug output, table inserts and published
     * messages, so it must be set before any logging happens.
     */
    AntActionCodeTypeI actionCode = null;

    /**
     * Set to true only by setJdbcInformation. While it is false, doFileOperations records nothing
     * and only counts.
     */
    Boolean isRdbmsLinked = false;

    Connection jdbcConnection = null;

    String sqlSchemaName;

    /**
     * Running sequence number, incremented before each record so the first recorded item gets 1.
     * Nothing in this class resets it between runs; setNumFile(0) restarts it.
     */
    int numFile = 0;
    public int getNumFile()
    {
      return numFile;
    }

    public void setNumFile(int numFile)
    {
      this.numFile = numFile;
    }

    private boolean defaultExcludes;

    static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public AntMove(boolean filtering, boolean defaultExcludes)
    {
        // filtering is the inherited Copy field; copyFileWithFilters reads it to decide whether
        // the project's global filter set joins the copy.
        this.filtering = filtering;
        this.defaultExcludes = defaultExcludes;
    }

    /**
     * Builds the chain fileset, then AND, then OR, and registers the fileset with the task. A
     * second call adds another fileset, and the setters then feed only the newest one.
     */
    public void initFileSet()
    {
        fileSet = new FileSet();
        fileSet.setDefaultexcludes(defaultExcludes);
        andSelector = new AndSelector();
        orSelector = new OrSelector();
        fileSet.addAnd(andSelector);
        andSelector.addOr(orSelector);
        add(fileSet);
    }

    public void setJdbcInformation(Connection myJdbcConnection, String myDbSchemaName)
    {
        jdbcConnection = myJdbcConnection;
        sqlSchemaName = myDbSchemaName;
        isRdbmsLinked = true;
    }

    /**
     * Write in the table file information about a moved file
     * 
     * @param srcFile
     *                Source file moved
     * @param destFile
     *                Destination file.
     */
    void logFileInTable(int numFile, File srcFile, File destFile) throws EngineExceptionI
    {
        try
        {
            String srcPath;
            String srcName;
            String destPath;
            String destName;

            actionCode.debugLog("lofFileInTable", "prepare table insert", 6, "DEBUG");
            // A path that is a directory when checked is stored as its canonical path with an
            // empty name. Anything else is split, so /a/b/c.txt gives path /a/b and name c.txt. A
            // renamed source directory no longer exists at this point, so it takes the split form.
            if (srcFile.isDirectory())
            {
                srcPath = srcFile.getCanonicalPath();
                srcName = "";
            }
            else
            {
                srcName = srcFile.getCanonicalFile().getName();
                // A bare relative name such as c.txt has no parent, so its path is stored as
                // empty.
                if (srcFile.getParentFile() != null)
                {
                    srcPath = srcFile.getParentFile().getCanonicalPath();
                }
                else
                {
                    srcPath = "";
                }
            }
            if (destFile.isDirectory())
            {
                destPath = destFile.getCanonicalPath();
                destName = "";
            }
            else
            {
                destName = destFile.getCanonicalFile().getName();
                if (destFile.getParentFile() != null)
                {
                    destPath = destFile.getParentFile().getCanonicalPath();
                }
                else
                {
                    destPath = "";
                }
            }

            // The destination File is rebuilt from the recorded path and name; the action label is
            // the fixed text "Move".
            actionCode.insertFileInTableFile(numFile, srcPath, srcName, destPath, destName, "Move", new File(destPath,
                    destName));
        } catch (IOException ioe)
        {
            // Resolving a canonical path can throw IOException. The message is published under the
            // CORE_RET_MESS variable before the exception is rethrown wrapped.
            actionCode.publishVariable(VariableType.CORE_RET_MESS.getName(), "AntCopy=>lofFileInTable : " + ioe.getMessage(), "String", false);
            throw new EngineExceptionI(ioe);
        }
    }

    /**
     * Write in the table file information about a moved file (by name)
     * 
     * @param sourcePath
     *                Source file path. Example: /net/usr/home/...
     * @param destinationPath
     *                Destination file path. Example: /net/usr/home/...
     * @exception EngineExceptionI
     *                    if the information cannot be written
     */
    void logFileInTable(int numFile, String sourcePath, String destinationPath) throws EngineExceptionI
    {
        try
        {
            actionCode.debugLog("lofFileInTable3", "prepare table insert", 6, "DEBUG");
            // A null path makes the File constructor throw NullPointerException, which is
            // published and wrapped below in the same way.
            logFileInTable(numFile, new File(sourcePath), new File(destinationPath));
        } catch (NullPointerException npe)
        {
            actionCode.publishVariable(VariableType.CORE_RET_MESS.getName(), "AntCopy=>lofFileInTable3 : " + npe.getMessage(), "String",
                    false);
            throw new EngineExceptionI(npe);
        }

    }

    public AntProject getAntProject()
    {
        // Throws ClassCastException if the project set on this task is not an AntProject;
        // doFileOperations makes the same cast.
        return (AntProject) getProject();
    }

    public void setActionCode(AntActionCodeTypeI myActionCode)
    {
        actionCode = myActionCode;
    }

    public void setAntProject(Project antProject)
    {
        setProject(antProject);
    }

    public void setGlobalMapper(String from, String to, String type)
    {
        // createMapper from Copy allows one mapper per task, so calling this twice fails. Example:
        // from "*.txt", to "*.bak", type "glob" sends a.txt to a.bak.
        Mapper mapper = createMapper();
        mapper.setFrom(from);
        MapperType mm = new MapperType();
        mm.setValue(type);
        mapper.setType(mm);
        mapper.setTo(to);
    }

    public void setIncludes(String includes)
    {
        // Each call adds one more alternative pattern, relative to the fileset's directory.
        FilenameSelector fns = new FilenameSelector();
        fns.setName(includes);
        orSelector.addFilename(fns);
    }

    /**
     * Adds a "Not Selector" with a contained "Name Selector",. Thus specifying
     * the name of a file to exclude.
     */
    public void setExcludes(String excludes)
    {
        NotSelector ns = new NotSelector();
        FilenameSelector fns = new FilenameSelector();
        fns.setName(excludes);
        ns.add(fns);
        // Each exclusion is a separate NOT under the AND, so a file matching any exclude pattern
        // is dropped even when an include matches it.
        andSelector.addNot(ns);
    }

    public void setToDir(File f)
    {
        setTodir(f);
    }

    /**
     * Set a single file to copy to.
     * 
     * @param destFile
     *                the file to copy to.
     */
    public void setToFile(File destFile)
    {
        setTofile(destFile);
    }

    /**
     * Set a single file to copy from.
     * 
     * @param srcFile
     *                the file to copy from.
     */
    public void setFromFile(File srcFile)
    {
        setFile(srcFile);
    }

    public void setFromDir(File srcDir)
    {
        fileSet.setDir(srcDir);
    }

    public void setFromDir(String srcDir)
    {
        fileSet.setDir(new File(srcDir));
    }

    /**
     * Actually does the file (and possibly empty directory) moves.
     */
    protected void doFileOperations()
    {
        ((AntProject) getProject()).logContext = "AntMove=>doFileOperations";
        // Holds source directories that the inherited scan found wholly selected, each paired with
        // its target. Each one is tried first as a single rename.
        if (completeDirMap.size() > 0)
        {
            for (Iterator i = completeDirMap.keySet().iterator(); i.hasNext();)
            {
                File fromDir = (File) i.next();
                File toDir = completeDirMap.get(fromDir);
                boolean renamed;
                try
                { // Use File.renameTo first to try and preserve
                    // timestamps
                    log("Attempting to rename dir: " + fromDir + " to " + toDir, verbosity);
                    renamed = renameFile(fromDir, toDir, filtering, forceOverwrite);
                    // The directory is counted and recorded whether or not the rename succeeded.
                    // Files handled below after a failed rename then get their own numbers too.
                    numFile++;
                    try
                    {
                        if (isRdbmsLinked)
                        {
                            logFileInTable(numFile, fromDir, toDir);
                        }
                    } catch (EngineExceptionI eae)
                    {
                        // A recording failure aborts the task, even though the directory has
                        // already been renamed.
                        throw new BuildException("Problems in logging file in table", eae, getLocation());
                    }
                } catch (IOException ioe)
                {
                    String msg = "Failed to rename dir " + fromDir + " to " + toDir + " due to " + ioe.getMessage();
                    throw new BuildException(msg, ioe, getLocation());
                }

                // Rename failed: scan the directory so its contents are moved one by one
                if (!renamed)
                {
                    // On a failed rename, scans the directory through a fileset of its own, so
                    // scan() adds its files and subdirectories to fileCopyMap and dirCopyMap. The
                    // loops below then move them, which is why this block runs first.
                    FileSet movedDirs = new FileSet();
                    movedDirs.setProject(getProject());
                    movedDirs.setDir(fromDir);
                    addFileset(movedDirs);
                    DirectoryScanner scanner = movedDirs.getDirectoryScanner(getProject());
                    scan(fromDir, toDir, scanner.getIncludedFiles(), scanner.getIncludedDirectories());
                }
            }
        }

        // Maps each source path to one or more destination paths; there is more than one when the
        // mapper returns several names.
        int moveCount = fileCopyMap.size();
        if (moveCount > 0)
        {
            log("Moving " + moveCount + " file" + ((moveCount == 1) ? "" : "s") + " to " + destDir.getAbsolutePath());

            for (Iterator i = fileCopyMap.keySet().iterator(); i.hasNext();)
            {
                String fromFile = (String) i.next();
                File f = new File(fromFile);
                boolean selfMove = false;
                // A source that no longer exists, for example one already moved with its directory
                // above, is skipped without being counted or recorded.
                if (!f.exists())
                {
                    // Should skip this file
                    continue;
                }
                String[] toFiles = fileCopyMap.get(fromFile);
                for (int j = 0; j < toFiles.length; j++)
                {
                    String toFile = toFiles[j];
                    // Once a self-move is seen, the last destination gets a copy instead of the
                    // rename, so the source survives. With toFiles [a, b] and source a, b receives
                    // a copy and a stays in place.
                    if (fromFile.equals(toFile))
                    {
                        log("Skipping self-move of " + fromFile, verbosity);
                        selfMove = true;
                        continue;
                    }
                    File d = new File(toFile);
                    // The last destination receives the moved source, earlier ones a copy
                    if (j + 1 == toFiles.length && !selfMove)
                    {
                        boolean renamed = false;
                        try
                        {
                            // Use File.renameTo first to try and preserve timestamps
                            log("Attempting to rename: " + f + " to " + d, verbosity);
                            renamed = renameFile(f, d, filtering, forceOverwrite);
                        } catch (IOException ioe)
                        {
                            String msg = "Failed to rename " + f + " to " + d + " due to " + ioe.getMessage();
                            throw new BuildException(msg, ioe, getLocation());
                        }

                        // When renaming fails, for example across file systems, the file is copied
                        // with filters and the source deleted. A failed delete aborts after the
                        // copy already exists.
                        if (!renamed)
                        {
                            copyFileWithFilters(f, d, filtering);
                            if (!f.delete())
                            {
                                String msg = "Unable to delete " + "file " + f.getAbsolutePath();
                                throw new BuildException(msg);
                            }
                        }
                        // Counted and recorded only after the source has actually left its place.
                        numFile++;
                        try
                        {
                            if (isRdbmsLinked)
                            {
                                logFileInTable(numFile, f, d);
                            }
                        } catch (EngineExceptionI eae)
                        {
                            throw new BuildException("Problems in logging file in table", eae, getLocation());
                        }
                    }
                    else
                    {
                        // Each earlier destination is a separate copy with its own number, so a
                        // source with three destinations takes three numbers.
                        copyFileWithFilters(f, d, filtering);
                        numFile++;
                        try
                        {
                            if (isRdbmsLinked)
                            {
                                logFileInTable(numFile, f, d);
                            }
                        } catch (EngineExceptionI eae)
                        {
                            throw new BuildException("Problems in logging file in table", eae, getLocation());
                        }
                    }
                }
            }
        }

        // includeEmpty is the inherited flag. dirCopyMap lists directories to recreate at the
        // destination; these are neither counted nor recorded in the table.
        if (includeEmpty)
        {
            int createCount = 0;
            for (Iterator i = dirCopyMap.keySet().iterator(); i.hasNext();)
            {
                String fromDirName = (String) i.next();
                String[] toDirNames = dirCopyMap.get(fromDirName);

                boolean selfMove = false;
                for (int j = 0; j < toDirNames.length; j++)
                {
                    if (fromDirName.equals(toDirNames[j]))
                    {
                        log("Skipping self-move of " + fromDirName, verbosity);
                        selfMove = true;
                        continue;
                    }

                    File d = new File(toDirNames[j]);
                    // Existing destination directories are neither created nor counted. A failed
                    // mkdirs is logged at error level and the loop goes on.
                    if (!d.exists())
                    {
                        if (!d.mkdirs())
                        {
                            log("Unable to create directory " + d.getAbsolutePath(), Project.MSG_ERR);
                        }
                        else
                        {
                            createCount++;
                        }
                    }
                }

                File s = new File(fromDirName);
                // The source directory is deleted only when no destination equalled it and the
                // inherited okToDelete check allows it.
                if (!selfMove && okToDelete(s))
                {
                    deleteDir(s);
                }
            }

            if (createCount > 0)
            {
                // Example: two source directories producing three new ones logs "Moved 2 empty
                // directories to 3 empty directories under" plus the destination path.
                log("Moved " + dirCopyMap.size() + " empty director" + (dirCopyMap.size() == 1 ? "y" : "ies") + " to "
                        + createCount + " empty director" + (createCount == 1 ? "y" : "ies") + " under "
                        + destDir.getAbsolutePath());
            }
        }
    }

    /**
     * Copies a file, applying the global filter set when filtering is on and
     * the task's own filter sets.
     */
    private void copyFileWithFilters(File f, File d, boolean filtering)
    {
        try
        {
            log("Copying " + f + " to " + d, verbosity);

            // A new collection is built for each copy. The global filter set is added only when
            // filtering is on, followed by every filter set given to the task.
            FilterSetCollection executionFilters = new FilterSetCollection();
            if (filtering)
            {
                executionFilters.addFilterSet(getProject().getGlobalFilterSet());
            }
            for (Iterator filterIter = getFilterSets().iterator(); filterIter.hasNext();)
            {
                executionFilters.addFilterSet((FilterSet) filterIter.next());
            }
            // Overwrite, timestamp preservation and both encodings come from the inherited task
            // settings. An IOException becomes a BuildException naming both files.
            getFileUtils().copyFile(f, d, executionFilters, getFilterChains(), forceOverwrite, getPreserveLastModified(),
                    getEncoding(), getOutputEncoding(), getProject());

        } catch (IOException ioe)
        {
            String msg = "Failed to copy " + f + " to " + d + " due to " + ioe.getMessage();
            throw new BuildException(msg, ioe, getLocation());
        }
    }
}
