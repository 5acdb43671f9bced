/*
 * Builds Eclipse data-binding converters for dates, date text and integers. The static factories
 * return EMF update strategies that each carry one anonymous converter. The nested classes are
 * converters that callers install themselves. The converters come in pairs, one for each direction
 * of a binding: text to XML calendar pairs with XML calendar to text, and string to integer pairs
 * with integer to string. Both text date converters use one shared long date-time format, so text
 * formatted by one parses back through the other.
 */
package com.torrimex.ui.tools.binding;

import com.ibm.icu.util.Calendar;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;

public class BindingUtils {
	
	/**
	 * Built once at class load from the default locale of that moment, with the long style for
	 * both date and time.
	 */
	private static DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());
	
	/**
	 * Turns an EMF XMLCalendar into a java.util.Date through its getDate. Use dateToXmlDate for
	 * the opposite direction of the same binding.
	 */
	public static UpdateValueStrategy xmlDateToDate(){
		
		EMFUpdateValueStrategy strat = new EMFUpdateValueStrategy();
		strat.setConverter(new IConverter() {
			
			@Override
			public Object getToType() {
				return Date.class;
			}
			
			@Override
			public Object getFromType() {
				return XMLCalendar.class;
			}
			
			@Override
			public Object convert(Object fromObject) {
				return ((XMLCalendar)fromObject).getDate();
			}
		});
		return strat;
	}
	
	public static UpdateValueStrategy dateToXmlDate(){
		
		EMFUpdateValueStrategy strat = new EMFUpdateValueStrategy();
		strat.setConverter(new IConverter() {
			
			@Override
			public Object getToType() {
				return XMLCalendar.class;
			}
			
			@Override
			public Object getFromType() {
				return Date.class;
			}
			
			@Override
			public Object convert(Object fromObject) {
				// The DATETIME kind makes the calendar a dateTime value, so the time of day is
				// kept along with the date.
				return new XMLCalendar((Date)fromObject, XMLCalendar.DATETIME);
			}
		});
		return strat;
	}
	
	public static EMFUpdateValueStrategy stringToXmlDate(){
		
		EMFUpdateValueStrategy strat = new EMFUpdateValueStrategy();
		strat.setConverter(new IConverter() {
			
			@Override
			public Object getToType() {
				return XMLGregorianCalendar.class;
			}
			
			@Override
			public Object getFromType() {
				return String.class;
			}
			
			@Override
			public Object convert(Object fromObject) {
				try {
					GregorianCalendar calendar = new GregorianCalendar();
					// Text must match the long date-time pattern of df; otherwise the converter
					// throws so the binding reports a validation error.
					Date date = df.parse((String)fromObject);
					calendar.setTime(date);
					// The GregorianCalendar starts in the default time zone and then takes the
					// parsed instant. A new DatatypeFactory is obtained on every conversion.
					return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e.getMessage(), e);
				} catch (DatatypeConfigurationException e) {
					return null;
				}
			}
		});
		return strat;
	}
	
	/**
	 * Counterpart of stringToXmlDate: it renders the calendar with the same shared format, so the
	 * text it produces is text that stringToXmlDate can parse.
	 */
	public static EMFUpdateValueStrategy xmlDateToString(){
		
		EMFUpdateValueStrategy strat = new EMFUpdateValueStrategy();
		strat.setConverter(new IConverter() {
			
			@Override
			public Object getToType() {
				return String.class;
			}
			
			@Override
			public Object getFromType() {
				return XMLGregorianCalendar.class;
			}
			
			@Override
			public Object convert(Object fromObject) {
				// Goes through GregorianCalendar to a Date because the shared DateFormat formats
				// Date objects.
				return df.format(((XMLGregorianCalendar)fromObject).toGregorianCalendar().getTime());
			}
		});
		return strat;
	}
	
	/**
	 * Treats empty text as 0. It mirrors NumberToStringConverter, which shows 0 as empty text, so
	 * an unset number round-trips as a blank field.
	 */
	public static class StringToNumberConverter implements IConverter {
		@Override
		public Object getFromType() {
			return String.class;
		}

		@Override
		public Object getToType() {
			return Integer.class;
		}

		@Override
		public Object convert(Object fromObject) {
			if (((String) fromObject).isEmpty())
				return 0;
			// Text that is not a whole number, such as "12a", makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt((String) fromObject);
		}
	}
	
	/**
	 * Like StringToNumberConverter, but empty text becomes the current year, read from the ICU
	 * calendar at conversion time. A cleared field therefore converts to the year it is now rather
	 * than to 0.
	 */
	public static class StringToNumberConverterForYear implements IConverter {
		@Override
		public Object getFromType() {
			return String.class;
		}

		@Override
		public Object getToType() {
			return Integer.class;
		}

		@Override
        public Object convert(Object fromObject) {
            if (((String) fromObject).isEmpty()){
                        return Calendar.getInstance().get(Calendar.YEAR);
            }
            return Integer.parseInt((String) fromObject);
        }
	}
	
	public static class NumberToStringConverterForYear implements IConverter {
		@Override
		public Object getFromType() {
			return Integer.class;
		}
		
		@Override
		public Object getToType() {
			return String.class;
		}
		@Override
        public Object convert(Object fromObject) {
            // A model year of 0 is shown as the current year, not as "0". Any other integer is
            // printed as is, so 1999 gives "1999".
            if (((Integer) fromObject) == 0){
            	return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            }                      
            return String.valueOf(fromObject);
        }
	}
	
	/**
	 * Maps 0 to empty text and every other integer to its decimal string, so 0 gives "" and 42
	 * gives "42".
	 */
	public static class NumberToStringConverter implements IConverter {
		@Override
		public Object getFromType() {
			return Integer.class;
		}
		
		@Override
		public Object getToType() {
			return String.class;
		}
		@Override
		public Object convert(Object fromObject) {
			if (((Integer) fromObject) == 0)
				return "";
			return String.valueOf(fromObject);
		}
	}

	
}
