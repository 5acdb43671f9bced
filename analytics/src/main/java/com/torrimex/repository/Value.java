package com.torrimex.repository;


/**
 * A Value of the repository model.
 */
public interface Value extends ValueData
{
}
