package com.zenriza.engine.log.reader;

/**
 * Handed to the ObjectReader; no reader member is read by its callers.
 */
public interface IEngineErrorReader {
}
