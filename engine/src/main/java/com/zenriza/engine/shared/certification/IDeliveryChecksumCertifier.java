package com.zenriza.engine.shared.certification;

/**
 * Checksum certification is defined as associating the supplied text with a
 * certificate resource.
 * <p>
 * Checksum validation is defined as comparing the supplied checksum against the supplied text.
 *
 */
public interface IDeliveryChecksumCertifier {

	/**
	 * Returns a checksum result associating the supplied text with a certificate.
	 *
	 * @param text
	 *            text to generate a certified checksum for
	 * @param base64Encoded
	 *            if true, returns a base 64 encoded checksum
	 * @return the certified checksum
	 */
	public String generateCertifiedCheckSum(String text, boolean base64Encoded);

	/**
	 * Validates the supplied checksum association with the supplied text.
	 * 
	 * @param text
	 *            the text to be validated
	 * @param certifiedCheckSum
	 *            the checksum for that text
	 * @return whether the checksum matches the text
	 * @throws Exception
	 *             if something went wrong during the validation process
	 */
	public boolean validateCertifiedCheckSum(String text, String certifiedCheckSum) throws Exception;
}
