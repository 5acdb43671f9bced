/*
 * An SWT composite that edits a RelativeDate through a combo of four modes, a spinner for days ago
 * and a date picker. The spinner and picker are stacked in one cell, so at most one of them shows.
 * Every path runs through updateDate, which sets the model from text, reselects the combo to match
 * the model's type, picks the stack control and syncs picker and spinner to the resolved date.
 * disableListening is raised during that span so programmatic control changes don't re-enter the
 * listeners. Registered ModifyListeners receive the relative text as event data.
 */
package com.torrimex.ui.tools.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class RelativeDateWidget extends Composite
{
	CCombo comboBoxItem;
	private DateTime dateItem;
	private Spinner spinnerItem;

	RelativeDate rd ;

	/**
	 * Combo positions of the four modes; selectedIndex, 3, is the absolute-date entry.
	 */
	int todayIndex = 0;
	int yesterdayIndex = 1;
	int dayAgoIndex = 2;
	
	private int selectedIndex = 3;
	private boolean disableListening;

	public SimpleDateFormat sdf = new SimpleDateFormat(RelativeDate.dateFormat);

	final StackLayout stackLayout;
	private Composite stack;

	public RelativeDateWidget(Composite parent, int style, String label) {
		
		super(parent, SWT.NONE);

		GridLayoutFactory.fillDefaults().applyTo(this);
		GridDataFactory.fillDefaults().grab(true,false).hint(100,-1).applyTo(this);
		
		rd = new RelativeDate();
		
		setLayout(new GridLayout(label!=null?4:3, false));

		if (label!=null) {
			Label newLabel = new Label(this, SWT.NONE);
			newLabel.setText(label);
		}
		
		comboBoxItem = new CCombo(this, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true,false).hint(100,-1).applyTo(comboBoxItem);
		
		comboBoxItem.add("Today", todayIndex);
		comboBoxItem.add("Yesterday", yesterdayIndex);
		comboBoxItem.add("Days before", dayAgoIndex);		
		comboBoxItem.add("Absolute date", selectedIndex);
		comboBoxItem.setEditable(false);
		
		// the spinner (days ago) and the date picker (absolute date) share the same cell
		stackLayout = new StackLayout();
		stackLayout.marginHeight = 0;
		stackLayout.marginWidth = 0;
		stack = new Composite(this, SWT.NONE);
		stack.setLayout(stackLayout);
		GridDataFactory.fillDefaults().grab(true,false).hint(50,-1).applyTo(stack);

		spinnerItem = new Spinner(stack, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true,false).hint(50,-1).applyTo(spinnerItem);
		
		dateItem = new DateTime(stack, SWT.MEDIUM|SWT.BORDER|SWT.DROP_DOWN);
		GridDataFactory.fillDefaults().grab(true,false).hint(50,-1).applyTo(dateItem);
		
		// Days back go from 0 up to 3650.
		spinnerItem.setMaximum(10*365);
		disableListening = false;
		
		
		comboBoxItem.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e) 
			{
				if (!disableListening)
				{
					// Days-ago mode takes the spinner's current count, so 5 gives "-D5";
					// "absolute" makes updateDate read the picker.
					if (comboBoxItem.getSelectionIndex()==dayAgoIndex)
						updateDate("-D"+spinnerItem.getText());
					else
					if (comboBoxItem.getSelectionIndex()==todayIndex)
						updateDate("today");
					else
					if (comboBoxItem.getSelectionIndex()==yesterdayIndex)
						updateDate("yesterday");
					else
					if (comboBoxItem.getSelectionIndex()==selectedIndex)
						updateDate("absolute");
					// updateDate notifies only for today and yesterday, so the other two modes
					// notify here.
					if (comboBoxItem.getSelectionIndex()==dayAgoIndex || comboBoxItem.getSelectionIndex()==selectedIndex)
						notifyModification();
				}				
			}
		});
		
		dateItem.addSelectionListener(new SelectionListener()
		{

			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				if (!disableListening)
				{
					// Outside absolute mode a picked date becomes a day count: a date three days
					// back sets the spinner to 3 and the value to "-D3".
					if (comboBoxItem.getSelectionIndex()==selectedIndex)
						updateDate("absolute");
					else
					{
						spinnerItem.setSelection(offset());
						updateDate("-D"+spinnerItem.getText());
					}
					notifyModification();
				}				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) 
			{
			
			}
		});
		
		spinnerItem.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e) 
			{
				if (!disableListening)
				{
					// Only days-ago mode turns the count into a value, but listeners are told in
					// every case; updateDate adds no second notification for days-ago values.
					if(rd.isDayAgo())
						updateDate("-D"+spinnerItem.getSelection());
					notifyModification();
				}				
				
			}
		});
		
	}

	/**
	 * Re-applies the combo's current mode through updateDate; with no selection the index is -1
	 * and nothing matches.
	 */
	public void initStack() {
		if (comboBoxItem.getSelectionIndex()==dayAgoIndex)
			updateDate("-D"+spinnerItem.getText());
		else
		if (comboBoxItem.getSelectionIndex()==todayIndex)
			updateDate("today");
		else
		if (comboBoxItem.getSelectionIndex()==yesterdayIndex)
			updateDate("yesterday");
		else
		if (comboBoxItem.getSelectionIndex()==selectedIndex)
			updateDate("absolute");

	}

	// number of whole days between the date picker value and now
	private  int offset() {
		// Rounded division. getCalendar keeps the current time of day, so a date k days back
		// gives about k. Future dates give a negative value.
		return (int) Math.round((System.currentTimeMillis()-getCalendar(dateItem).getTime().getTime())/(1000d*60d*60d*24d));
	}

	/**
	 * Takes a mode keyword or a stored value such as "-D3", "today" or yyyy/MM/dd text; "absolute"
	 * is replaced by the picker's date formatted as text.
	 */
	void updateDate(String value) 
	{
		disableListening = true;
		try
		{
			// Left null for today and yesterday, so the stack shows neither spinner nor picker.
			stackLayout.topControl = null;
			
			if (value.equals("absolute"))
			{
				stackLayout.topControl = dateItem;
				rd.setRelativeDate(dateToString((getCalendar(dateItem).getTime())));
			} else
				rd.setRelativeDate(value);
			
			if (rd.isDayAgo()) 
			{
				stackLayout.topControl = spinnerItem;
				comboBoxItem.select(dayAgoIndex);
			} else if (rd.isToday()) 
				comboBoxItem.select(todayIndex);
			else if (rd.isYesterday()) 
				comboBoxItem.select(yesterdayIndex);
			else          				
				comboBoxItem.select(selectedIndex);
			
			// Absolute text that is no date leaves the picker as it is.
			Date date = rd.getAbsoluteDate();
			if (date != null)
				updateDateTime(dateItem, date);
			
			// The spinner follows the picker: a past date shows its day count, and today or a
			// future date shows 0.
			long offset = offset();
			if (offset>0)
				spinnerItem.setSelection((int)offset);
			else
				spinnerItem.setSelection(0);
			
			// The tooltip shows the resolved date as yyyy/MM/dd.
			dateItem.setToolTipText(rd.getAbsoluteStrDate());
			
			stack.layout();

		} 
		finally 
		{
			disableListening = false;
		}
		// Runs after listening is re-enabled; absolute and days-ago results are not notified here.
		if (!(value.equals("absolute") || rd.isDayAgo()))
			notifyModification();
	}

	int dateTimeWith = 50;
	int spinnerWidth = 45;

	/**
	 * Uses the picker's year, month and day but the current time of day, which offset() depends
	 * on. DateTime months are zero-based like Calendar's, so they are copied directly.
	 */
	public static Calendar getCalendar(DateTime dt) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, dt.getYear());
		cal.set(Calendar.MONTH, dt.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, dt.getDay());
		return cal;
	}

	public static void updateDateTime(DateTime dateItem, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		dateItem.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	private String dateToString(Date date) {
		return sdf.format(date);
	}

	private Date stringToDate(String string) {
		try {
			return sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	String defaultValue;

	/**
	 * Also applies the default at once, so it becomes the current value too.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		setValue(defaultValue);
	}

	public void setValue(String string) {
		updateDate(string);
	}

	public String getValue() {
		return rd.getValue();
	}

	public DateTime getDateTime() {
		return dateItem;
	}

	/**
	 * Sends one ModifyEvent carrying the relative text, such as "-D3", as data. Listeners are
	 * called while the list lock is held, so add and remove calls from other threads wait until
	 * delivery ends.
	 */
	private void notifyModification() {
		synchronized (listeners) {
			if (listeners.size()>0) {
				Event e = new Event();
				e.widget = this;
				ModifyEvent event = new ModifyEvent(e);
				event.widget = this;
				event.data = rd.getRelativeDate();
				event.display = getDisplay();
				for (ModifyListener listener : listeners) {
					listener.modifyText(event);
				}
			}
		}
	}

	List<ModifyListener> listeners = new ArrayList<ModifyListener>();

	public void addModifyListener(ModifyListener m) {
		synchronized (listeners) {
			listeners.add(m);
		}
	}

	public void removeModifyListener(ModifyListener m) {
		synchronized (listeners) {
			listeners.remove(m);
		}
	}

	/**
	 * Resolved against the current time on each call, so "today" moves as days pass.
	 */
	public Date getDate() {
		return rd.getAbsoluteDate();
	}

}
