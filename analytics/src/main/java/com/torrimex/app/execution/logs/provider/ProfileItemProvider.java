package com.torrimex.app.execution.logs.provider;

import com.torrimex.app.execution.logs.LogsPackage;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;

/**
 * The item provider of a Profile: a Log whose logs (runtimes, log databases, other profiles) the
 * parameters editor's profile page chooses among the property's choices.
 */
public class ProfileItemProvider extends LogItemProvider {

	public ProfileItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addLogsPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addLogsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Profile_logs_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Profile_logs_feature", "_UI_Profile_type"),
				 LogsPackage.Literals.PROFILE__LOGS,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}
}
