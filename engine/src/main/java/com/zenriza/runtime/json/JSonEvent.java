/*
 * Represents one step of a streamed JSON document: a Type plus a text payload holding a member
 * name or a value, optionally tagged with a BSON type code, where -2 means untagged. Static
 * factories build most kinds of event. getBsonDatatype maps extended-JSON keys such as $date to
 * codes. getBsonXmlDataType and convertToXmlData turn a tagged value into an XML type name and XML
 * text.
 */
package com.zenriza.runtime.json;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.DatatypeConverter;

public class JSonEvent {
	static public enum Type {
		START_ARRAY, END_ARRAY, START_ITEM_ARRAY, END_ITEM_ARRAY, START_OBJECT, END_OBJECT, MEMBER, STRING, VALUE, END_DOCUMENT, START_DOCUMENT;
	}

	private String name;
	private Type type;

	/**
	 * -2 marks an event with no BSON type; only the three-argument constructor sets another value.
	 */
	int bsonDataType = -2;

	public static final int bson_binary_type = 5;
	public static final int bson_double_type = 1;
	public static final int bson_int_type = 8;
	public static final int bson_boolean_type = 16;
	public static final int bson_datetime_type = 9;
	public static final int bson_long_type = 18;
	public static final int bson_javascript_type = 13;
	public static final int bson_javascript_with_scope_type = 15;
	public static final int bson_symbol_type = 14;
	public static final int bson_regex_type = 11;
	public static final int bson_object_id_type = 7;
	public static final int bson_min_key_type = -1;
	public static final int bson_max_key_type = 127;

	public JSonEvent(Type type, String name, int bsonDataType) {
		this.type = type;
		this.name = name;
		this.bsonDataType = bsonDataType;
	}

	public int getBsonDataType() {
		return bsonDataType;
	}

	/**
	 * Returns null for an untagged event and "string" for any code without a case, so callers can
	 * tell untagged events from unknown codes. Extension types carry a bson: prefix, while plain
	 * ones such as int do not.
	 */
	public String getBsonXmlDataType() {
		if (getBsonDataType() != -2) {
			switch (getBsonDataType()) {
			case JSonEvent.bson_binary_type:
				return "binary";
			case JSonEvent.bson_double_type:
				return "double";

			case JSonEvent.bson_int_type:
				return "int";
			case JSonEvent.bson_boolean_type:
				return "boolean";

			case JSonEvent.bson_datetime_type:
				return "datetime";

			case JSonEvent.bson_long_type:
				return "long";

			case JSonEvent.bson_javascript_type:
				return "bson:javaScript";
			case JSonEvent.bson_javascript_with_scope_type:
				return "bson:javaScriptWithScope";

			case JSonEvent.bson_symbol_type:
				return "bson:symbol";
			case JSonEvent.bson_regex_type:
				return "bson:regex";

			case JSonEvent.bson_object_id_type:
				return "bson:objectId";
			case JSonEvent.bson_min_key_type:
				return "bson:minKey";
			case JSonEvent.bson_max_key_type:
				return "bson:maxKey";
			default:
				return "string";

			}

		} else {
			return null;
		}
	}

	/**
	 * Only the datetime code changes the text. Every other code, and an untagged event, returns
	 * the name unchanged, so values pass through as received.
	 */
	public String convertToXmlData() {
		if (getBsonDataType() != -2) {
			String data = getName();
			switch (getBsonDataType()) {
			case JSonEvent.bson_binary_type:
				return getName();
			case JSonEvent.bson_double_type:
				return getName();

			case JSonEvent.bson_int_type:
				return getName();
			case JSonEvent.bson_boolean_type:
				return getName();

			case JSonEvent.bson_datetime_type:
				// the value holds epoch milliseconds
				Calendar cal = GregorianCalendar.getInstance();
				cal.setTime(new Date(Long.valueOf(data)));

				return DatatypeConverter.printDateTime(cal);

			case JSonEvent.bson_long_type:
				return getName();

			case JSonEvent.bson_javascript_type:
				return getName();
			case JSonEvent.bson_javascript_with_scope_type:
				return getName();

			case JSonEvent.bson_symbol_type:
				return getName();
			case JSonEvent.bson_regex_type:
				return getName();

			case JSonEvent.bson_object_id_type:
				return getName();
			case JSonEvent.bson_min_key_type:
				return getName();
			case JSonEvent.bson_max_key_type:
				return getName();
			default:
				return getName();

			}

		} else {
			return getName();
		}
	}

	public JSonEvent(Type type, String name) {
		this.type = type;
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Gives TYPE -> name, for example MEMBER -> id, or the type alone when name is null.
	 */
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(getType().name());
		if (getName() != null) {
			b.append(" -> ");
			b.append(getName());
		}
		return b.toString();
	}

	static public JSonEvent createStartArray() {
		return new JSonEvent(Type.START_ARRAY, null);

	}

	static public JSonEvent createEndArray() {
		return new JSonEvent(Type.END_ARRAY, null);

	}

	static public JSonEvent createStartObject() {
		return new JSonEvent(Type.START_OBJECT, null);

	}

	static public JSonEvent createEndObject() {
		return new JSonEvent(Type.END_OBJECT, null);

	}

	static public JSonEvent createStartDocument() {
		return new JSonEvent(Type.START_DOCUMENT, null);
	}

	static public JSonEvent createEndDocument() {
		return new JSonEvent(Type.END_DOCUMENT, null);

	}

	static public JSonEvent createMember(String name) {
		return new JSonEvent(Type.MEMBER, name);

	}

	static public JSonEvent createString(String value) {
		return new JSonEvent(Type.STRING, value);
	}

	static public JSonEvent createValue(String value) {
		return new JSonEvent(Type.VALUE, value);
	}

	static public JSonEvent createValue(String value, int bsonDataType) {
		return new JSonEvent(Type.VALUE, value, bsonDataType);
	}

	/**
	 * Null is a VALUE whose text is null, while a quoted "null" would come from createString as a
	 * STRING, so consumers tell them apart by type.
	 */
	static public JSonEvent createNull() {
		return new JSonEvent(Type.VALUE, "null");
	}

	/**
	 * Accepts keys with or without the leading $, so date and $date both give bson_datetime_type;
	 * an unlisted key such as $numberDouble returns -2, the untagged marker.
	 */
	static public int getBsonDatatype(String name) {
		if (!name.startsWith("$"))
			name = "$" + name;
		if (name.equals("$binary"))
			return bson_binary_type;
		if (name.equals("$date"))
			return bson_datetime_type;
		if (name.equals("$numberLong"))
			return bson_long_type;

		if (name.equals("$code"))
			return bson_javascript_type;

		if (name.equals("$maxKey"))
			return bson_max_key_type;

		if (name.equals("$minKey"))
			return bson_min_key_type;
		if (name.equals("$oid"))
			return bson_object_id_type;
		if (name.equals("$symbol"))
			return bson_symbol_type;

		if (name.equals("$regex"))
			return bson_regex_type;
		if (name.equals("$oid"))
			return bson_object_id_type;

		return -2;
	}

}
