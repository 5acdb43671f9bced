/*
 * Converts passwords between cleartext and encrypted string forms, in both directions.
 */
package com.zenriza.engine.shared.passwordmanagement;

public interface IPasswordManagerDelegate {

    String encryptPassword(String cleartextPassword) throws Exception;

    String decryptPassword(String encryptedPassword) throws Exception;

}
