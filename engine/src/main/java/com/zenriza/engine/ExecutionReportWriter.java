/*
 * Gathers a finished engine run's duration, chosen sum variables and per-path stack traces into a
 * map and two buffers supplied by the caller, then prints them to the user console logger. It is
 * registered as an ExecutionListener, and report is called with the MainEngine that has finished.
 * Two static helpers load a configuration file together with the files it pulls in through
 * top-level include elements. They then merge the log parameters of all those documents into one
 * sorted map, failing when none are found. The map and buffers are shared with the code that
 * builds the writer, so text already in them is reported too.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.XPathAPI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ExecutionListener;
import com.zenriza.engine.main.MainEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactoryConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Writes an execution report to the user console log
 */
class ExecutionReportWriter implements ExecutionListener
{

	/**
	 * Information for the report
	 */
	private Map reportValues;
	private StringBuffer errorsBuffer;
	private StringBuffer stackTraceBuffer;

	/**
	 * A report listener filling the given map and buffers
	 * @param reportValues a map used to store information for the report
	 * @param errorsBuffer error messages
	 * @param stackTraceBuffer stack trace for error
	 */
	ExecutionReportWriter(Map reportValues, StringBuffer errorsBuffer, StringBuffer stackTraceBuffer)
	{
		// The map and buffers are kept by reference, so whatever report writes into them stays
		// visible to the caller after report returns.
		this.reportValues = reportValues;
		this.errorsBuffer = errorsBuffer;
		this.stackTraceBuffer = stackTraceBuffer;
	}

