package com.zenriza.engine.objects.data.baseobjects;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * String operation class that contains utility methods for performing a number
 * of useful operations of String.
 * 
 */
public class StringOperations {

	private static StringBuffer paddingBuffer;
	private static StringCharacterIterator paddingIterator;

	/**
	 * Pads the source on the left with repetitions of the padding string up to
	 * the total size.
	 */
	public static String leftPad(String _source, String _leftPartOfPadding, int _totalSize) {
		if (_leftPartOfPadding.length() == 0) {
			// No padding
			return _source;
		}
		StringBuffer paddingBuffer = new StringBuffer(_totalSize);
		StringCharacterIterator paddingIterator = new StringCharacterIterator(_leftPartOfPadding);
		while (paddingBuffer.length() < (_totalSize - _source.length())) {
			for (char i = paddingIterator.first(); i != CharacterIterator.DONE; i = paddingIterator.next()) {
				if (paddingBuffer.length() < (_totalSize - _source.length())) {
					paddingBuffer.insert(paddingBuffer.length(), String.valueOf(i));
				}
			}
		}
		return paddingBuffer.append(_source).toString();
	}

	/**
	 * Pads the source on the right with repetitions of the padding string up to
	 * the total size.
	 */
	public static String rightPad(String _source, String _rightPartOfPadding, int _totalSize) {
		if (_rightPartOfPadding.length() == 0) {
			// No padding
			return _source;
		}
		StringBuffer paddingBuffer = new StringBuffer(_source);
		StringCharacterIterator paddingIterator = new StringCharacterIterator(_rightPartOfPadding);
		while (paddingBuffer.length() < _totalSize) {
			for (char i = paddingIterator.first(); i != CharacterIterator.DONE; i = paddingIterator.next()) {
				if (paddingBuffer.length() < _totalSize) {
					paddingBuffer.append(String.valueOf(i));
				}
			}
		}
		return paddingBuffer.toString();
	}

	/**
	 * Pad
	 * 
	 * @param _object
	 * @param _marker
	 * @param _padding
	 * @return
	 */
	public static final String pad(Object _object, int _marker, String _padding) {
		String padding = new String();

		int length = Math.abs(_marker);
		int paddingSize = length - _object.toString().length();

		if (paddingSize < 1) {
			return _object.toString();
		}

		for (int i = 0; i < paddingSize; i++) {
			padding += _padding;
		}

		return (_marker < 0) ? padding + _object : _object + padding;
	}

	/**
	 * Verify if desired type is same as the string insert.
	 * 
	 * @param _variableName
	 * @param _valueOfVariable
	 * @param _type
	 * @throws EngineExceptionI
	 */
	@SuppressWarnings("deprecation")
	public static void verifyType(String _variableName, String _valueOfVariable, String _type)
			throws EngineExceptionI {
		try {
			if ("Integer".equals(_type)) {
				try {
					new Long(_valueOfVariable);
				} catch (NumberFormatException e) {
					throw new EngineExceptionI("Variable '" + _variableName + "' is not an Integer", e);
				}
			} else if ("Float".equals(_type)) {
				try {
					new Double(_valueOfVariable);
				} catch (NumberFormatException e) {
					throw new EngineExceptionI("Variable '" + _variableName + "' is not a float", e);
				}
			} else if ("Boolean".equals(_type)) {
				try {
					if (!"true".equalsIgnoreCase(_valueOfVariable) && !"false".equalsIgnoreCase(_valueOfVariable)) {
						throw new EngineExceptionI("Variable '" + _variableName + "' is not a Boolean");
					}
				} catch (NumberFormatException e) {
					throw new EngineExceptionI("Variable '" + _variableName + "' is not a Boolean", e);
				}
			}
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Type of variable not specified", e);
		}
	}

