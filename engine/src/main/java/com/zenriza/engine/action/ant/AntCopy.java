/*
 * Ant Copy task extended so that each file it copies is counted and, once a JDBC connection is
 * supplied, recorded in the owning action code's file table. Callers build it with the case and
 * default-exclude flags, call initFileSet to create the single source fileset, then fill patterns,
 * source and target through the setters before Ant runs the task. doFileOperations replaces the
 * parent copy loop: it walks the source-to-targets map that Ant's scan builds, copies with the
 * configured filters, bumps numFile and logs the pair to the table, then optionally creates empty
 * directories. getDueTo builds the failure text.
 */
package com.zenriza.engine.action.ant;

import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.FilterSet;
import org.apache.tools.ant.types.FilterSetCollection;
import org.apache.tools.ant.types.Mapper;
import org.apache.tools.ant.types.Mapper.MapperType;

@SuppressWarnings({ "rawtypes", "unused" })
public class AntCopy extends Copy
{
	
	// Must be set through setActionCode before a run that logs to the table; logFileInTable uses
	// it for debug output, the insert and error publishing.
	AntActionCodeTypeI actionCode = null;

	// Becomes true only through setJdbcInformation; doFileOperations checks it before each table
	// insert.
	Boolean isRdbmsLinked = false;
	Connection jdbcConnection = null;
	String sqlSchemaName = null;
	
	// Count of files copied by this task. It is not reset between runs, so numbering goes on from
	// the last value or from what setNumFile gave.
	int numFile = 0;
	public int getNumFile()
	{
		return numFile;
	}

	public void setNumFile(int numFile)
	{
		this.numFile = numFile;
	}


	// Only stores the two flags. initFileSet applies them, so it must be called after construction
	// and before any pattern or source setter, since those all use fileSet.
	public AntCopy(boolean casesensitive , boolean defaultexcludes) 
	{
		this.casesensitive = casesensitive;
		this.defaultExcludes = defaultexcludes;
	}
	
	public void initFileSet()
	{
		this.fileSet = new FileSet();
		fileSet.setDefaultexcludes(this.defaultExcludes);
		fileSet.setCaseSensitive(this.casesensitive);
		addFileset(fileSet);
	}


	/**
	 * init the jdbc connection + schemaName in copyAction
	 * @param conn (connection to DB) - schemaName (DB's schema name)
	 */
	public void setJdbcInformation(Connection conn , String schemaName)
	{
		jdbcConnection = conn;
		sqlSchemaName = schemaName;
		isRdbmsLinked = true;
	}
	
	/**
	 * log fileNumber + fromDir/fromFile + toDir/toFile
	 * @param numFile file number
	 * @param fromDir source path
	 * @param toDir target path
	 */
	@SuppressWarnings("unchecked")
	void logFileInTable(int numFile , String fromDir , String toDir) throws EngineExceptionI 
	{
		try
		{
			actionCode.debugLog("lofFileInTable", "prepare table insert", 6, "DEBUG");
			//prepare table values
			int num = numFile ; 
			// Each side is split into a directory and a name. A directory is kept whole with an
			// empty name; a file gives its canonical name and its parent's canonical path, or an
			// empty directory when it has no parent. Canonical resolution can throw IOException.
			File source = new File(fromDir);
			File target = new File(toDir);
			String fromdir , tofile , fromfile , todir;
			
			//while source = file or dir
			if (source.isDirectory())
			{
				//keep dir
				fromdir = source.getCanonicalPath();
				//no file name
				tofile = "";
			}
			else
			{
				//keep file
				tofile = source.getCanonicalFile().getName();
				if (source.getParentFile() != null )
				{	//keep dir
					fromdir = source.getParentFile().getCanonicalPath();
				}
				else
				{//voluntarily neutralized dir
					fromdir = "";
				}
			}
			//while target = file or dir
			if (target.isDirectory())
			{
				//keep dir
				todir = target.getCanonicalPath();
				//no file name
				fromfile = "";
			}
			else
			{	//keep file
				fromfile = target.getCanonicalFile().getName();
				if ( target.getParentFile() != null )
				{//keep dir
					todir = target.getParentFile().getCanonicalPath();
				}
				else
				{//voluntarily neutralized dir
					todir = "";
				}
			}
			String operation = "Copy";
			// The last argument rebuilds the source file from directory and name. For example,
			// source /data/in/a.txt gives dir /data/in and name a.txt, so File(/data/in, a.txt).
			actionCode.insertFileInTableFile(num, fromdir, tofile, todir, fromfile, operation, new File(fromdir,tofile));
		
		}
		catch (IOException e)
		{
			// The IO failure is published as the action's return message before it is wrapped, so
			// the message is kept even though doFileOperations turns the exception into a
			// BuildException.
			actionCode.publishVariable (VariableType.CORE_RET_MESS.getName(), "AntCopy=>lofFileInTable : " + e.getMessage() , "String", false);
			throw new EngineExceptionI (e);
		}
	}

