package com.zenriza.engine.objects.data.baseobjects;

/*
 * Implementation of an int holder
 */

public final class IntHolder {

    /*
     * The field value contains the int represented by this holder.
     */

    public int value = 0;

    /*
     * The IntHolder constructors create a new IntHolder whose value is 0. The argument of the second constructor is not stored.
     */
    public IntHolder() {
	this.value = 0;
    }

    /**
     * Callers passing an initial value must assign value themselves afterwards.
     */
    public IntHolder(final int initial) {
    }
}
