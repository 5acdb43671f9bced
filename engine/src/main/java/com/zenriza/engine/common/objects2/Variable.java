/*
 * Holds a named value as a string with a type tag and, for Integer and Long types, a derived long
 * reading that is pushed to an optional listener on each change. Values enter through setValue,
 * which also records the source, and pass to setValueOnly. That step may add the value to a
 * running cumulative total, then recomputes the long reading from the total or from the parsed
 * string. The same fields convert to and from a String-keyed map and a VariableI, and
 * slash-separated names split into an action part and a short name.
 */
package com.zenriza.engine.common.objects2;

import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.objects.VariableI;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Variable extends StbObject implements IVariable {
	private String name = null;
	private String value = null;
	private String type = null;
	private boolean realTimeReport = false;
	private String source = null;
	private Object cumulativeValue = null;
 	/**
 	 * longValue is the current numeric reading and precLongValue the one before it; both stay 0
 	 * until a numeric value is set.
 	 */
 	private long longValue, precLongValue;
 	 
	public long getLongValue() {
		return longValue;
	}

	/**
	 * The map must hold a Boolean under realTimeReport, since unboxing an absent value throws
	 * NullPointerException; other keys may be missing. The publication mode is stored by enum
	 * name, and an unknown name makes valueOf throw IllegalArgumentException. The value is
	 * assigned directly, so nothing accumulates and no listener is notified here.
	 */
	public Variable(Map<String, Object> map) {
		this.cumulativeValue = map.get("cumulativeValue");
		this.name = (String) map.get("name");
		this.realTimeReport = ((Boolean) map.get("realTimeReport")).booleanValue();
		this.source = (String) map.get("source");
		this.type = (String) map.get("type");
		this.value = (String) map.get("value");
		
		String _mode = (String) map.get("variablePublicationMode");
		if (_mode != null ) {
			this.variablePublicationMode = VariablePublicationMode .valueOf(_mode);
		}
	}

	public Variable() {
		this.realTimeReport = false;
	}
	
	/**
	 * One leading slash is dropped when more text follows, so /job/count becomes job/count while a
	 * lone / stays. The cumulative flag is passed in with the value, so the first value seeds the
	 * running total.
	 */
	public Variable(String pName, String pValue, String pType, boolean pIndyType, boolean isCumulative) {
		if (pName.startsWith("/") && pName.length() > 1) {
			this.name = pName.substring(1);
		} else {
			this.name = pName;
		}
		this.type = pType;
		this.realTimeReport = pIndyType;
		this.setValue(pValue, isCumulative);
	}

	public Variable(String pName, String pValue, String pType) {
		this.name = pName;
		this.value = pValue;
		this.source = this.value;
		this.type = pType;
	}

	/**
	 * The type is the value's simple class name, so an Integer 5 gives value 5 and type Integer; a
	 * null value keeps value null and is typed String.
	 */
	public Variable(String pName, Object pValue) {
		this.name = pName;
		if (pValue != null) {
			this.value = pValue.toString();
		}
		this.source = this.value;
		this.type = (pValue != null) ? pValue.getClass().getSimpleName() : "String";
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getName()
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getValue()
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Parses the string by type tag: Integer and Long to their own types, Float to Double. Any
	 * other tag, a null tag, a null value or an unparsable string ends in null, because the
	 * exception is caught.
	 */
	public Object getTypedValue() {
		try {
			if (getType().equals("Integer")){
				return Integer.valueOf(this.value); 
			}else if (getType().equals("Long")){
				return Long.valueOf(this.value);
			}else if (getType().equals("Float")){
				return Double.valueOf(this.value);
			}
			
			 
		}catch (Exception e){
			
		}
		return null;
	}
	/**
	 * The first call seeds the total from the parsed value and later calls add to it, so Integer
	 * values 3 then 4 give 3 then 7; Integer and Long sums wrap on overflow. A parse failure
	 * prints the stack trace and leaves the total as it was. A null value or a type other than the
	 * three skips the step.
	 */
	private void cumulValue(){
		if (this.value != null) {
			try{
				if (this.cumulativeValue == null) {
					if (this.type.equals("Integer")) {
						this.cumulativeValue = Integer.valueOf(this.value);

					} else if (this.type.equals("Long")) {
						this.cumulativeValue = Long.valueOf(this.value);

					} else if (this.type.equals("Float")) {
						this.cumulativeValue = Double.valueOf(this.value);

					}

				} else {
					if (this.type.equals("Integer")) {

						this.cumulativeValue = ((Integer) this.cumulativeValue).intValue()
								+ Integer.valueOf(this.value).intValue();

					} else if (this.type.equals("Long")) {
						this.cumulativeValue = ((Long) this.cumulativeValue).longValue()
								+ Long.valueOf(this.value);

					} else if (this.type.equals("Float")) {
						this.cumulativeValue = ((Double) this.cumulativeValue).doubleValue()
								+ Double.valueOf(this.value);

					}
				}
			}catch (Exception e){
				e.printStackTrace();
				
			}
			
		}
		
	}
	/**
	 * Once turned on, it stays set, so every later setValue accumulates until a call passes false.
	 */
	boolean isCumulative = false;
	public void setValue(String pValue, boolean cumulative){
		isCumulative = cumulative;
		setValue( pValue);
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#setValue(java.lang.String)
	 */
	public void setValue(String pValue) {
		this.source = pValue;
		setValueOnly(pValue);
		 
	}
	public void setValueOnly(String pValue) {
		setValueOnly( pValue, true);
	}
		/**
		 * Passing cumul as false stores the value without adding it to the total, yet the long
		 * reading is still refreshed and the listener notified. Unlike setValue, this leaves
		 * source unchanged.
		 */
		public void setValueOnly(String pValue, boolean cumul) {
		this.value = pValue;
		if (cumul && isCumulative){
			cumulValue();
		}
		setLongValue();
		
	}
	boolean toUpdate = false;
	String lastVbindedValue;
	private VariablePublicationMode variablePublicationMode;
	/**
	 * Only Integer and Long types pass the check. The old reading moves to precLongValue before
	 * the new one is computed, so the listener receives both; Float values never update or notify.
	 */
	private void setLongValue(){
		if (isNumeric()){
			precLongValue = longValue;
			longValue = getLongvalue();
			notifyChanged( );
		}
		
	}
	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getType()
	 */
	public String getType() {
		return type;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#setType(java.lang.String)
	 */
	public void setType(String type) {
		this.type = type;
	}

	public boolean isRealTimeReport() {
		return realTimeReport;
	}

	public void setRealTimeReport(boolean realTimeReport) {
		this.realTimeReport = realTimeReport;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getSource()
	 */
	public String getSource() {
		return source;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#setSource(java.lang.String)
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getCumulativeValue()
	 */
	public Object getCumulativeValue() {
		return cumulativeValue;
	}
	/**
	 * With a total supplied, value and source are replaced, the total is taken as given rather
	 * than added to, and the variable becomes cumulative. With null it behaves as setValue and
	 * accumulates only if the variable is already cumulative.
	 */
	public void setValue(String lastValue, Object cumulativeValue) {
		if (cumulativeValue == null) {
			setValue(lastValue);
		}
		else {
			isCumulative = true;
			this.source = lastValue;
			this.value = lastValue;
			this.cumulativeValue = cumulativeValue;

			setLongValue();
		}
	}
	/**
	 * Leaves realTimeReport, the cumulative flag, the long readings and the last bound value in
	 * place. It drops the listener, so later changes notify no one.
	 */
	public void clear() throws Exception {
		this.name = null;
		this.value = null;
		this.type = null;

		this.source = null;
		this.cumulativeValue = null;
		this.shortName = null;
		this.actionName= null;
		this.variableListener = null;
		
		this.variablePublicationMode= null;
		

		super.clear();
	}

	public String toString() {
		String ret = null;
		ret = new StringBuilder("Variable : \tName:").append(name).append("\n").append("\tValue:").append(value).append(
				"\n").append("\tType:").append(type).append("\n").toString();

		return ret;
	}

	/**
	 * Copies the plain fields only; the publication mode, listener and long readings are not
	 * carried over.
	 */
	public VariableI toVariableI() {
		VariableI var = new VariableI();
		var.setName(this.name);
		var.setCumulativeValue(this.cumulativeValue);
		var.setRealTimeReport(this.realTimeReport);
		var.setSource(this.source);
		var.setType(this.type);
		var.setValueOnly(this.value);
		return var;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#toMap()
	 */
	public Map<String, Object> toMap() {
		// realTimeReport is always written because the map constructor requires it; other null
		// fields are left out. The cumulative flag and long readings are not included, so a
		// rebuilt variable keeps its total but does not add to it on later setValue calls.
		Map<String, Object> map = new HashMap<String, Object>();

		if (this.cumulativeValue != null) {
			map.put("cumulativeValue", this.cumulativeValue);
		}
		if (this.name != null) {
			map.put("name", this.name);
		}
		map.put("realTimeReport", this.realTimeReport);
		if (this.source != null) {
			map.put("source", this.source);
		}
		if (this.type != null) {
			map.put("type", this.type);
		}
		if (this.value != null) {
			map.put("value", this.value);
		}
		if (this.variablePublicationMode != null) {
			map.put("variablePublicationMode", this.variablePublicationMode.name() );
		}

		return map;
	}

	public static IVariable getVariable(Map<String, Object> object) {
		if (object != null) {
			return new Variable(object);
		} else {
			return null;
		}

	}

	/**
	 * Same shape as the session helper: sorted by key, null variables skipped, and a null map
	 * returns null.
	 */
	public static Map<String, Map<String, Object>> getVariableMap(Map<String, Variable> map ) {
		if (map != null) {
			Map<String, Map<String, Object>> result = new TreeMap<String, Map<String, Object>>();
			for (String key : map.keySet()) {

				IVariable o = map.get(key);
				if (o != null) {
					result.put(key, o.toMap());
				}
			}

			return result;
		} else {
			return null;
		}

	}

	private String shortName;
	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getShortName()
	 */
	public String getShortName() {
		// Cached on the first non-null result and reset only by clear, not by setName. a/b/c gives
		// c, and a name without a slash is its own short name.
		if (shortName == null) {
			String name = this.getName();
			if (name != null) {
				int index = name.lastIndexOf('/');
				if (index > -1) {
					shortName = name.substring(index + 1);
				} else {
					shortName = name;
				}
			}
		}

		return shortName;
	}

	private String actionName;
	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#getActionName()
	 */
	public String getActionName() {
		// Keeps everything before the last slash, so a/b/c gives a/b. With no slash it stays null
		// and is recomputed on each call; otherwise it is cached like shortName.
		if (actionName == null) {
			String name = this.getName();
			if (name != null) {
				int index = name.lastIndexOf('/');
				if (index > -1) {
					actionName = name.substring(0, index);
				}
			}
		}

		return actionName;
	}

	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#isCore()
	 */
	public boolean isCore() {
		String shortName = this.getShortName();
		if (shortName != null) {
			return shortName.startsWith("CORE_");
		}
		return false;
	}

	
	/* (non-Javadoc)
	 * @see com.zenriza.engine.common.objects2.IVariable#isNumeric()
	 */
	public boolean isNumeric() {
		// Float counts as non-numeric here, so Float variables can accumulate but never drive the
		// long reading.
		String type = this.getType();
		if (type != null && (type.equals("Integer") || type.equals("Long"))) {
			return true;
		}
		return false;
	}

	/**
	 * A cumulative variable reports its total, otherwise the parsed string; for example, Long
	 * values 10 then 5 accumulated give 15. Returns 0 when the value is null or cannot be parsed.
	 * The total's class must match the type tag, or the cast throws ClassCastException.
	 */
	private long getLongvalue() {
		if(this.value != null){
			Object value = null;
			if (isCumulative){
				 try {
					 value = getCumulativeValue();
				 }catch (Exception e){
					 
				 }
			}
			if (value == null) {
			
				 value  = getTypedValue();
			}

			if (value != null) {
				String type = getType();
				if (type.equals("Integer")) {
					return ((Integer) value).longValue();
				} else if (type.equals("Long")) {
					return ((Long) value).longValue();
				}
			}
		}
		return 0 ;
	}
	public interface VariableListener{
		public void variableChanged(Variable var, long value, long precValue, boolean toUpdate);
		public boolean isDisposed();
	}
	private VariableListener variableListener;
	
	/**
	 * Notifies right away when a value exists, so the listener starts with the current reading.
	 */
	public void setVariableListener(VariableListener variableListener) {
		this.variableListener = variableListener;
		if (this.value != null ){
			notifyChanged();
		}
			
	}
	/**
	 * Disposed listeners are skipped. toUpdate is false only on the first delivered notification
	 * and true for every later one.
	 */
	private void notifyChanged(){
		if (variableListener != null && ! variableListener.isDisposed()){
			variableListener.variableChanged(this, longValue, precLongValue, toUpdate);
			toUpdate = true;
		}
	
		
	}
	public void setLastBindedValue(String strVarValue) {
		// Records the bound value only when it and the current value are both non-null and differ;
		// otherwise the previous record stays.
		if (this.value != null && strVarValue != null && this.value.compareTo(strVarValue) != 0){
			this.lastVbindedValue = strVarValue;
		}
		
	}
	boolean originalSourceModified = false;
	
	public boolean isOriginalSourceModified() {
		return originalSourceModified;
	}

	public void setOriginalSourceModified(boolean originalSourceModified) {
		this.originalSourceModified = originalSourceModified;
	}

	public VariablePublicationMode getVariablePublicationMode() {
		return variablePublicationMode;
	}

	public String getLastBindedValue() {
		return this.lastVbindedValue;
	}

	public void setMode(VariablePublicationMode mode) {
		this.variablePublicationMode = mode;
		
	}
	
}