	/**
	 * Get AntProject associated to AntAction
	 * @return AntProject
	 */
	public AntProject getAntProject() 
	{
		// The cast means the project given to setAntProject must be an AntProject, or this throws
		// ClassCastException; doFileOperations casts the same way.
		return (AntProject)getProject();
    }
    
    
	public void setActionCode(AntActionCodeTypeI actionCode)
	{
		this.actionCode = actionCode;
	}

	public void setAntProject(Project project) 
	{
		setProject(project);
    }

	/*
	 * This method create a global mapper a file copy
	*/
	public void setGlobalMapper(String from , String to , String typeGlob_glob)
	{
		// Adds a mapper to the task. typeGlob_glob names the Ant mapper type, and from and to are
		// its patterns.
		Mapper truc = createMapper();
		truc.setFrom(from);
		MapperType type = new MapperType();
	
		type.setValue(typeGlob_glob);
		truc.setType(type);
		truc.setTo(to);

	}

	/*
	 * This method stock includes pattern
	*/
	Set<String> includes = new HashSet<String>();
	Set<String> excludes = new HashSet<String>();
	// Each call adds to the stored set and pushes the whole set to the fileset as one
	// comma-separated list, so patterns build up rather than replace. Duplicates collapse, and
	// HashSet order leaves the list order unspecified: calls with *.txt then *.xml give
	// *.txt,*.xml in either order.
	public void setIncludes(String includes)
	{
		this.includes.add(includes);
		String mIncludes = null;
		for (String st : this.includes)
		{
			if (mIncludes == null)
			{
				mIncludes = st;
			}
			else
			{
				mIncludes += "," + st;
			}
		}
		fileSet.setIncludes(mIncludes);
	}


	/*
	 * This method stock excludes pattern
	*/
	public void setExcludes(String excludes)
	{
		// Same build-up as setIncludes, applied to exclude patterns.
		this.excludes.add(excludes);
		String mExcludes = null;

		for (String st : this.excludes)
		{
			if (mExcludes == null)
			{
				mExcludes = st;
			}
			else
			{
				mExcludes += "," + st;
			}
		}
		fileSet.setExcludes(mExcludes);
	}
	
	/*
	 * This method allow to define the Target Directory
	*/
	public void setToDir(File dir)
	{
		this.setTodir(dir);
	}

	/*
	 * This method allow to define the Target File
	*/
	public void setToFile(File dir)
	{
		this.setTofile(dir);
	}

	/*
	 * This method allow to define the From File 
	*/
	public void setFromFile(File file)
	{
		this.setFile(file);
	}
	
	/*
	 * This method allow to define the From Directory
	*/
	public void setFromDir(File file)
	{
		// Both setFromDir overloads set the fileset's base directory, which the patterns are
		// resolved against; setFromFile instead sets a single file on the Copy task itself.
		fileSet.setDir(file);
	}

	/*
	 * This method allow to define the From Directory
	*/
	public void setFromDir(String file)
	{
		fileSet.setDir(new File(file));
	}
	
	private boolean defaultExcludes;

	private FileSet fileSet;
    
	boolean casesensitive;
	
	// Used by getDueTo to break the encoding hint into lines.
	static final String LINE_SEPARATOR = System.getProperty("line.separator");