	public static String replaceWildCharsWithGroups(String _target) {
		StringBuffer result = new StringBuffer();
		char[] chars = _target.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '*') {
				result.append("(.*)");
			} else if (chars[i] == '?') {
				result.append("(.)");
			} else if ("+()^$.{}[]|\\".indexOf(chars[i]) != -1) {
				result.append('\\').append(chars[i]);
			} else {
				result.append(chars[i]);
			}
		}
		return result.toString();
	}

	public static boolean matchPattern(String _target, String _subject) throws EngineExceptionI {
		Pattern pattern;
		Matcher matcher;
		boolean found = false;

		if (_target == null) {
			return true;
		}

		try {
			if (_target.equals("")) {
				return true;
			}

			pattern = Pattern.compile(_target);
			matcher = pattern.matcher(_subject);
			found = matcher.matches();
		} catch (PatternSyntaxException pse) {
			throw new EngineExceptionI("StringOperations=>matchPattern : the pattern isn't valid.");
		} catch (IndexOutOfBoundsException e) {
			// pass
		}

		return found;
	}

	public static int countMatchingGroup(String _pattern) throws EngineExceptionI {

		int r = 0;

		if (_pattern == null) {
			throw new EngineExceptionI("StringOperations=>CountMatchingGroup has a null parameter.");
		}

		for (int i = 0; i < _pattern.length(); i++) {
			if ((_pattern.substring(i, i + 1).equals("?")) || (_pattern.substring(i, i + 1).equals("*"))) {
				r++;
			}
		}

		return r;
	}

	/**
	 * Builds the target string, replacing its wildcards with the parts of the
	 * subject matched by the wildcards of the pattern.
	 * 
	 * @param _pattern
	 * @param _target
	 * @param _subject
	 * @return
	 * @throws EngineExceptionI
	 */
	public static String getMatchingTargetString(String _pattern, String _target, String _subject)
			throws EngineExceptionI {

		String result = "";

		if ((_pattern == null) || (_target == null) || (_subject == null)) {
			throw new EngineExceptionI("StringOperations=>getMatchingTargetString has a null parameter.");
		}

		Pattern pattern = Pattern.compile(replaceWildCharsWithGroups(_pattern));
		Matcher matcher = pattern.matcher(_subject);

		try {
			if (matcher.matches()) {

				int groupNb = matcher.groupCount();
				int paramNb = countMatchingGroup(_target);

				String[] matchTable = new String[groupNb + 1];
				matchTable[0] = matcher.group(0);

				if (groupNb >= paramNb) {

					for (int i = 1; i <= groupNb; i++) {
						matchTable[i] = matcher.group(i);
					}

					int start = 0;

					for (int i = 0; i < _target.length(); i++) {
						if (_target.substring(i, i + 1).equals("?")) {

							start++;

							if (matchTable[start].length() != 1) {
								break;
							}

							result += matchTable[start];

						} else if (_target.substring(i, i + 1).equals("*")) {
							start++;
							result += matchTable[start];
						} else {
							result += _target.substring(i, i + 1);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}

		return result;
	}

	/**
	 * Converts a wildcard expression into a regular expression.
	 * 
	 * @param _target
	 * @return
	 */
	public static String replaceWildChars(String _target) {
		StringBuffer result = new StringBuffer();
		char[] chars = _target.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '*') {
				result.append(".*");
			} else if (chars[i] == '?') {
				result.append(".");
			} else if ("+()^$.{}[]|\\".indexOf(chars[i]) != -1) {
				result.append('\\').append(chars[i]);
			} else {
				result.append(chars[i]);
			}
		}
		return result.toString();
	}

	/**
	 * Tells whether the text holds nothing but whitespace and block comments.
	 * 
	 * @param _target
	 * @return
	 */
	public static boolean isEmptyOrComments(String _target) {
		// Remove all multi-line comments at once
		_target = _target.replaceAll("/\\*[\\u0000-\uffff]*?\\*/", "");
		// Remove all whitespace (including space, tab, newline; careful with this
		// option...)
		_target = _target.replaceAll("\\s", "");
		
		boolean empty = false;
		
		if (_target.isEmpty()) {
			empty = true;
		}
				
		return empty;
	}


    public static char[] hexChar = new char[] {'0','1','2','3','4','5','6',
	    '7','8','9','A','B','C','D','E','F' };

    /**
     * Byte to hex
     * @param _byte
     * @return String
     */
    public static String arrayByteToHexString(byte[] _byte) {
        StringBuffer buffer = new StringBuffer(_byte.length << 1);

        for (int count = 0; count < _byte.length; count++) {
           buffer.append(hexChar[(_byte[count] & 0xf0) >>> 4]);
            //  >>> : shift operator, fill up with 0 
            //  & 0xf0 : 1111 0000
           buffer.append(hexChar[_byte[count] & 0xf]);
            //  & 0xf : 0000 1111
        }
        return buffer.toString();
    }


	/**
	 * Converts a String hex to byte array
	 * @param _hexString <p>String hex to convert</p>
	 * @return byte array 
	 */
	public static byte[] hexStringToArrayByte(String _hexString) {
		byte[] result = new byte[_hexString.length() / 2];
				
		for (int i = 0; i < _hexString.length() / 2; i ++) {
			byte firstByte = Byte.parseByte(_hexString.substring(i*2, i*2+1), 16);
			byte secondByte = Byte.parseByte(_hexString.substring(i*2+1, i*2+2), 16);
			result[i] = (byte) ((firstByte << 4) | secondByte);
		}
		return result;
	}
	
}
