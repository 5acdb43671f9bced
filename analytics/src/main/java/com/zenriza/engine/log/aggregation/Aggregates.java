package com.zenriza.engine.log.aggregation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The statistics of a set of action executions, summed by name.
 */
public class Aggregates {

	private final List<Map<String, Long>> values = new ArrayList<Map<String, Long>>();

	void add(Map<String, Long> statistics) {
		if (statistics != null) {
			values.add(statistics);
		}
	}

	/**
	 * Sum of one statistic; null when no execution reported it.
	 */
	public Long sum(String name) {
		Long sum = null;
		for (Map<String, Long> map : values) {
			Long value = map.get(name);
			if (value != null) {
				sum = sum == null ? value : sum + value;
			}
		}
		return sum;
	}

	/**
	 * Sum of every statistic reported, by name.
	 */
	public Map<String, Long> sumAll() {
		Map<String, Long> result = new TreeMap<String, Long>();
		for (Map<String, Long> map : values) {
			for (Map.Entry<String, Long> e : map.entrySet()) {
				if (e.getValue() != null) {
					Long old = result.get(e.getKey());
					result.put(e.getKey(), old == null ? e.getValue() : old + e.getValue());
				}
			}
		}
		return result;
	}
}
