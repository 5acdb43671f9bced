/*
 * Polls one file and a list of filesets for matching files until a count cap is reached or a
 * timeout passes, then hands each file found to the subclass in the order it was counted. execute
 * drives the loop: every pass rescans the sources, numbers each existing file or empty directory,
 * and passes it through registerFile, which calls handleFlowFile once per path for as long as that
 * path keeps appearing and records the file in an ordered map. The shared sets names and toRemove
 * carry across passes, so a path missing from one pass is forgotten and counts as new if it
 * returns. After polling, handleFile runs for every mapped file, and setDir or initFileSet must
 * run before setIncludes or setExcludes.
 */
package com.zenriza.engine.action.ant;

import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.resources.FileResource;
import org.apache.tools.ant.types.resources.Resources;
import org.apache.tools.ant.types.resources.comparators.FileSystem;
import org.apache.tools.ant.types.resources.comparators.ResourceComparator;
import org.apache.tools.ant.types.resources.comparators.Reverse;
import org.apache.tools.ant.types.resources.selectors.Exists;
import org.apache.tools.ant.types.resources.selectors.ResourceSelector;

/**
 * Subclasses decide what happens to each file: handleFlowFile when a path is first seen during
 * polling, handleFile once polling ends, plus commit and isRdbmsLinked.
 */
public abstract class AntWaitFiles extends MatchingTask {

    /** Our union */
    private Resources resources = null;

    /** Comparator class implementing the Reverse && FileSystem Comparator */
    private static final ResourceComparator comparator =
        new Reverse(new FileSystem());

    /** Selector class implementing the Exists selector */
    private static final ResourceSelector existsSelector = new Exists();

    /** whether to scan the implicit fileset. */
    protected boolean usedMatchingTask = false;

    /** to include empty directories */
    protected boolean includeEmpty = false;

    /**
     * FileSet objects scanned on every pass; execute casts each element to FileSet and appends the
     * implicit fileset for the length of a single pass only.
     */
    protected Vector filesets = new Vector();

    /**
     * Checked on every pass before the filesets; it counts only while it exists and is not a
     * directory, and is skipped when a fileset also yields it, so it is never counted twice in a
     * pass.
     */
    protected File file = null; 

    /** The directory to scan */
    protected File dir = null;

    /**
     * Built by initFileSet, which setDir triggers on first use; setIncludes and setExcludes write
     * their patterns into it.
     */
    private FileSet fileSet = null;

    /**
     * Receives the NB_FILES count and error messages through publishVariable; it must be set
     * before execute, which publishes the count first.
     */
    AntActionCodeTypeI actionCode = null;
    
    /**
     * Milliseconds of polling measured from the start of execute; -1 means no limit. One pass
     * always runs, even when it is zero.
     */
    long timeOut;
    /**
     * Milliseconds given to Thread.sleep between passes while fewer than maxFiles files were
     * found.
     */
    long pollint;
    /**
     * Cap on files counted in one run of execute; -1 is replaced by Integer.MAX_VALUE and stays so
     * in this field, while zero or any other negative value skips polling altogether.
     */
    int maxFiles;
    /**
     * Running file number published as NB_FILES; execute counts on from its value on entry, so
     * numbers continue after earlier runs.
     */
    int numFile = 0;
    
    /**
     * @return the numFile
     */
    public int getNumFile() {
        return numFile;
    }

    /**
     * @param numFile the numFile to set
     */
    public void setNumFile(int numFile) {
        this.numFile = numFile;
    }

    /**
     * @return the timeOut
     */
    public long getTimeOut() {
        return timeOut;
    }

    /**
     * @param timeOut the timeOut to set
     */
    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * @return the pollint
     */
    public long getPollint() {
        return pollint;
    }

    /**
     * @param pollint the pollint to set
     */
    public void setPollint(long pollint) {
        this.pollint = pollint;
    }

    /**
     * @return the maxFiles
     */
    public int getMaxFiles() {
        return maxFiles;
    }

    /**
     * @param maxFiles the maxFiles to set
     */
    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    /**
     * initialize internal instance of FileSet
     *
     */
    public void initFileSet() {
        // Applies the defaultExcludes and caseSensitive values given to the constructor, then
        // registers the set so execute scans it.
        fileSet = new FileSet();
        fileSet.setDefaultexcludes(defaultExcludes);
        fileSet.setCaseSensitive(caseSensitive);
        addFileset(fileSet);
    }

