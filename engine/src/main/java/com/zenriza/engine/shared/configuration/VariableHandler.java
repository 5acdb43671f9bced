package com.zenriza.engine.shared.configuration;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariableHandler {
	/**
	 * The Class VariableResolutionException.
	 */
	public static class VariableResolutionException extends Exception {

		/**
		 * Instantiates a new variable resolution exception.
		 *
		 * @param message the message
		 */
		public VariableResolutionException(String message) {
			super(message);
		}

	}

	/**
	 * Resolves any kind of variable declaration inline in the String.
	 *
	 * @param str the string containing variable declarations
	 * @return the string with its variables replaced by their values
	 * @throws VariableResolutionException if a variable is malformed or cannot be resolved
	 */
	public static String updateString(String str) throws VariableResolutionException {
		// Two forms are accepted: ${type:name}, for example ${java.property:user.dir}, and
		// ${type:name:default}, for example ${environment.variable:HOME:/tmp}. The default is
		// greedy and extends to the last '}'.
		String regexp = "\\$\\{([^\\:}]*):([^}\\:]*)\\}|\\$\\{([^:}]*)\\:([^:}]*)\\:(.*)\\}"; //$NON-NLS-1$
		Pattern pattern = Pattern.compile(regexp);
		Matcher matcher = pattern.matcher(str);
		String result = str;
		// Remember the already found groups. Note that only the FIRST
		// definition of a group is used for the update
		Set<String> alreadyMatched = new HashSet<>();
		// Try all matching groups and attempt to find an associated
		// environment variable or java property.
		while (matcher.find()) {
			String type = null;
			String name = null;
			String def = null;
			// The first alternative fills groups 1-2 and the second fills groups 3-5; this picks
			// whichever one matched.
			if (matcher.group(1) != null && matcher.group(2) != null
					&& ((matcher.group(3) == null || matcher.group(4) == null || matcher.group(5) == null))) {
				type = matcher.group(1);
				name = matcher.group(2);
			} else if (matcher.group(1) == null && matcher.group(2) == null && matcher.group(3) != null
					&& matcher.group(4) != null && matcher.group(5) != null) {
				type = matcher.group(3);
				name = matcher.group(4);
				def = matcher.group(5);
			} else {
				throw new VariableResolutionException(Messages.getString("VariableHandler.0")); //$NON-NLS-1$
			}
			// Only these two types are accepted. Any other type fails the whole string, even if it
			// contains other variables that would resolve.
			if (!type.equals("environment.variable") && !type.equals("java.property")) { //$NON-NLS-1$ //$NON-NLS-2$
				// No other modifier accepted at this time: UPDATE THE LIST if necessary
				// and adapt the code!!!!
				throw new VariableResolutionException(Messages.getString("VariableHandler.1")); //$NON-NLS-1$
			}
			if (type.equals("environment.variable")) { //$NON-NLS-1$
				// A repeated occurrence of the same text is skipped, because replace already
				// substituted every copy of it.
				if (!alreadyMatched.contains(matcher.group(0))) {
					String value = System.getenv(name);
					// The environment value takes priority, and the default applies only when the
					// variable is unset.
					if (value == null) { // we try the definition
						value = def;
					}
					if (value == null) { // We have a problem... no value in env. vars AND no definition...
						throw new VariableResolutionException(
								Messages.getString("VariableHandler.2") + name + Messages.getString("VariableHandler.3")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					result = result.replace(matcher.group(0), value);
					alreadyMatched.add(matcher.group(0));
				}
			} else if (type.equals("java.property")) { //$NON-NLS-1$
				if (!alreadyMatched.contains(matcher.group(0))) {
					// The same lookup order applies here: the system property first, then the
					// default, then failure.
					String value = System.getProperty(name);
					if (value == null) { // we try the definition
						value = def;
					}
					if (value == null) { // have a problem... no value in properties AND no definition...
						throw new VariableResolutionException(
								Messages.getString("VariableHandler.4") + name + Messages.getString("VariableHandler.5")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					result = result.replace(matcher.group(0), value);
					alreadyMatched.add(matcher.group(0));
				}
			}
		}
		return result;
	}
}
