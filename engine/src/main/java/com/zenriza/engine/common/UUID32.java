/*
 * Builds and parses a 32-hex-digit identifier: 8 digits of address bytes, 12 of timestamp, 4 of
 * random value and 8 of identity hash code, with an optional prefix in front. randomUUID fills the
 * fields, toString writes them in that order, and decode reads a 32-character string back into the
 * fields. decode takes no prefix, so a prefixed string longer than 32 characters returns null.
 */
package com.zenriza.engine.common;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class UUID32 {

	/**
	 * Always four hex characters, either cut from a random int or taken as is by decode.
	 */
	String random;
	byte inet[];
	int hashCode;
	long timeStamp;
	String prefix;

	private static final String ZEROS = "000000000000";

	/**
	 * A non-null prefix is written before the 32 digits.
	 */
	public static UUID32 randomUUID(InetAddress addr, boolean sha1PRNG, long tstamp, String prefix) {
		UUID32 ret = randomUUID(addr, sha1PRNG, tstamp);
		ret.prefix = prefix;
		return ret;
	}

	public static UUID32 randomUUID(InetAddress addr, boolean sha1PRNG, long tstamp) {
		UUID32 ret = new UUID32();
		try {
			// Internet Address
			byte[] ipaddr;
			if (addr != null) {
				ipaddr = addr.getAddress();
			} else {
				// With no address the fixed bytes 0, 1, 2, 3 are used, which toString writes as
				// "00010203".
				ipaddr = new byte[4];				ipaddr[0] = 0; 				ipaddr[1] = 1; 				ipaddr[2] = 2; ipaddr[3] = 3;
			}
			ret.inet = ipaddr;

			// Current Time
			ret.timeStamp = tstamp;

			// Random Value 
			
			int i;
			if (sha1PRNG){
				SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
				i = prng.nextInt();
			}
			else{
			    Random random = new Random();
			    i = random.nextInt();
			}

			// Pads to 8 hex digits and keeps the last 4, e.g. 0x1a2b gives "00001a2b" and then
			// "1a2b"; a negative int already has 8 digits.
			String strTemp = Integer.toHexString(i);
			while (strTemp.length() < 8) {				strTemp = '0' + strTemp;			}
			ret.random = strTemp.substring(4);

			// Memory Address (Hash Code)
			ret.hashCode = System.identityHashCode(ret);

			return ret;
		} catch (NoSuchAlgorithmException nsaex) {
			throw new RuntimeException("Algorithm 'SHA1PRNG' is unavailiable.",
					nsaex);
		}
	}

	public static UUID32 decode(String str) {
		if (str != null && str.length() == 32) {
			UUID32 ret = new UUID32();
			String inetHex = str.substring(0, 8);
			String timeStampHex = str.substring(8, 20);
			String randomHex = str.substring(20, 24);
			ret.inet = new byte[4];
			for (int k = 0; k < 4; k++) {
				ret.inet[k] = (byte) Integer.parseInt(inetHex.substring(2 * k, 2 * k + 2), 16);
			}
			// Leading zeros are stripped before parsing, e.g. "0000000003e8" becomes "3e8", which
			// is 1000.
			while (timeStampHex.startsWith("0")) {				timeStampHex = timeStampHex.substring(1);			}
			BigInteger bi = new BigInteger(timeStampHex, 16);
			ret.timeStamp = bi.longValue();

			String hashCodeHex = str.substring(24, 32);
			while (hashCodeHex.startsWith("0")) {				hashCodeHex = hashCodeHex.substring(1);			}
			bi = new BigInteger(hashCodeHex, 16);
			// intValue keeps the low 32 bits, so "ffffffff" reads back as -1.
			ret.hashCode = bi.intValue();

			ret.random = randomHex;
			return ret;
		}
		return null;
	}
	
	/**
	 * Reads hex digit pairs as character codes, e.g. "4869" gives "Hi"; an odd last digit is
	 * skipped because the loop stops at length minus one.
	 */
	public static String convertHexToString( String hex ){

		  StringBuilder sb = new StringBuilder();
		  StringBuilder temp = new StringBuilder();

		  //49204c6f7665204a617661 split into two characters 49, 20, 4c...
		  for( int i=0; i<hex.length()-1; i+=2 ){

		      //grab the hex in pairs
		      String output = hex.substring(i, (i + 2));
		      //convert hex to decimal
		      int decimal = Integer.parseInt(output, 16);
		      //convert the decimal to character
		      sb.append((char)decimal);

		      temp.append(decimal);
		  }

		  return sb.toString();
		}

	@Override
	public String toString() {
		StringBuilder strRetVal = new StringBuilder();
		if (prefix != null) {
			strRetVal.append(prefix);
		}

		// Internet Address
		for (byte anIpaddr : inet) {
			Byte b = new Byte(anIpaddr);
			String strTemp = Integer.toHexString(b.intValue() & 0xFF);
			// Masking with 0xFF turns a signed byte into 0 to 255, and each byte is padded to two
			// digits, e.g. -1 gives "ff" and 5 gives "05".
			strRetVal.append(ZEROS.substring(0, 2 - strTemp.length()));
			strRetVal.append(strTemp);
		}

		// Current Time
		String strTemp = Long.toHexString(timeStamp);
		// The timestamp is padded to 12 digits, e.g. 1000 becomes "0000000003e8".
		strRetVal.append(ZEROS.substring(0, 12 - strTemp.length()));
		strRetVal.append(strTemp);

		// Random Value
		strRetVal.append(random);

		// Memory Address (Hash Code)
		strTemp = Long.toHexString(hashCode);
		strRetVal.append(ZEROS.substring(0, 8 - strTemp.length()));
		strRetVal.append(strTemp);

		return strRetVal.toString();
	}

	/**
	 * Prints an identifier for the local host; a single argument "true" or "false" chooses
	 * SHA1PRNG or Random.
	 */
	public static void main(String[] args) {
		UUID32 uuid = null;
		try {
			System.out.println("getLocalHost");
			InetAddress localhost = InetAddress.getLocalHost();
			System.out.println("getLocalHost: " + localhost.getHostName());
			if(args!=null && args.length==1){
				uuid = randomUUID(localhost, Boolean.valueOf(args[0]), System.currentTimeMillis());
			}else{
				uuid = randomUUID(localhost, true, System.currentTimeMillis());
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		String str = uuid.toString();
		UUID32 uuid2 = UUID32.decode(str);

	
		System.out.println(uuid);
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
