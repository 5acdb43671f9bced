/*
 * Validates a request string without changing it: the input is NFKC-normalized, then rejected with
 * InvalidInputDataException if it holds an angle bracket, '..' or a backslash, or is empty. A null
 * input skips both checks and passes.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.utils;

import com.drarara.xdi.runtime.httpserver.api.v1.exception.InvalidInputDataException;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringSanitizer {

    private static final Pattern angleBracketsPattern = Pattern.compile("[<>]");

    private StringSanitizer() {
    }

    public static void normalizeAndSanitize(String inputString) throws InvalidInputDataException {
        if (inputString != null) {
            String normalizedInputString = normalize(inputString);
            // The checked string is discarded; callers keep their original input.
            sanitize(normalizedInputString);
        }
    }

    /**
     * Normalizing first catches compatibility forms: a fullwidth '＜' (U+FF1C) becomes '<' under
     * NFKC and is then rejected.
     */
    private static String normalize(String inputString) throws InvalidInputDataException {
        String normalizedString = Normalizer.normalize(inputString, Normalizer.Form.NFKC);

        Matcher matcher = angleBracketsPattern.matcher(normalizedString);
        if (matcher.find()) {
            throw new InvalidInputDataException("Invalid input detected");
        }
        return normalizedString;
    }

    private static String sanitize(String input) throws InvalidInputDataException {
        if (input == null || input.isEmpty() || input.contains("..") || input.contains("\\")) {
            throw new InvalidInputDataException("Invalid input detected");
        }
        return input;
    }
}
