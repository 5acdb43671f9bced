/*
 * Donut3D: a donut chart drawn as a tilted 3D ring with d3.
 * Donut3D.draw(id, data, x, y, rx, ry, h, ir) draws data ([{label, value, color}]) in the svg
 * group of id centred on (x, y), with radii rx/ry, a wall height h and an inner ratio ir;
 * Donut3D.transition(id, data, rx, ry, h, ir) moves an existing donut to new values.
 */
var Donut3D = (function() {
	function pieTop(d, rx, ry, ir) {
		if (d.endAngle - d.startAngle == 0) return "M 0 0";
		var sx = rx * Math.cos(d.startAngle), sy = ry * Math.sin(d.startAngle),
			ex = rx * Math.cos(d.endAngle), ey = ry * Math.sin(d.endAngle);
		var large = (d.endAngle - d.startAngle > Math.PI) ? 1 : 0;
		return ["M", sx, sy, "A", rx, ry, "0", large, "1", ex, ey,
			"L", ir * ex, ir * ey, "A", ir * rx, ir * ry, "0", large, "0", ir * sx, ir * sy, "z"].join(" ");
	}

	function pieOuter(d, rx, ry, h) {
		var startAngle = (d.startAngle > Math.PI ? Math.PI : d.startAngle);
		var endAngle = (d.endAngle > Math.PI ? Math.PI : d.endAngle);
		var sx = rx * Math.cos(startAngle), sy = ry * Math.sin(startAngle),
			ex = rx * Math.cos(endAngle), ey = ry * Math.sin(endAngle);
		return ["M", sx, h + sy, "A", rx, ry, "0 0 1", ex, h + ey, "L", ex, ey,
			"A", rx, ry, "0 0 0", sx, sy, "z"].join(" ");
	}

	function pieInner(d, rx, ry, h, ir) {
		var startAngle = (d.startAngle < Math.PI ? Math.PI : d.startAngle);
		var endAngle = (d.endAngle < Math.PI ? Math.PI : d.endAngle);
		var sx = ir * rx * Math.cos(startAngle), sy = ir * ry * Math.sin(startAngle),
			ex = ir * rx * Math.cos(endAngle), ey = ir * ry * Math.sin(endAngle);
		return ["M", sx, sy, "A", ir * rx, ir * ry, "0 0 1", ex, ey, "L", ex, h + ey,
			"A", ir * rx, ir * ry, "0 0 0", sx, h + sy, "z"].join(" ");
	}

	function percent(d) {
		return (d.endAngle - d.startAngle > 0.2 ?
			Math.round(1000 * (d.endAngle - d.startAngle) / (Math.PI * 2)) / 10 + "%" : "");
	}

	function layout(data) {
		return d3.pie().sort(null).value(function(d) { return d.value; })(data);
	}

	function paths(g, data, rx, ry, h, ir) {
		var arcs = layout(data);
		var dark = function(d) { return d3.hsl(d.data.color).darker(0.7); };
		g.selectAll(".innerSlice").data(arcs).join("path").attr("class", "innerSlice")
			.style("fill", dark).attr("d", function(d) { return pieInner(d, rx + 0.5, ry + 0.5, h, ir); });
		g.selectAll(".topSlice").data(arcs).join("path").attr("class", "topSlice")
			.style("fill", function(d) { return d.data.color; }).style("stroke", function(d) { return d.data.color; })
			.attr("d", function(d) { return pieTop(d, rx, ry, ir); })
			.selectAll("title").data(function(d) { return [d]; }).join("title")
			.text(function(d) { return d.data.label + ": " + d.data.value; });
		g.selectAll(".outerSlice").data(arcs).join("path").attr("class", "outerSlice")
			.style("fill", dark).attr("d", function(d) { return pieOuter(d, rx - 0.5, ry - 0.5, h); });
		g.selectAll(".percent").data(arcs).join("text").attr("class", "percent")
			.attr("x", function(d) { return 0.6 * rx * Math.cos(0.5 * (d.startAngle + d.endAngle)); })
			.attr("y", function(d) { return 0.6 * ry * Math.sin(0.5 * (d.startAngle + d.endAngle)); })
			.text(percent);
	}

	return {
		draw: function(id, data, x, y, rx, ry, h, ir) {
			var g = d3.select("#" + id).selectAll("g.slices").data([0]).join("g")
				.attr("transform", "translate(" + x + "," + y + ")").attr("class", "slices");
			paths(g, data, rx, ry, h, ir);
		},
		transition: function(id, data, rx, ry, h, ir) {
			paths(d3.select("#" + id).select("g.slices"), data, rx, ry, h, ir);
		}
	};
})();
