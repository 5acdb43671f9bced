/*
 * The gantt chart of the sessions: one row per task label, one bar per session from its start to
 * its end, coloured by status. A click selects the session in the editor
 * (javaCallSetSelection), a double click opens it (javaCallOpenSession). zoomIn, zoomOut and reset
 * change the time scale; refreshData reads the tasks again.
 */
var gantt = { data: null, zoom: null, transform: d3.zoomIdentity, selected: null };
var margin = { top: 24, right: 20, bottom: 10, left: 160 }, rowHeight = 22;

function ganttWidth() {
	return Math.max(400, window.innerWidth - 20);
}

function initGantt() {
	var svg = d3.select("#gantt");
	svg.append("g").attr("class", "axis x-axis");
	svg.append("g").attr("class", "y-labels");
	svg.append("g").attr("class", "bars");
	svg.append("line").attr("class", "now");
	gantt.zoom = d3.zoom().scaleExtent([0.1, 1000]).on("zoom", function(event) {
		gantt.transform = event.transform;
		drawGantt();
	});
	svg.call(gantt.zoom).on("dblclick.zoom", null);
	refreshData();
}

function refreshData() {
	gantt.data = GanttData.load();
	drawGantt();
}

function timeScale() {
	var tasks = gantt.data.tasks;
	var min = d3.min(tasks, function(t) { return t.start; }) || new Date(Date.now() - 3600000);
	var max = d3.max(tasks, function(t) { return t.end; }) || new Date();
	if (max - min < 60000) {
		max = new Date(min.getTime() + 60000);
	}
	var x = d3.scaleTime().domain([min, max]).range([margin.left, ganttWidth() - margin.right]);
	return gantt.transform.rescaleX(x);
}

function drawGantt() {
	var rows = gantt.data.rows, tasks = gantt.data.tasks;
	var height = margin.top + rows.length * rowHeight + margin.bottom;
	var svg = d3.select("#gantt").attr("width", ganttWidth()).attr("height", Math.max(height, 60));
	var x = timeScale();
	var y = function(label) { return margin.top + rows.indexOf(label) * rowHeight; };
	svg.select(".x-axis").attr("transform", "translate(0," + margin.top + ")").call(d3.axisTop(x).ticks(8));
	svg.select(".y-labels").selectAll("text").data(rows).join("text").attr("class", "bar-label")
		.attr("x", 4).attr("y", function(d) { return y(d) + rowHeight / 2 + 4; }).text(function(d) { return d; });
	var bars = svg.select(".bars").selectAll("rect.bar").data(tasks, function(t) { return t.sessionId + "/" + t.taskOrderId + "/" + t.start.getTime(); })
		.join("rect")
		.attr("class", function(t) { return "bar status-" + t.status + (t.sessionId == gantt.selected ? " selected" : ""); })
		.attr("x", function(t) { return Math.max(margin.left, x(t.start)); })
		.attr("y", function(t) { return y(t.taskLabel) + 3; })
		.attr("width", function(t) { return Math.max(2, x(t.end) - Math.max(margin.left, x(t.start))); })
		.attr("height", rowHeight - 6)
		.on("click", function(event, t) {
			gantt.selected = t.sessionId;
			if (t.sessionId && t.sessionId != "null") {
				javaCallSetSelection(t.sessionId);
			}
			drawGantt();
		})
		.on("dblclick", function(event, t) {
			if (t.sessionId && t.sessionId != "null") {
				javaCallOpenSession(t.taskLabel, t.sessionId, t.taskName);
			}
		});
	bars.selectAll("title").data(function(t) { return [t]; }).join("title")
		.text(function(t) { return t.taskName + " " + t.status + " " + t.duration; });
	var now = x(new Date());
	svg.select(".now").attr("x1", now).attr("x2", now).attr("y1", margin.top).attr("y2", height - margin.bottom)
		.style("display", now >= margin.left ? null : "none");
}

function zoomIn() {
	d3.select("#gantt").call(gantt.zoom.scaleBy, 2);
}

function zoomOut() {
	d3.select("#gantt").call(gantt.zoom.scaleBy, 0.5);
}

function reset() {
	d3.select("#gantt").call(gantt.zoom.transform, d3.zoomIdentity);
}