	/**
     * This method is called when the execution of the engine is over and produce a report in the log.
     *
     * @param ece the main engine that just finished
     */
    @Override
    final public void report(MainEngine ece) {

		Date beginDate;

        // Find the duration in the form hh:mm:ss,SSS
        try {
			long beginTime, endTime;

            // A run with no begin date gets no DURATION entry. One with no end date is measured up
            // to the current time.
            if ((beginDate = ece.getBeginDate()) != null) {
				beginTime = beginDate.getTime();
				endTime = (ece.getEndDate() != null) ? ece.getEndDate().getTime() : System.currentTimeMillis();

                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss,SSS");
                // The difference is a length of time, so it is formatted in UTC.
                df.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));

                // Formatting the millisecond difference as a time in UTC turns it into a clock
                // reading: 3723456 ms gives 01:02:03,456.
                String duration = df.format(endTime-beginTime).toString();
                reportValues.put("DURATION", duration);
            }
        }
        catch (Exception e)
        {
            // ignored, the duration is left out of the report
        }

		// Find statistics variables
		if (Global.statisticsOnStdOutput && Global.sumVariables != null && Global.sumVariables.size() > 0)
		{
			List outputSumVariables = new ArrayList();
			Iterator sumVariablesIterator = Global.sumVariables.iterator();

			while (sumVariablesIterator.hasNext()) {

				// Each configured name is looked up as a numeric variable and names that resolve
				// to null are skipped, so STATISTICS is stored only when at least one of them
				// resolves.
				Variable num = ece.getNumericVariable(null, (String) sumVariablesIterator.next(), 1, "/", "$NO_SCRIPT$");

				if (num != null) {
					outputSumVariables.add(num);
				}
			}

			if (outputSumVariables.size() > 0) {

				String statistics = "";
				Iterator variableIterator = outputSumVariables.iterator();

				while (variableIterator.hasNext()) {

					Variable variable = (Variable) variableIterator.next();
					// Builds one name=value line per variable, for example total=12 followed by a
					// newline.
					statistics += variable.getName()+"="+variable.getValue()+"\n";
				}

				reportValues.put("STATISTICS", statistics);
			}
		}

		// Get errors
		Map errorVariables;
		// getCopiedVariables supplies the error variables. Entries that are null, have a null
		// value or hold exactly the text Error in process are not reported.
		if ((errorVariables = ece.getCopiedVariables()).size() > 0)
		{
			Set variableKeyNames = errorVariables.keySet();
			Iterator variableIterator = variableKeyNames.iterator();

			Variable variable;
			String path;

			while (variableIterator.hasNext())
			{
				variable = (Variable) errorVariables.get(variableIterator.next());

				if (((variable != null)
						&& (variable.getValue() != null))
							&& !(variable.getValue().equals("Error in process")))
				{
					// The stack trace is looked up next to the variable: a name such as
					// /job/step/ERR gives the path /job/step and the lookup
					// /job/step/CORE_STACK_TRACE. A name without a slash makes substring throw
					// here, before the try below.
					path = variable.getName().substring(0, variable.getName().lastIndexOf("/"));

					try
					{
						// A failed lookup is printed, and the loop moves on to the next variable.
						if ((variable = ece.getContext().getVariable(path+"/CORE_STACK_TRACE")) != null)
						{
							errorsBuffer.append("\n----------- FOR "+path+"\n"+" "+ variable.getValue());
							stackTraceBuffer.append(variable.getValue());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				// This is checked on every pass, so once the loop ends ERRORS holds the whole
				// buffer, including text the caller put there before report ran.
				if (errorsBuffer.length() > 0)
				{
					reportValues.put("ERRORS", errorsBuffer.toString());
				}
			}
		}

		// The duration line is written unconditionally. The statistics and errors sections follow
		// only when their entries exist, and errors also need Global.stackTraceOnStdOutput.
		Global.userConsoleLogger.info("\n-- DURATION = "+reportValues.get("DURATION"));
		Global.userConsoleLogger.info("");

		if (reportValues.get("STATISTICS") != null) {
			Global.userConsoleLogger.info("##### STATISTICS #####");
			Global.userConsoleLogger.info("");
			Global.userConsoleLogger.info(reportValues.get("STATISTICS"));
		}

		// Output remaining errors
		if (Global.stackTraceOnStdOutput && reportValues.get("ERRORS") != null) {
			Global.userConsoleLogger.info("####### ERRORS #######");
			Global.userConsoleLogger.info(reportValues.get("ERRORS"));
		}
    }

	@SuppressWarnings("rawtypes")
	static Map<Document, File> loadDocuments(File file) throws ParserConfigurationException, SAXException, IOException, TransformerException, XPathFactoryConfigurationException, XPathExpressionException {

		// Documents are the keys and their source files the values, so each parsed document can be
		// traced back to the file it came from.
		Map<Document, File> docs = new HashMap<Document, File>();

		Document doc = null;
		InputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Normalize input
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are switched off, so the parser does not
			// fetch outside content named by entity declarations.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			doc = builder.parse(fis);
			doc.getDocumentElement().normalize();
			docs.put(doc, file);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}


		// Only include elements that are direct children of the root element are followed.
		NodeList includeNodes = XPathAPI.selectNodeList(doc, "/*/include");

		for (int i = 0 ; i < includeNodes.getLength() ; i++) {

			Node node = includeNodes.item(i);

			NamedNodeMap attributes = node.getAttributes();

			Node fileAttribute = attributes.getNamedItem("file");
			if (file != null) {

				File includeFile = new File (fileAttribute.getNodeValue());
				// A relative include path is resolved against the directory of the including file,
				// so dir/main.xml including sub/a.xml loads dir/sub/a.xml.
				if (!includeFile.isAbsolute ()) {
					final File parent = file.getParentFile();
					includeFile = new File(parent, fileAttribute.getNodeValue());
				}

				// Missing include files are skipped without notice. Existing ones are loaded
				// recursively, and their documents, including those from their own includes, are
				// merged into this map.
				if (includeFile.exists()) {
					docs.putAll(loadDocuments(includeFile));
				}
			}
		}

		return docs;
	}

	static Map<String, Map<String, String>> collectParameters(Map<Document, File> documents)
			throws EngineExceptionI {

		// A TreeMap keeps the parameter groups sorted by key, and every document adds into this
		// same map through Global.readLogParameters.
		Map<String, Map<String, String>> parameters = new TreeMap<String, Map<String, String>>();
		try {
			for (Document document : documents.keySet()) {
				Global.readLogParameters(parameters, document);
			}
		} catch (Exception e) {
			// An EngineExceptionI is rethrown as it is, and any other exception is wrapped in one,
			// so callers see a single checked type.
			if (e instanceof EngineExceptionI) {
				throw (EngineExceptionI) e;
			}
			throw new EngineExceptionI(e);
		}

		// Finding no parameters across all documents is treated as an error rather than returned
		// as an empty map.
		if (parameters.isEmpty()) {
			throw new EngineExceptionI("Not able to find parameters for the System user log");
		}
		return parameters;
	}

	ExecutionReportWriter () {

	}

}
