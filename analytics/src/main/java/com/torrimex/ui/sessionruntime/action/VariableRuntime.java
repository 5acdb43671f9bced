package com.torrimex.ui.sessionruntime.action;

/**
 * Used to handle SessionVariable and Variable
 *
 */
public class VariableRuntime
{
	public VariableRuntime(){
		
	}
	
	/**
	 * Copies all four fields.
	 */
	public VariableRuntime(VariableRuntime toCopy){
		this.name=toCopy.name;
		this.value=toCopy.value;
		this.fullValue=toCopy.fullValue;
		this.source=toCopy.source;
	}
	
	public String getFullValue(){
		return fullValue;
	}
	
	private String name;
	private String value;
	private String fullValue;
	private String source;
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setValue(String value){
		this.value=value;
	}
	
	/**
	 * For sessionvariable table, value field contains only the beginning of the value. Full value is put in fullValue attribute
	 * @param fullValue
	 */
	public void setFullValue(String fullValue){
		this.fullValue=fullValue;
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * Falls back to source when value is null, so callers see source as the value.
	 */
	public String getValue(){
		if(value != null){
			return value;
		}
		return this.source;
	}
	
	/**
	 * Two variables are equal when their names match and both effective values, including the
	 * source fallback, are non-null and equal. Two variables with null values are never equal, and
	 * a null name on the argument throws.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof VariableRuntime){
			//Objects are equals if their name and value are equals
			if(((VariableRuntime)obj).getName().equals( this.getName()) && ((VariableRuntime)obj).getValue() != null  && this.getValue() != null){
				return ((VariableRuntime)obj).getValue().equals(this.getValue());
			}else{
				return false;
			}
		}else{
			return super.equals(obj);
		}
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public String getSource(){
		return this.source;
	}
	
	

}
