/*
 * d3Legend: the legend of a chart, a coloured square, the label and the count of each entry.
 * d3Legend.draw(id, data, x, y) writes it into the svg of id at (x, y); data: [{label, value, color}].
 */
var d3Legend = {
	draw: function(id, data, x, y) {
		var g = d3.select("#" + id).selectAll("g.legend").data([0]).join("g")
			.attr("class", "legend").attr("transform", "translate(" + x + "," + y + ")");
		var items = g.selectAll("g.legend-item").data(data, function(d) { return d.label; })
			.join(function(enter) {
				var item = enter.append("g").attr("class", "legend-item");
				item.append("rect").attr("width", 12).attr("height", 12);
				item.append("text").attr("x", 18).attr("y", 10);
				return item;
			});
		items.attr("transform", function(d, i) { return "translate(0," + (i * 20) + ")"; });
		items.select("rect").style("fill", function(d) { return d.color; });
		items.select("text").text(function(d) { return d.label + " (" + d.value + ")"; });
	}
};
