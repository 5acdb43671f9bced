/*
 * The dashboard: sessions by status and statistics summed by label, each as a 3D donut with its
 * legend. The data come from the editor through javaCallGetSessionStatut() as JSON
 * {sessionStatus: [{label, count}], sessionStats: [{label, count}]}.
 */
var statusColors = { "Running": "#3399ff", "Run": "#33aa33", "Error": "#dd3333", "Killed": "#ff9900", "Dead": "#777777" };
var statsColors = d3.scaleOrdinal(d3.schemeCategory10);

function toChartData(list, colorOf) {
	return list.map(function(e) { return { label: e.label, value: e.count, color: colorOf(e.label) }; });
}

function draw(id, data) {
	var svg = d3.select("#" + id);
	var empty = data.every(function(d) { return d.value == 0; });
	svg.selectAll("text.empty").data(empty ? [0] : []).join("text").attr("class", "empty")
		.attr("x", 20).attr("y", 40).text("No data");
	Donut3D.draw(id, empty ? [] : data, 130, 140, 110, 80, 25, 0.4);
	d3Legend.draw(id, data, 270, 40);
}

function readData() {
	var json = javaCallGetSessionStatut();
	return JSON.parse(json);
}

function initData() {
	refresh();
}

function refresh() {
	var data = readData();
	draw("sessionStatus", toChartData(data.sessionStatus, function(l) { return statusColors[l]; }));
	draw("sessionStats", toChartData(data.sessionStats, statsColors));
}
