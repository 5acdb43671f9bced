/*
 * Looks up a parser by JDBC type code, or by type name resolved through the
 * AbstractDataTypeConverter, and parses input with it; a missing parser or null input makes parse
 * return the input unchanged.
 */
package com.zenriza.engine.actionCodes.convert;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

public abstract class ParserProvider {
	
	AbstractDataTypeConverter dataTypeProvider;
	
	public ParserProvider(AbstractDataTypeConverter dataTypeProvider) {
		this.dataTypeProvider = dataTypeProvider;
	}

	public abstract AbstractParser getParser(int type);
	
	public AbstractParser getParser(String type){
		return getParser(dataTypeProvider.getDataType(type));		
	}

	public Object parse(String input, int type) throws EngineExceptionI {
		AbstractParser p = getParser(type);
		if (p != null && input != null){
			return p.doParse(input);
		}else{
			return input;
		}
	} 		

}
