/*
 * Holds classpath-relative locations of the report and Gantt pages and of the scripts and
 * stylesheets they load, each built by prefixing RESOURCE_PREFIX; DashboardPage passes these paths
 * to the session resource handler.
 */
package com.torrimex.ui.criteria.editor.page;

public class Common {
	public final static String RESOURCE_PREFIX = "com/torrimex/ui/criteria/editor/resources/";
	
	public final static String D3 = RESOURCE_PREFIX + "js/d3.v7.min.js";
	public final static String JQUERY = RESOURCE_PREFIX + "js/jquery-3.6.3.min.js";
	public final static String DONUT_3D = RESOURCE_PREFIX + "js/Donut3D.js";
	public final static String D3_LEGEND = RESOURCE_PREFIX + "js/d3Legend.js";
	public final static String D3_REPORT = RESOURCE_PREFIX + "js/d3Report.js";
	public final static String D3_TIMELINE = RESOURCE_PREFIX + "js/d3Gantt.js";
	public final static String D3_TIMELINE_DATA = RESOURCE_PREFIX + "js/d3GanttData.js";

	public final static String D3_CSS = RESOURCE_PREFIX + "css/d3.css";
	public final static String D3_CUSTOM_CSS = RESOURCE_PREFIX + "css/d3Torrimex.css";

	public final static String REPORT = RESOURCE_PREFIX + "D3Report.html";
	public final static String TIMELINE = RESOURCE_PREFIX + "D3Gantt.html";
	
	/**
	 * Private constructor, so the class only holds constants and is never instantiated.
	 */
	private Common() {
		
	}
}
