package com.fenrora.emf.common.model.utils;

import com.zenriza.emf.common.base.Identifiable;
import com.zenriza.emf.common.base.impl.TorrimexResourceImpl;
import com.torrimex.ui.tools.pages.IPageController;
import com.torrimex.ui.tools.pages.Page;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Page that can report a database id and a resource name for the items it shows.
 */
public abstract class IdentifiablePage extends Page
{

	/**
	 * Creates a new empty {@link Page} containing nothing by itself
	 * 
	 * @param editor
	 *            The parent editor
	 * @param root
	 *            The displayed edited object, the mastered one
	 * @param domain
	 *            The editing domain
	 * @param controller
	 *            The parent controller
	 * @param adapterFactory
	 *            The adapter factory used to draw everything
	 */
	public IdentifiablePage(FormEditor editor, EObject root, EditingDomain domain, IPageController controller,
			ComposedAdapterFactory adapterFactory, boolean createActionEnable, boolean deleteActionEnable, String id,
			boolean showButtonComposite)
	{
		super(editor, root, domain, controller, adapterFactory, createActionEnable, deleteActionEnable, id,
				showButtonComposite);
	}

	/**
	 * Creates a new empty {@link Page} containing nothing by itself
	 * 
	 * @param editor
	 *            The parent editor
	 * @param root
	 *            The displayed edited object, the mastered one
	 * @param domain
	 *            The editing domain
	 * @param controller
	 *            The parent controller
	 * @param adapterFactory
	 *            The adapter factory used to draw everything
	 */
	public IdentifiablePage(FormEditor editor, EObject root, EditingDomain domain, IPageController controller,
			ComposedAdapterFactory adapterFactory, boolean createActionEnable, boolean deleteActionEnable, String id)
	{
		super(editor, root, domain, controller, adapterFactory, createActionEnable, deleteActionEnable, id);
	}

	/**
	 * Returns the database id of Identifiable items, and null for any other item, including null.
	 */
	public Long getItemId(Object item)
	{
		if (item instanceof Identifiable)
		{
			return ((Identifiable) item).getDb_Id();
		}
		return null;
	}

	/**
	 * Only TorrimexResourceImpl items have a name here. Every other item, including null, yields
	 * null.
	 */
	public String getItemName(Object item)
	{
		if (item instanceof TorrimexResourceImpl)
		{
			return ((TorrimexResourceImpl) item).getResourceName();
		}
		return null;
	}
}
