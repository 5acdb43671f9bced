/*
 * Finds, among the property descriptors the delegator supplies for an EObject, the one whose id
 * equals the feature's name, or returns null when none does.
 */
package com.torrimex.ui.tools.forms;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;

public class Tools {
	public static IItemPropertyDescriptor getItemPropertyDescriptor(EObject object, EStructuralFeature feature, AdapterFactoryItemDelegator afid) {
		List<IItemPropertyDescriptor> list = afid.getPropertyDescriptors(object);
		for (IItemPropertyDescriptor ipd : list) {
			String id = ipd.getId(object);
			// Matching compares the descriptor id with the feature's name as plain strings.
			if (id.equals(feature.getName())) {
				return ipd;
			}
		}
		return null;
	}
}
