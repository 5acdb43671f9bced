/*
 * Bundles a cipher built at construction with a text value; code in the same package reads and
 * sets both fields directly.
 */
package com.zenriza.engine.objects.data.baseobjects;

import com.zenriza.crypto.EngineCipher;
import com.zenriza.engine.common.exceptions.OtherExceptionI;

 final public class SemaphoreState {
    EngineCipher cipher = null;
    String semaphore = null;
    public SemaphoreState() throws OtherExceptionI {
	this.cipher = new EngineCipher();
    }
}
