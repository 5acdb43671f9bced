package com.zenriza.engine.objects.data.baseobjects;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringOperations {

    private static StringBuffer buffer;
    private static StringCharacterIterator charIterator;

    /**
     * Repeats the characters of the String "sourceStr" at the left of the String "padStr" until the result reaches the size "finalSize".<br>
     * If "sourceStr" is empty or the length of "padStr" is already >= "finalSize", "padStr" is returned unchanged.
     * 
     * @param padStr
     * @param sourceStr
     * @param finalSize
     * @return
     */
    public static String leftPad(String padStr, String sourceStr, int finalSize) {
	String returnStr = "";
	if (sourceStr.length() == 0) {
	    returnStr = padStr;
	} else {
	    StringBuffer buffer = new StringBuffer(finalSize);
	    StringCharacterIterator charIterator = new StringCharacterIterator(sourceStr);
	    while (buffer.length() < finalSize - padStr.length()) {
		for (char current = charIterator.first(); current != CharacterIterator.DONE; current = charIterator.next()) {
		    if (buffer.length() < finalSize - padStr.length()) {
			buffer.insert(buffer.length(), String.valueOf(current));
		    }
		}
	    }
	    returnStr = buffer.append(padStr).toString();
	}
	return returnStr;

    }

    /**
     * Repeats the characters of the String "sourceStr" at the right of the String "padStr" until the result reaches the size "finalSize".<br>
     * If "sourceStr" is empty or the length of "padStr" is already >= "finalSize", "padStr" is returned unchanged.
     * 
     * @param padStr
     * @param sourceStr
     * @param finalSize
     * @return
     */
    public static String rightPad(String padStr, String sourceStr, int finalSize) {
	String returnStr = "";
	if (sourceStr.length() == 0) {
	    returnStr = padStr;
	} else {
	    StringBuffer buffer = new StringBuffer(padStr);
	    StringCharacterIterator charIterator = new StringCharacterIterator(sourceStr);
	    while (buffer.length() < finalSize) {
		for (char current = charIterator.first(); current != CharacterIterator.DONE; current = charIterator.next()) {
		    if (buffer.length() < finalSize) {
			buffer.append(String.valueOf(current));
		    }
		}
	    }
	    returnStr = buffer.toString();
	}
	return returnStr;
    }

    /**
     * Pads the string o with the string "format", added once for each character missing to reach the length |size|. Creates a left pad if size < 0.<br>
     * Creates a right pad otherwise. If the string size is already greater than or equal to |size| the returned string is the original.
     * 
     * @param o
     * @param size
     * @param format
     * @return
     */
    public final static String pad(Object o, int size, String format) {
	String aAnswer = new String();
	int numPad = Math.abs(size) - o.toString().length();
	if (numPad < 1) {
	    aAnswer = o.toString();
	} else {
	    for (int i = 0; i < numPad; i++) {
		aAnswer = aAnswer + format;
	    }
	    if (size < 0) {
		aAnswer = aAnswer + o;
	    } else {
		aAnswer = o + aAnswer;
	    }
	}
	return aAnswer;
    }

    /**
     * Verify if a string is of a given type.
     * 
     * @param Varname
     *            The name of the variable
     * @param Value
     *            The value of the variable
     * @param Type
     *            The expected type of the variable
     * @return 0 if the value matches the expected type
     * @throws EngineExceptionI
     *             if the value does not match the expected type
     */
    public static int verifyType(String Varname, String Value, String Type) throws EngineExceptionI {
	try {
	    if ("Integer".equals(Type)) {
		try {
		    new Long(Value);
		} catch (NumberFormatException ex) { // NumberFormatException
		    throw new EngineExceptionI("Variable '" + Varname + "' is not an Integer", ex);
		}
	    } else // Float
	    if ("Float".equals(Type)) {
		try {
		    new Double(Value);
		} catch (NumberFormatException ex) { // NumberFormatException
		    throw new EngineExceptionI("Variable '" + Varname + "' is not a float", ex);
		}
	    } // Boolean
	    else if ("Boolean".equals(Type)) {
		try {
		    if (!"true".equalsIgnoreCase(Value) && !"false".equalsIgnoreCase(Value))
			throw new EngineExceptionI("Variable '" + Varname + "' is not a Boolean");
		} catch (NumberFormatException ex) { // NumberFormatException
		    throw new EngineExceptionI("Variable '" + Varname + "' is not a Boolean", ex);
		}
	    }
	} catch (NullPointerException ex) { // NullPointerException
	    throw new EngineExceptionI("Type of variable not specified", ex);
	}
	return 0;
    }

    /**
     * Replace "*" and "?" characters in a given String by a "(.*)" pattern and a "(.)" pattern.
     * 
     * @param str
     *            The String to convert.
     * @return a regular expression with one capturing group for each wildcard.
     */
    public static String replaceWildCharsWithGroups(String Str) {
	StringBuffer buffer = new StringBuffer();
	char[] chars = Str.toCharArray();
	for (int ii = 0; ii < chars.length; ++ii) {
	    if (chars[ii] == '*') {
		buffer.append("(.*)");
	    } else if (chars[ii] == '?') {
		buffer.append("(.)");
	    } else if ("+()^$.{}[]|\\".indexOf(chars[ii]) != -1) {
		buffer.append('\\').append(chars[ii]);
	    } else {
		buffer.append(chars[ii]);
	    }
	}
	return buffer.toString();
    }

    /**
     * Return true if the String match the pattern, or if the pattern is null or empty
     * 
     * @param target
     *            The target string
     * @param pattern
     *            The pattern you are looking for in the target string
     * @return
     */
    public static boolean matchPattern(String pattern, String target) throws EngineExceptionI {
	boolean result = false;
	Pattern patt;
	Matcher mat;

	if (pattern == null) {
	    return true;
	}
	try {
	    if (pattern.equals("")) {
		return true;
	    }
	    patt = Pattern.compile(pattern);
	    mat = patt.matcher(target);
	    result = mat.matches();
	} catch (PatternSyntaxException e) {
	    throw (new EngineExceptionI("StringOperations=>matchPattern : the pattern isn't valid."));
	} catch (IndexOutOfBoundsException aEx) {
	    // Nothing to do
	}
	return result;
    }

    /**
     * retourne le nombre de fois que les caracteres "?" et "*" apparaissent dans un String
     * 
     * @param str
     *            le String
     * @return un int valant le nombre de caracteres "?" et "*" trouves.<br>
     * @throws EngineExceptionI
     *             si le String est null
     */
    public static int countMatchingGroup(String str) throws EngineExceptionI {
	int nbre = 0;
	if (str == null)
	    throw (new EngineExceptionI("StringOperations=>CountMatchingGroup has a null parameter."));
	for (int i = 0; i < str.length(); i++)
	    if (str.substring(i, i + 1).equals("?") || str.substring(i, i + 1).equals("*"))
		nbre++;
	return nbre;
    }

    /**
     * Return a string constructed with the data of the "target" string and the "model" string.
     * 
     * @param pattern
     *            The pattern
     * @param model
     *            The model to apply to the target for the update
     * @param target
     *            The target to transform
     * @throws EngineExceptionI
     */
    public static String getMatchingTargetString(String pattern, String model, String target) throws EngineExceptionI {

	Matcher match = null;
	Pattern pat = null;
	int arrayMax;
	int nbMain;
	int val = 0;
	String[] arrayString;
	String resultStr = "";

	// Verification
	if (pattern == null || model == null || target == null)
	    throw (new EngineExceptionI("StringOperations=>getMatchingTargetString has a null parameter."));
	try {
	    pat = Pattern.compile(replaceWildCharsWithGroups(pattern));
	    match = pat.matcher(target);
	    if (match.matches()) {
		nbMain = match.groupCount();
		arrayMax = countMatchingGroup(model);
		arrayString = new String[nbMain + 1];
		arrayString[0] = match.group(0);
		if (nbMain >= arrayMax) {
		    for (int i = 1; i <= nbMain; i++) {
			arrayString[i] = match.group(i);
		    }
		    for (int i = 0; i < model.length(); i++) {
			if (model.substring(i, i + 1).equals("?")) {
			    val++;
			    if (arrayString[val].length() == 1) {
				resultStr = resultStr + arrayString[val];
			    } else {
				return resultStr;
			    }
			} else {
			    if (model.substring(i, i + 1).equals("*")) {
				val++;
				resultStr = resultStr + arrayString[val];
			    } else {
				resultStr = resultStr + model.substring(i, i + 1);
			    }
			}
		    }
		}
	    }
	} catch (Exception ex) {
	    throw (new EngineExceptionI(ex));
	}
	return resultStr;
    }

    /**
     * Replace "*" characters in a given String by a ".*" pattern and a "?" by a "." pattern.
     * 
     * @param param
     *            The String to convert.
     * @return a String value who have the pattern accept by the "matchPattern" function.
     */
    public static String replaceWildChars(String param) {
	StringBuffer buffer = new StringBuffer();
	char[] chars = param.toCharArray();
	for (int ii = 0; ii < chars.length; ++ii) {
	    if (chars[ii] == '*') {
		buffer.append(".*");
	    } else if (chars[ii] == '?') {
		buffer.append(".");
	    } else if ("+()^$.{}[]|\\".indexOf(chars[ii]) != -1) {
		buffer.append('\\').append(chars[ii]);
	    } else {
		buffer.append(chars[ii]);
	    }
	}
	return buffer.toString();
    }

    /**
     * Return true if the source string contains only block comments and whitespace, or nothing.
     * 
     * @param source
     *            the String to check
     * @return
     */
    public static boolean isEmptyOrComments(String source) {
	boolean result = false;
	String temp = source.replaceAll("/\\*[\\u0000-\uffff]*?\\*/", ""); // Enleve les commentaires
	temp = temp.replaceAll("\\s", ""); // Enleve les espaces
	if (temp.isEmpty()) {
	    result = true;
	}
	return result;
    }

    public static char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Transform an array of bytes hexadecimal chain.
     * 
     * @param arrayByte
     * @return a String representation of the input array of byte
     */
    public static String arrayByteToHexString(byte[] arrayByte) {
	StringBuffer buf1 = new StringBuffer(arrayByte.length << 1);
	for (int i = 0; i < arrayByte.length; i++) {
	    buf1.append(hexChar[(arrayByte[i] & 0xf0) >>> 4]);
	    buf1.append(hexChar[arrayByte[i] & 0x0f]);
	}
	return buf1.toString();
    }

    /**
     * Transform a hexadecimal string in array of bytes.
     * 
     * @param hexString
     * @return
     */
    public static byte[] hexStringToArrayByte(String hexString) {
	byte[] result = new byte[hexString.length() / 2];
	for (int i = 0; i < hexString.length() / 2; i++) {
	    byte firstHalfByte = (byte) Byte.parseByte(hexString.substring(i * 2, i * 2 + 1), 16);
	    byte secondHalfByte = (byte) Byte.parseByte(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
	    result[i] = (byte) (firstHalfByte << 4 | secondHalfByte);
	}

	return result;
    }

}
