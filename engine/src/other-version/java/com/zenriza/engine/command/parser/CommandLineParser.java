/*
 * Turns a command string into an object of a registered class by reading annotations. parse picks
 * a registered class whose CommandLine prefix matches, strips its removeString, creates an
 * instance and splits the rest into tokens with cutCommands. A token that names a CommandParameter
 * field, by name or alias, selects that field. The tokens after it go to addValue until isFill
 * reports the field full, and required fields are checked at the end. The command and clazz fields
 * are reset and rewritten by each parse.
 */
package com.zenriza.engine.command.parser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CommandLineParser {

	CommandLine command;
	Class<? extends CommandLine> clazz;
	Set<Class<? extends CommandLine>> set = new HashSet<Class<? extends CommandLine>>();
	public CommandLineParser() {
	}

	public Object parse(String commandString) throws Exception{
		command = null;
		clazz = null;
		for (Class _class : set) {
			CommandLine cl = (CommandLine) _class.getAnnotation(CommandLine.class);
			// Each space in startWith matches a run of spaces, and the placeholder ends up at the
			// start only when the prefix matches there, so show user accepts show   user x.
			if (commandString.replaceFirst(cl.startWith().replace(" ", "[ ]+"), "¤¤¤¤¤¤¤").startsWith("¤¤¤¤¤¤¤")) {
				command = cl;
				clazz = _class;
				break;
			}
		}
		if (command != null) {
			// Drops removeString from the start, each space in it matching any run of spaces, then trims.
			commandString = commandString.replaceFirst("^" + Pattern.quote(command.removeString()).replace(" ", "\\E[ ]+\\Q"), "").trim();
		} else {
			return null;
		}

		Class<? extends CommandLine> c = clazz;
		Map<String, Field> fields = new HashMap<String, Field>();
		// Maps each name and alias to its field; a repeated key keeps whichever field is put last.
		for (Field f : c.getDeclaredFields()) {
			CommandParameter annotation = f.getAnnotation(CommandParameter.class);
			if (annotation != null) {
				f.setAccessible(true);
				fields.put(annotation.name(), f);

				for (String alias : annotation.aliases()) {
					fields.put(alias, f);
				}

			}
		}

		// Needs an accessible no-argument constructor.
		Object target = clazz.newInstance();
		String[] args = cutCommands(commandString);
		int i = 0;
		Field field = null;
		String previous = null;
		while (i < args.length) {
			String arg = args[i++];

			// Releases a full field so this token is read as a parameter name; a String field, for
			// example, is full after one value.
			if ( field != null) {
				if ( isFill(field, target) ) {
					field = null;
				}
			}

			if (previous != null) {
				arg = previous + " " + arg;
				previous = null;
			}

			if (field == null) {

				// Looks up the token, or the joined multi-word name, for example max then size
				// becoming max size.
				field = fields.get(arg);
				if (field == null) {
					// a parameter name may contain spaces: keep the prefix and join it with the next token
					boolean exists = false;
					// Any key starting with the token keeps it pending for joining; otherwise the
					// token is an unknown name.
					for (String _arg : fields.keySet()) {
						if (_arg.startsWith(arg)) {
							exists = true;
						}
					}
					if (!exists) {
						throw new CommandParserException("Parameter \"" + arg + "\" doesn't exists");
					} else {
						previous = arg;
						continue;
					}
				} else {
					// When a List field's name is repeated, a null is appended so that isFill
					// reports it unfilled, and addValue then drops that marker. So tag a tag b
					// gives [a, b], each value needing its own name.
					if (field.getType() == List.class) {
						List list = (List) field.get(target);
						if (list != null) {
							if (list.size() > 0) {
								list.add(null);
							}
						}
					}
					// Only a boxed Boolean field is a flag: it takes no value, is set to true at
					// once, and naming it twice throws.
					if (field.getType() == Boolean.class) {
						Object existing = field.get(target);
						if (existing != null) {
							throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
						} else {
							field.set(target, true);
							field = null;
						}
					}
				}
			} else {
				addValue(target, field, arg);
			}
		}
		if (previous != null) {
			throw new CommandParserException("Parameter \"" + previous + "\" doesn't exists");
		}

		for (Field f : c.getDeclaredFields()) {
			CommandParameter annotation = f.getAnnotation(CommandParameter.class);
			if (annotation != null && annotation.required()) {
				f.setAccessible(true);
				// Uses the same fullness test, so a Map or List entry missing some of its named
				// sub-values counts as unset.
				if (!isFill(f, target)) {
					throw new CommandParserException("Parameter \"" + annotation.name() + "\" must be setted");
				}
			}
		}
		return target;
	}

	public void register(Class<? extends CommandLine> class1) {
		set.add(class1);
	}
	
	public Collection<Class<? extends CommandLine>> getCommands() {
		return set;
	}
	
	/**
	 * Optional fields are wrapped in brackets. String fields show the sample or a name value
	 * placeholder, and Boolean fields show the name in angle brackets. List fields show each
	 * sub-value name, or the placeholder, then the name with dots, and other types show the name
	 * only. A required String field host with no sample gives host <host value> followed by a
	 * space.
	 */
	public String getCommandUsage(Class<? extends CommandLine> command) {
		String usage = "";
		for (Field f : command.getDeclaredFields()) {
			CommandParameter annotation = f.getAnnotation(CommandParameter.class);
			if (annotation == null) {
				continue;
			}
			if (!annotation.required()) {
				usage += "[";
			}
			
			usage += annotation.name();
			usage += " ";
			if (f.getType().getName().equals(Boolean.class.getName())) {
				usage += "<" + annotation.name() +">" + " ";
			} else if (f.getType().getName().equals(String.class.getName())) {
				usage += "<" + (annotation.valueSample().isEmpty() ? (annotation.name() + " value") : annotation.valueSample()) +">" + " ";
			} else if (f.getType().getName().equals(List.class.getName())) {
				if (annotation.parameters().length > 0) {
					for (String parameter : annotation.parameters()) {
						usage += "<" + parameter +">";
					}
				} else {
					usage += "<" + (annotation.valueSample().isEmpty() ? (annotation.name() + " value") : annotation.valueSample()) +">";
				}
				usage += " " + annotation.name() + "...";
			}

			if (!annotation.required()) {
				usage += "]";
			}
		}
		return usage;
	}

	/**
	 * Stores one token according to the field type; other types are left unchanged.
	 */
	private void addValue(Object target, Field field, String arg) throws Exception {
		CommandParameter current = field.getAnnotation(CommandParameter.class);
		Map map = null;
		List list = null;
		if (field.getType() == Map.class) {
			if (current.parameters().length == 0) {
				throw new Exception("Error");
			}
			map = (Map) field.get(target);
			if (map == null) {
				map = new HashMap();
				field.set(target, map);
			}
		} else if (field.getType() == String.class) {
			// A second value, given by repeating the name, throws.
			String existing = (String) field.get(target);
			if (existing != null) {
				throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
			} else {
				field.set(target, arg);
			}
		} else if (field.getType() == List.class) {
			list = (List) field.get(target);
			if (list == null) {
				list = new ArrayList();
				field.set(target, list);
			} else {
				// a trailing null marks that the parameter name was repeated
				if (list.size() > 0 && list.get(list.size()-1) == null) {
					list.remove(list.size()-1);
				}
			}
			// With sub-value names, each List element is a map, and a new one starts when the list
			// is empty or its last map is full.
			if (current.parameters().length > 0 ) {
				if (list.size() == 0) {
					map = new HashMap();
					list.add(map);
				} else {
					if (isFill(field, target)) {
						map = new HashMap();
						list.add(map);
					} else {
						map = (Map) list.get(list.size() - 1);
					}
				}
			} else {
				list.add(arg);
			}
		}
		if (map != null) {
			// Sub-values fill keys in parameters order. With parameters key and value, a then b
			// give key=a and value=b, after which isFill reports the map full.
			if (map.size() < current.parameters().length) {
				map.put(current.parameters()[map.size()], arg);
			} else {
				throw new CommandParserException("Parameter \"" + arg + "\" is already setted");
			}
		}
	}

	/**
	 * A null value is never full. A Map is full when it holds every sub-value, and a String or any
	 * other non-null value always is. A List is full when it is non-empty, does not end in the
	 * repeat marker and every map element is complete.
	 */
	private boolean isFill(Field field, Object instance) throws IllegalArgumentException, IllegalAccessException {
		CommandParameter cp = field.getAnnotation(CommandParameter.class);
		Object value = field.get(instance);

		if (value == null) {
			return false;
		}

		if (value instanceof Map) {
			if (((Map) value).size() == cp.parameters().length) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof String) {
			return true;
		} else if (value instanceof List) {
			List list = (List)value;
			if (list.size() > 0 && list.get(list.size() - 1) == null) {
				return false;
			}

			if (list.size() == 0) {
				return false;
			}

			for (Object element : list) {
				if (element instanceof Map) {
					if (((Map) element).size() != cp.parameters().length) {
						return  false;
					}
				}
			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * Splits on spaces outside double quotes and drops the quote marks, so name "a b" x gives
	 * name, a b and x. A doubled quote stands for one literal quote, as in "say ""hi""" giving say
	 * "hi".
	 */
	private String[] cutCommands(String line) {
		boolean openChar = false;
		String current = "";
		// protect escaped double quotes while splitting
		line = line.replace("\"\"", "¤¨^");
		List<String> list = new ArrayList<String>();
		for (char c : line.toCharArray()) {
			if (c == '\"') {
				if (openChar) {
					openChar = false;
				} else {
					openChar = true;
				}
			}
			// Only the space character separates tokens, and runs of spaces give no empty tokens.
			if (c == ' ') {
				if (!openChar) {
					if (!current.isEmpty()) {
						list.add(current.replace("¤¨^", "\""));
					}
					current = "";
				} else {
					current += c;
				}
			} else {
				if (c != '\"') {
					current += c;
				}
			}
		}

		if (!current.isEmpty()) {
			list.add(current.replace("¤¨^", "\""));
		}

		String ret[] = new String[list.size()];
		return list.toArray(ret);

	}

}