	/**
	 * Perform the copy operation.
	 * 
	 * @exception BuildException if an error occurs
	 */
	protected void doFileOperations() throws BuildException
	{
		// Copied files are also logged in the file table
		((AntProject)this.getProject()).logContext = "AntCopy=>doFileOperations";
		
		// fileCopyMap, filled by Ant's scan before this runs, maps each source path to an array of
		// one or more targets.
		if (fileCopyMap.size() > 0)
		{
			log("Copying " + fileCopyMap.size() + " file"
					+ (fileCopyMap.size() == 1 ? "" : "s") + " to "
					+ destDir.getAbsolutePath());
			Enumeration e = fileCopyMap.keys();
			while (e.hasMoreElements())
			{
				String fromFile = (String) e.nextElement();
				String[] toFiles = fileCopyMap.get(fromFile);
				for (int i=0; i < toFiles.length; i++) {
					String toFile = toFiles[i];
		
					// A file mapped onto itself is skipped, so it is not copied, counted or logged
					// to the table.
					if (fromFile.equals(toFile))
					{
						log("Skipping self-copy of " + fromFile, verbosity);
						continue;
					}
					try
					{
						log("Copying " + fromFile + " to " + toFile, verbosity);
			
						FilterSetCollection executionFilters =
							new FilterSetCollection();
						// Global filters are added only when filtering is on; the task's own
						// filter sets are always added after them.
						if (filtering)
						{
							executionFilters
							.addFilterSet(getProject().getGlobalFilterSet());
						}
			
			            @SuppressWarnings("unchecked")
						Enumeration filterEnum = getFilterSets().elements();
						while (filterEnum.hasMoreElements())
			            {
			            	executionFilters
			                    .addFilterSet((FilterSet) filterEnum.nextElement());
			            }
			
						fileUtils.copyFile(fromFile, toFile, executionFilters,
								getFilterChains(), forceOverwrite,
								preserveLastModified, getEncoding(),
								getOutputEncoding(), getProject());
				
						
						// file number + source path and name + target path and name
						numFile++;
						// numFile is raised before the insert, so the first file logged is number
						// 1. A table failure becomes a BuildException, which the IOException
						// handler below does not catch, so it stops the task whatever failonerror
						// says.
						try 
						{
							if (isRdbmsLinked ){
								logFileInTable(numFile, fromFile, toFile);
							}	
						} 
						catch (EngineExceptionI logException)
						{
							throw new BuildException ("Problems in logging file in table" , logException ,getLocation()) ;
						}	
					}
					catch (IOException ioe)
					{
						String msg = "Failed to copy " + fromFile + " to " + toFile
								+ " due to " + getDueTo(ioe);
						// A partly written target is deleted, and the message says so if that
						// fails. With failonerror off, the error is only logged and the loop moves
						// to the next target.
						File targetFile = new File(toFile);
						if (targetFile.exists() && !targetFile.delete())
						{
							msg += " and I couldn't delete the corrupt " + toFile;
						}
						if (failonerror) {
							throw new BuildException(msg, ioe, getLocation());
                        }
						log(msg, Project.MSG_ERR);
					}
				}
			}
		}

		// With includeEmpty, each directory in dirCopyMap's target arrays that does not exist yet
		// is created. createCount counts only those actually made, so the summary is skipped when
		// all already existed.
		if (includeEmpty)
		{
			Enumeration e = dirCopyMap.elements();
			int createCount = 0;
			while (e.hasMoreElements())
			{
				String[] dirs = (String[])e.nextElement();
				for (int i=0; i< dirs.length; i++) {
					File d = new File(dirs[i]);
					if (!d.exists())
					{
						if (!d.mkdirs())
						{
							log("Unable to create directory "
								+ d.getAbsolutePath(), Project.MSG_ERR);
						}
						else
						{
							createCount++;
						}
					}
				}
			}
			if (createCount > 0)
			{
				log("Copied " + dirCopyMap.size()
						+ " empty director"
						+ (dirCopyMap.size() == 1 ? "y" : "ies")
						+ " to " + createCount
						+ " empty director"
						+ (createCount == 1 ? "y" : "ies")
						+ " under " + destDir.getAbsolutePath());
			}
		}
	}

	/*
	 * Build the reason of a copy failure
	*/
	private String getDueTo(Exception ex)
	{
		// Only a plain IOException that has a message is reported by its message alone.
		// IOException("disk full") gives disk full; FileNotFoundException("x") gives
		// java.io.FileNotFoundException x; an IOException with a null message gives
		// java.io.IOException.
		boolean baseIOException = ex.getClass() == IOException.class;
		StringBuffer message = new StringBuffer();
		if (!baseIOException || ex.getMessage() == null)
		{
			message.append(ex.getClass().getName());
		}
		if (ex.getMessage() != null)
		{
			if (!baseIOException)
			{
				message.append(" ");
			}
			message.append(ex.getMessage());
		}
		// Encoding failures get an extra hint naming the encoding in use, the task's own or else
		// the default.
		if (ex.getClass().getName().indexOf("MalformedInput") != -1)
		{
			message.append(LINE_SEPARATOR);
			message.append("This is normally due to the input file containing invalid");
			message.append(LINE_SEPARATOR);
			message.append("bytes for the character encoding used : ");
			message.append(getEncoding() == null ? fileUtils.getDefaultEncoding() : getEncoding());
			message.append(LINE_SEPARATOR);
		}
		return message.toString();
	}

}
