/*
 * Exposes the string value of a relative-date widget as an observable value. It caches the last
 * value read and listens for widget modify events. It fires a value change only when the new value
 * differs from the cached one. Disposing the widget also disposes this observable.
 */
package com.torrimex.ui.tools.binding;

import com.torrimex.ui.tools.date.RelativeDateWidget;

import java.util.Objects;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

public class RelativeDateObservableValue extends AbstractObservableValue {

	private Object cachedValue;
	private boolean updating;

	private RelativeDateWidget dateTime;

	public RelativeDateObservableValue(RelativeDateWidget dateTime) {
		this.dateTime = dateTime;
		this.dateTime.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				RelativeDateObservableValue.this.dispose();
			}
		});

		// Called directly, so the cache and the modify listener exist from construction rather
		// than only once a first listener is added.
		firstListenerAdded();
	}

	public Object getValueType() {
		return String.class;
	}

	ModifyListener listener = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent e) {
			// Events raised while doSetValue writes are skipped; doSetValue reports the change
			// itself afterwards.
			if (!isDisposed() && !updating) {

				notifyIfChanged();
			}

		}
	};

	protected void firstListenerAdded() {
		cachedValue = doGetValue();
		// Removing the listener first keeps it registered only once if this method runs again.
		dateTime.removeModifyListener(listener);
		dateTime.addModifyListener(listener);
	}

	protected void lastListenerRemoved() {
		dateTime.removeModifyListener(listener);
		cachedValue = null;
	}

	private void notifyIfChanged() {
		if (hasListeners()) {
			Object oldValue = cachedValue;

			Object newValue = cachedValue = doGetValue();
			// Objects.equals handles nulls: null to null fires nothing, while null to some text
			// fires a diff.
			if (!Objects.equals(oldValue, newValue)) {
				fireValueChange(Diffs.createValueDiff(oldValue, newValue));
			}
		}
	}

	protected Object doGetValue() {
		return dateTime.getValue();
	}

	protected void doSetValue(Object value) {
		updating = true;
		try {
			dateTime.setValue((String)value);
		} finally {
			updating = false;
		}
		notifyIfChanged();
	}

	@Override
	public synchronized void dispose() {
		checkRealm();
		if (!isDisposed()) {
			// Only touches the widget if it is not yet disposed.
			if (!dateTime.isDisposed()) {
				dateTime.removeModifyListener(listener);
			}
			listener = null;
			cachedValue = null;
		}
		super.dispose();
	}	
}
