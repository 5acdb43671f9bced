/*
 * The tasks of the gantt chart, read from the editor through javaCallGetData(): a JSON array of
 * {startDate, endDate, taskName, status, duration, taskLabel, taskType, sessionId, taskOrderId,
 * taskParentId} with dates written "/Date(<ms>)/". A task without an end date runs until now.
 * Rows are the distinct task labels, in the order of the first task of each.
 */
var GanttData = {
	parseDate: function(text) {
		var m = /\/Date\((-?\d+)\)\//.exec(text || "");
		return m ? new Date(parseInt(m[1], 10)) : null;
	},
	load: function() {
		var tasks = JSON.parse(javaCallGetData());
		var now = new Date();
		tasks.forEach(function(t) {
			t.start = GanttData.parseDate(t.startDate);
			t.end = GanttData.parseDate(t.endDate) || (t.status == "RUNNING" ? now : t.start);
		});
		tasks = tasks.filter(function(t) { return t.start != null; });
		var rows = [];
		tasks.forEach(function(t) {
			if (rows.indexOf(t.taskLabel) < 0) {
				rows.push(t.taskLabel);
			}
		});
		return { tasks: tasks, rows: rows };
	}
};
