/*
 * Supplies the concrete nodes behind JsonNode. The base class answers isObject and isArray by
 * instanceof and reports false for the value kinds. Its value getters, setters and container
 * operations all throw RuntimeException, so each subclass overrides only what its kind supports.
 * JsonValue holds one untyped value and converts it on read; JsonArray keeps children in a list;
 * JsonObject extends JsonArray, adding a name index and a key-order list. main parses JSON fetched
 * over HTTP and prints it.
 */
package com.zenriza.runtime.json;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class JsonNodeImpl extends JsonNode{ 
	@Override
	public boolean isObject() {
		return (this instanceof JsonObject);
	}

	/**
	 * Because JsonObject extends JsonArray, this is true for objects as well as arrays; code that
	 * must tell them apart tests isObject first.
	 */
	@Override
	public boolean isArray() {
		return (this instanceof JsonArray);
	}

	@Override
	public boolean isString() {
		return false;
	}
	@Override
	public boolean isNumber() {
		return false;
	}
	@Override
	public boolean isBoolean() {
		return false;
	}

	@Override
	public String getString() {
		throw new RuntimeException("Impossible to convert this node to String");
	}

	@Override
	public Boolean getBoolean() {
		throw new RuntimeException("Impossible to convert this node to Boolean");
	}

	@Override
	public Number getNumber() {
		throw new RuntimeException("Impossible to convert this node to Number");
	}
	
	@Override
	public boolean isNull() {
		throw new RuntimeException("Impossible to test if this node is null");
	}

	
	static class JsonValue extends JsonNodeImpl{
		Object value;
		/**
		 * Set only by parse: -1 nil, 0 string, 1 number, 2 boolean. It picks how character data is
		 * converted and stays 0 for nodes made by createValueNode.
		 */
		int type;
			
		/**
		 * A BigInteger keeps all its digits. A BigDecimal goes through double, e.g. 1.10
		 * gives "1.1". Other Number classes such as Integer give null.
		 */
		@Override
		public String getString() {
			if (value instanceof String)
				return (String)value; 
			if (value instanceof Boolean)
				return String.valueOf(value);
			if (value instanceof BigInteger)
				return String.valueOf(value);
			if (value instanceof BigDecimal)
				return String.valueOf(((BigDecimal)value).doubleValue());
			return null;
		}
		
		/**
		 * Strings are wrapped in double quotes as they stand, null prints as null, and other
		 * values go through getString, so a Boolean prints true and a BigDecimal 2.50 prints 2.5.
		 */
		public String toString(){
			String tmp="";
			if (value instanceof String)
				tmp+="\""+value+"\"";
			else
				if (value != null)
					tmp+=getString();
				else
					tmp+="null";
			return tmp;
		}

		/**
		 * Strings are parsed the same way as in the parser: a "." or an exponent means double,
		 * otherwise a BigInteger of any size. Booleans map to 1 and 0.
		 */
		@Override
		public Number getNumber() {
			if (value instanceof Number)
				return (Number) value; 
			if (value instanceof String){
				if(((String)value).contains(".") || ((String)value).contains("e") || ((String)value).contains("E")){
					return BigDecimal.valueOf(Double.valueOf((String)value));
				}else{
					return new BigInteger((String)value);
				}
			}
			if (value instanceof Boolean)
				return BigInteger.valueOf(((Boolean)value) ?1:0);
			return null;
		}

		@Override
		public Boolean getBoolean() {
			if (value instanceof Boolean)
				return (Boolean)value; 
			if (value instanceof String)
				return Boolean.valueOf((String)value);
			if (value instanceof Number){
				// Numbers are cut to int first, so 0.9 and any negative number give false while 3
				// gives true; a value outside int range is converted by its own class's intValue
				// before the test.
				int i = Integer.valueOf(((Number)value).intValue());
				if (i>0) return true;
				return false;
			}
			return null;
		}
		
		@Override
		public boolean isNull() {
			if (value == null)
				return true;
			return false;
		}
		
		public boolean isString(){
			return (value instanceof String);
		}
		
		public boolean isNumber(){
			return (value instanceof Number);
		}
		
		public boolean isBoolean(){
			return (value instanceof Boolean);
		}
		@Override
		public void setString(String value) {
			this.value=value;
		}

		@Override
		public void setNull() {
			this.value=null;
		}

		@Override
		public void setBoolean(Boolean value) {
			this.value=value;
		}

		@Override
		public void setNumber(Number value) {
			this.value=value;			
		}
		
		
	}
	
	static class JsonObject extends JsonNodeImpl.JsonArray{
		Map<String, JsonNode> index = new HashMap<String,JsonNode>();
		List<String> keys =  new ArrayList<String>();
		
		/**
		 * The node also goes into the positional list, so length() and get(int) work on objects in
		 * insertion order. A repeated name is listed twice in keys while the index keeps only the
		 * last node.
		 */
		@Override
		public void add(String name,JsonNode node) {
			super.add(node);
			keys.add(name);
			index.put(name, node);
		}
		
		/**
		 * Returns a copy, so callers may modify it without affecting the object.
		 */
		@Override
		public Collection<String> keys() {
			return new ArrayList<String>(keys);
		}
		
		@Override
		public JsonNode get(String name) {
			return index.get(name);
		}
		
		/**
		 * A missing name gives false, the same as a non-null member; only a JsonValue holding null
		 * counts as null.
		 */
		@Override
		public boolean isNull(String name) {
			JsonNode node = index.get(name);
			if ((node != null) && (node instanceof JsonNodeImpl.JsonValue) && ((JsonNodeImpl.JsonValue)node).isNull())
				return true;
			return  false;
		}
		
		/**
		 * A member whose JsonValue holds null still exists; only absence from the index gives
		 * false.
		 */
		@Override
		public boolean exists(String name) {
			JsonNode node = index.get(name);
			if (node != null)
				return true;
			return  false;
		}

		/**
		 * Members follow key order, each after a newline, and after a nested array or object an
		 * extra newline precedes the comma; members a=1 and b=2 print as {\n"a" : 1,\n"b" : 2\n}
		 * with \n standing for a newline.
		 */
		public String toString(){
			String tmp="";
			tmp+="{";
			int i = 0;
			int size = keys.size();
			for (String key:keys()){
				JsonNode node = index.get(key);
				String memberName=key;
				tmp+="\n";
				tmp+="\""+memberName+"\"";
				tmp+=" : ";
				tmp+=node.toString();
				++i;
				if (i < size){
					if ((node.isArray()) || (node.isObject()))
						tmp+="\n"; 
					tmp+=",";
				}
			}
			tmp+="\n}";
			
			return tmp;
		}
		
		
	}
	
	static class JsonArray extends JsonNodeImpl{
		List<JsonNode> nodes=new ArrayList<JsonNode>();
		
		@Override
		public void add(JsonNode node) {
			nodes.add(node);
		}
		
		@Override
		public int length() {
			return nodes.size();
		}
		
		/**
		 * The null check runs first, so a JsonValue holding null raises the RuntimeException; a
		 * position outside the list fails earlier inside nodes.get with IndexOutOfBoundsException.
		 */
		private JsonNode _get(int position) {
			boolean isNull = isNull(position);
			if (isNull)
				throw new RuntimeException(position+" item is null or doesn't exists");
			return nodes.get(position);
		}
		
		@Override
		public JsonNode get(int position) {
			return _get(position);
		}
		
		@Override
		public boolean isNull(int position) {
			JsonNode node = nodes.get(position);
			if ((node != null) && (node instanceof JsonNodeImpl.JsonValue) && ((JsonNodeImpl.JsonValue)node).isNull())
				return true;
			return  false;
		}
		
		/**
		 * Uses the same layout as JsonObject.toString without member names; an empty array prints
		 * as [ and ] on two lines.
		 */
		public String toString(){
			String tmp="";
			tmp+="[";
			int i = 0;
			int size = nodes.size();
			for (int j=0;j<nodes.size();j++){
				JsonNode node = nodes.get(j);
				tmp+="\n";
				tmp+=node.toString();
				++i;
				if (i < size){
					if ((node.isArray()) || (node.isObject()))
						tmp+="\n"; 
					tmp+=",";
				}
			}
			tmp+="\n]";
			
			return tmp;
		}
	}
	
	
	/*Default implementation throws RuntimeExceptions*/	
	public int length() {
		// JsonArray and JsonObject override the container methods and JsonValue the setters, so
		// only node kinds lacking the operation reach these.
		throw new RuntimeException("Impossible to get length the current node is not an array");
	}

	public JsonNode get(int position) {
		throw new RuntimeException("Impossible to found the item the current node is not an array");
	}

	//Object specialisation
	public boolean exists(String name) {
		throw new RuntimeException("Impossible to found the member the current node is not an object");
	}
	
	public Collection<String> keys() {
		throw new RuntimeException("Impossible to found the members the current node is not an object");
	}

	public JsonNode get(String name) {
		throw new RuntimeException("Impossible to found the member the current node is not an object");
	}
	
	
	public boolean isNull(String name) {
		throw new RuntimeException("Impossible to found the member the current node is not an object");
	}
	
	public boolean isNull(int position) {
		throw new RuntimeException("Impossible to found the member the current node is not an object");
	}
	
	
	public void add(String name,JsonNode node) {
		throw new RuntimeException("Impossible to add a child into this node");
	}

	//Value specialisation
	public void setString(String value) {
		throw new RuntimeException("Impossible to set string on this node");
	}
	
	public void setNull() {
		throw new RuntimeException("Impossible to set null on this node");
	}

	public void setBoolean(Boolean value) {
		throw new RuntimeException("Impossible to set boolean on this node");
	}

	public void setNumber(Number value) {
		throw new RuntimeException("Impossible to set number on this node");
	}
	
	
	//General
	public void add(JsonNode node) {
		throw new RuntimeException("Impossible to add a child into this node");
	}

	
	
	
	/**
	 * Reads JSON from a fixed HTTP address, closing the stream even if parsing fails, then prints
	 * the tree via toString and whether the root reports isString.
	 */
	public static void main(String args[]) throws Exception{
		URL url = new URL("http://finance.yahoo.com/webservice/v1/symbols/allcurrencies/quote?format=json");
		InputStream in = url.openConnection().getInputStream();
		JsonNode root;
		try {
			root = JsonNode.parse(in,"UTF-8");
		} finally {
			in.close();
		}
		
		System.out.println(root);
		System.out.println(root.isString());
	}
}
