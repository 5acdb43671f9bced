/*
 * Keeps a running count, sum, minimum and maximum for one numeric variable name;
 * VariableContainer.updateAggregate feeds it.
 */
package com.zenriza.engine.main.action.variables;

import com.zenriza.engine.common.StbObject;

public final class VariableAggregate extends StbObject {

	String name;

	public VariableAggregate(VariableContainer container, String name, String type) {
		super();
		this.name = name;
	}

	private int count = 0;
	private long max = 0;
	private long min = 0;
	private long sum = 0;

	public final void add(long value) {
		count++;
		sum += value;
		if (min > value) {
			min = value;
		}
		if (max < value) {
			max = value;
		}
	}

	/**
	 * Only the sum goes down, so count, min and max keep what the removed value added.
	 */
	public final void subtract(long oldValue) {
		sum -= oldValue;
	}

	public final String getName() {
		return name;
	}

	public final long getSum() {
		return sum;
	}

	/**
	 * This is integer division, so a sum of 7 over a count of 2 gives 3.
	 */
	public final long getAverage() {
		return sum / count;
	}

	public final int getCount() {
		return count;
	}

	public final long getMin() {
		return min;
	}

	public final long getMax() {
		return max;
	}
}
