/*
 * Creates the item providers of the logs model for Log, Preferences, Profile and Rdbms objects,
 * which LogsAdapterFactory's switch dispatches to. Each is created lazily and one is shared by all
 * objects of its class. The factory answers for the five listed provider interfaces and for
 * whatever the superclass accepts. Change notifications go to its own listeners and are then
 * passed on to a parent composed factory, if one is set. dispose releases the providers that were
 * created.
 */
package com.torrimex.app.execution.logs.provider;

import com.torrimex.app.execution.logs.util.LogsAdapterFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.edit.provider.ChangeNotifier;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * The factory of the logs model's item providers, one shared provider per class that has one.
 */
public class LogsItemProviderAdapterFactory extends LogsAdapterFactory implements ComposeableAdapterFactory, IChangeNotifier, IDisposable {
	protected ComposedAdapterFactory parentAdapterFactory;

	protected IChangeNotifier changeNotifier = new ChangeNotifier();

	/**
	 * These are the provider interfaces this factory can hand out, and adapt checks requests
	 * against them.
	 */
	protected Collection<Object> supportedTypes = new ArrayList<>();

	public LogsItemProviderAdapterFactory() {
		supportedTypes.add(IEditingDomainItemProvider.class);
		supportedTypes.add(IStructuredItemContentProvider.class);
		supportedTypes.add(ITreeItemContentProvider.class);
		supportedTypes.add(IItemLabelProvider.class);
		supportedTypes.add(IItemPropertySource.class);
	}

	protected LogItemProvider logItemProvider;

	@Override
	public Adapter createLogAdapter() {
		// The provider is built on first request and then reused for every Log, so it must hold no
		// per-object state.
		if (logItemProvider == null) {
			logItemProvider = new LogItemProvider(this);
		}

		return logItemProvider;
	}

	protected PreferencesItemProvider preferencesItemProvider;

	@Override
	public Adapter createPreferencesAdapter() {
		if (preferencesItemProvider == null) {
			preferencesItemProvider = new PreferencesItemProvider(this);
		}

		return preferencesItemProvider;
	}

	protected ProfileItemProvider profileItemProvider;

	@Override
	public Adapter createProfileAdapter() {
		if (profileItemProvider == null) {
			profileItemProvider = new ProfileItemProvider(this);
		}

		return profileItemProvider;
	}

	protected RdbmsItemProvider rdbmsItemProvider;

	@Override
	public Adapter createRdbmsAdapter() {
		if (rdbmsItemProvider == null) {
			rdbmsItemProvider = new RdbmsItemProvider(this);
		}

		return rdbmsItemProvider;
	}

	@Override
	public ComposeableAdapterFactory getRootAdapterFactory() {
		// This walks up to the top of a composition, and a standalone factory returns itself. Item
		// providers pass this root to their property descriptors.
		return parentAdapterFactory == null ? this : parentAdapterFactory.getRootAdapterFactory();
	}

	public void setParentAdapterFactory(ComposedAdapterFactory parentAdapterFactory) {
		this.parentAdapterFactory = parentAdapterFactory;
	}

	@Override
	public boolean isFactoryForType(Object type) {
		// This is true for the listed interfaces, and otherwise for anything the superclass
		// accepts, meaning the model package or one of its objects.
		return supportedTypes.contains(type) || super.isFactoryForType(type);
	}

	@Override
	public Adapter adapt(Notifier notifier, Object type) {
		// This passes the factory itself as the type, so an existing adapter is found by its
		// factory. Each target then gets a single adapter from this factory, whichever interface
		// is asked for.
		return super.adapt(notifier, this);
	}

	@Override
	public Object adapt(Object object, Object type) {
		// An unsupported type gives null. For example, IItemLabelProvider on a Log returns the
		// LogItemProvider. A Class that the adapter does not implement also gives null.
		if (isFactoryForType(type)) {
			Object adapter = super.adapt(object, type);
			if (!(type instanceof Class<?>) || (((Class<?>)type).isInstance(adapter))) {
				return adapter;
			}
		}

		return null;
	}

	@Override
	public void addListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.addListener(notifyChangedListener);
	}

	@Override
	public void removeListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.removeListener(notifyChangedListener);
	}

	@Override
	public void fireNotifyChanged(Notification notification) {
		// Local listeners hear the notification first, and then it is forwarded so that listeners
		// of the whole composition see it.
		changeNotifier.fireNotifyChanged(notification);

		if (parentAdapterFactory != null) {
			parentAdapterFactory.fireNotifyChanged(notification);
		}
	}

	@Override
	public void dispose() {
		// Only the providers that were created are disposed, because a null field means that kind
		// was never requested.
		if (logItemProvider != null) logItemProvider.dispose();
		if (preferencesItemProvider != null) preferencesItemProvider.dispose();
		if (rdbmsItemProvider != null) rdbmsItemProvider.dispose();
		if (profileItemProvider != null) profileItemProvider.dispose();
	}

}