    /**
     * add a fileset to scan
     * @param set : The fileset to add.
     */
    public void addFileset(FileSet set) {

        filesets.addElement(set);
    }
    
    /**
     * Kept only to configure the fileset that initFileSet creates.
     */
    private Boolean caseSensitive;
    private boolean defaultExcludes;
    
    public AntWaitFiles(boolean caseSensitive, boolean defaultExcludes) {
        this.caseSensitive = caseSensitive;
        this.defaultExcludes = defaultExcludes;
    }

    /**
    * @param includeEmpty if true include empty dirs in the scan. defaults
    * to false, ie. empty dirs are not included
    */
    public void setIncludeEmptyDirs(boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    /**
     * the file to read list
     * @param file File
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * the directory to scan
     * @param file File
     */
    public void setDir(File file) {
        // Creates the internal fileset lazily; later calls only change its directory.
        if (fileSet == null) {
            initFileSet();
        }
        fileSet.setDir(file);
    }

    /**
     * @return The Ant project by which this component is created.
     */
    public AntProject getAntProject() {
        // Throws ClassCastException if the task's project is not an AntProject.
        return (AntProject) getProject();
    }

    /**
     * @param actionCode : The AntActionCodeTypeI instance to use.
     */
    public void setActionCode(AntActionCodeTypeI actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * set the current project instance.
     * @param project : the current project instance
     */
    public void setAntProject(Project project) {
        setProject(project);
    }

    /**
     * Every pattern ever passed is kept, so each setIncludes or setExcludes call adds to earlier
     * ones instead of replacing them, and duplicates collapse.
     */
    Set<String> includes = new HashSet<String>();
    Set<String> excludes = new HashSet<String>();
    public void setIncludes( String in){
        // Joins all collected patterns with commas, a list form FileSet accepts; HashSet order is
        // unspecified, so patterns a and b give "a,b" or "b,a", which select the same files.
        includes.add(in);
        String value = null;
        for ( String s : includes ) {
            if ( value == null ) {
                value = s;
            } else {
                value = value + "," + s;
            }
        }
        // Throws NullPointerException unless setDir or initFileSet has already created fileSet.
        fileSet.setIncludes(value);
    }

    public void setExcludes(String ex){
        excludes.add(ex);
        String value = null;
        for ( String s : excludes ) {
            if ( value == null ) {
                value = s;
            } else {
                value = value + "," + s;
            }
        }
        fileSet.setExcludes(value);
    }
    /**
     * Abstract method to commit work done by tasks
     * @throws SQLException
     */
    protected abstract void commit() throws SQLException;

    /**
     * publish the current file count.
     */
    private void publishFileCount() {
        // Publishes the field, so the action code sees each increment made in execute and
        // registerFile.
        actionCode.publishVariable("NB_FILES",String.valueOf(numFile),"Integer",false);
    }

    /**
     * names holds absolute paths already passed to handleFlowFile; toRemove is refilled from names
     * at each pass and loses every path registered again, so what remains are vanished files,
     * dropped from names on the next pass.
     */
    Set<String> names = new HashSet<String>();
    Set<String> toRemove = new HashSet<String>();
    /**
     * wait for matching files until the timeout or maxFiles is reached,
     * then handle every file found
     * 
     * @throws BuildException
     */
    public void execute() 
            throws BuildException 
    {
        File sourceFile = null;
        // Keys are file numbers, so the TreeMap yields files in counting order when handleFile
        // runs at the end.
        Map<Integer,File> maps = new TreeMap<Integer, File>();

        // Published before validation, so NB_FILES shows the starting count even if execute
        // throws.
        publishFileCount();

        if (file == null && dir == null && filesets.size() == 0) {
            throw new BuildException("At least one of "
                                     + "the file or dir attributes, or a nested resource collection, must be set.");
        }
        // numFile - numFileTemp is the number of files found in this run, the quantity compared
        // with maxFiles.
        int numFileTemp = this.numFile;
        boolean loop = true;
        long timeStar = new Date().getTime();
        if ( maxFiles == -1 ) {
            maxFiles = Integer.MAX_VALUE;
        }
        boolean loopFlow = false;
        // Nothing has been counted yet, so this only checks that maxFiles is positive.
        if ( ( this.numFile - numFileTemp ) < maxFiles ) {
            boolean atLeastOnce = true;
            long timeOutPoint;
            if ( timeOut == -1 ) {
                timeOutPoint = Long.MAX_VALUE;
            } else {
                timeOutPoint = timeStar + timeOut;
            }
            // atLeastOnce forces one scan even when the deadline has already passed, so timeOut 0
            // gives exactly one pass; later passes stop once loop is false or time runs out, and
            // files already in maps are still handled below.
            while ( loop && ( new Date().getTime() < timeOutPoint || atLeastOnce ) ) {
                // Drops paths not registered in the previous pass, then refills toRemove with the
                // current names for this pass.
                if ( toRemove.size() > 0 ) {
                    names.removeAll(toRemove);
                }
                toRemove.addAll(names);
                atLeastOnce = false;
                // If the last registerFile call of the previous pass returned true, the count and
                // map carry over; otherwise the pass recounts from the entry value with an empty
                // map. Example with start 0 and maxFiles 2, where handleFlowFile returned false
                // for a: pass two finds a as 1 and b as 2, loop ends, and handleFile sees 1 then
                // 2.
                if ( loopFlow ) {
                    numFile = this.numFile;
                } else {
                    numFile = numFileTemp;
                    maps.clear();
                }
                // handle the single file attribute first
                if (file != null && file.exists() && !file.isDirectory()) {
                    numFile++;
                    loopFlow = registerFile(maps, file,numFile);
                }

                // resources to handle by this task
                Resources allResources = new Resources();
                allResources.setProject(getProject());
                Resources nonFileResources = new Resources();
                nonFileResources.setProject(getProject());
                FileSet implicit = null;
                // The implicit fileset from the task's own pattern attributes joins only when
                // usedMatchingTask is set and dir is an existing directory; the finally block
                // removes it so it is not added twice on the next pass.
                if (usedMatchingTask && dir != null && dir.isDirectory()) {
                    implicit = getImplicitFileSet();
                    implicit.setProject(getProject());
                    filesets.add(implicit);
                }
                // gather included files in resource collection
                int size = filesets.size();
                for (int i = 0; i < size; i++) {
                    FileSet fs = (FileSet) filesets.get(i);
                    // The project is set on a clone, leaving the listed fileset itself without
                    // one.
                    if (fs.getProject() == null) {
                        log("Searching fileset with no project specified;"
                            + " assuming executing project", Project.MSG_VERBOSE);
                        fs = (FileSet) fs.clone();
                        fs.setProject(getProject());
                    }
                    File basedir = fs.getDir();
                    // Every fileset must point at an existing directory on every pass; one that
                    // disappears mid-poll ends execute with a BuildException.
                    if (basedir == null) {
                        throw new BuildException("File or Resource without directory or file specified");
                    } else if (!basedir.isDirectory()) {
                        throw new BuildException("The specified directory isn't a directory or doesn't exists");
                    } 
                    
                    allResources.add(fs);
                    // With includeEmpty, included directories become extra resources so empty ones
                    // can be counted below.
                    if (includeEmpty) {
                        String[] dirs = fs.getDirectoryScanner().getIncludedDirectories();
                        IncludedDirectories implicitSelector = new IncludedDirectories(basedir, dirs);
                        nonFileResources.add(implicitSelector);
                    }
                }
                allResources.add(nonFileResources);

                // iterate over resources and handle them
                try {
                    // Stops as soon as maxFiles is reached, even in the middle of a fileset.
                    for (Iterator iterator = allResources.iterator(); iterator.hasNext() && loop;) {
                        // Any exception in this block, including a failed cast to FileResource, is
                        // rethrown wrapped in a BuildException.
                        FileResource fileResource = (FileResource) iterator.next();
                        if (!fileResource.isFilesystemOnly()) {
                            continue;
                        }
                        // Counts an entry only if it exists, is a regular file or an empty
                        // directory, and is not the single file attribute already counted.
                        if (fileResource.isExists() && 
                                ( !fileResource.isDirectory() || fileResource.getFile().list().length == 0) && ( file == null || !file.equals(fileResource.getFile())) ){
                            numFile ++;
                            loopFlow = registerFile(maps, fileResource.getFile(), numFile);
                            if ( ( this.numFile - numFileTemp ) < maxFiles ) {
                                loop = true;
                            } else {
                                loop = false;
                            }
                        } else {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    throw new BuildException(e);
                } finally {
                    if (implicit != null) {
                        // remove the implicit fileset from the list of
                        // filesets if it was added
                        filesets.remove(implicit);
                    }
                }
                // Rechecked after the scan because the single-file branch never updates loop.
                if ( ( this.numFile - numFileTemp ) < maxFiles ) {
                    loop = true;
                } else {
                    loop = false;
                }
                // Sleeps only while more files are wanted; an interrupt is reported as
                // CORE_RET_MESS and ends execute.
                if ( loop ) {
                    try {
                        Thread.sleep(pollint);
                    } catch (InterruptedException ex) {
                        actionCode.publishVariable( VariableType.CORE_RET_MESS.getName(), "executeSimpleCode : Pollint not possible : " + ex.getMessage(),"String",false);
                        throw new BuildException(actionCode.getClass().getName()+"=>"+"executeSimpleCode : Pollint not possible",ex);
                    }
                }
            }
        }
        Iterator iterator = maps.keySet().iterator();
        // Shadows the field and renumbers from the entry value; map keys also run consecutively
        // from that value, so each handleFile number equals its key.
        int numFile = numFileTemp;
        while ( iterator.hasNext() ) {
            sourceFile = maps.get(iterator.next());
            numFile++;
            try {
                // A file with no parent gets an empty directory name, as in registerFile.
                File parent = sourceFile.getParentFile();
                handleFile(numFile, parent == null ? "" : parent.getCanonicalPath(), sourceFile.getName(),
                        null, null, "Wait", sourceFile);
            } catch (EngineExceptionI ex) {
                // Either failure publishes a CORE_RET_MESS message and leaves the remaining mapped
                // files unhandled.
                actionCode.publishVariable( VariableType.CORE_RET_MESS.getName(), "executeSimpleCode : table insertion not possible : " + ex.getMessage(),"String",false);
                throw new BuildException(actionCode.getClass().getName()+"=>"+"executeSimpleCode : table insertion not possible",ex);
            } catch (IOException ex) {
                actionCode.publishVariable( VariableType.CORE_RET_MESS.getName(), "executeSimpleCode : not possible to get file informations : " + ex.getMessage(),"String",false);
                throw new BuildException(actionCode.getClass().getName()+"=>"+"executeSimpleCode : not possible to get file informations",ex);
            }
        }
        maps.clear();
    }

    /**
     * Returns false for a path already in names, otherwise the result of the single handleFlowFile
     * call made for it; removing the path from toRemove first marks it as seen in this pass.
     */
    private boolean registerFile(Map<Integer,File> maps, File sourceFile, int numFile) {
        toRemove.remove(sourceFile.getAbsolutePath());
        maps.put(Integer.valueOf(numFile), sourceFile);
        publishFileCount();
        File parent = sourceFile.getParentFile();
        try {
            if (  names.contains(sourceFile.getAbsolutePath()) )
            {   
                return false;
            } else {
                boolean load =  handleFlowFile(numFile, parent == null
                        ? "" : parent.getCanonicalPath(), sourceFile.getName(),
                        null, null, "Wait", sourceFile);
                names.add(sourceFile.getAbsolutePath());
                return load;
            }
        } catch (IOException ex) {
            // Only getCanonicalPath throws IOException here; it is rethrown unchecked as a
            // BuildException.
            throw new BuildException(ex);
        }
    }

    /**
    *
    * @param NUM_FILE
    * @param DIR_NAME
    * @param FILE_NAME
    * @param FOLDER_DATE
    * @param FOLDER_WEIGHT
    * @param ACTION
    * @param PATH
    * @throws EngineExceptionI
    */
   public abstract void handleFile(int NUM_FILE, String DIR_NAME,
                                   String FILE_NAME, String FOLDER_DATE,
                                   String FOLDER_WEIGHT, String ACTION, File PATH) throws EngineExceptionI;
   
    /**
     * 
     * @param NUM_FILE
     * @param DIR_NAME
     * @param FILE_NAME
     * @param FOLDER_DATE
     * @param FOLDER_WEIGHT
     * @param ACTION
     * @param PATH
     * @return boolean
     */
    public abstract boolean handleFlowFile(int NUM_FILE, String DIR_NAME,
            String FILE_NAME, String FOLDER_DATE, String FOLDER_WEIGHT,
            String ACTION, File PATH);

    /**
     * @return whether the task is linked to a database
     */
    public abstract boolean isRdbmsLinked();

}
