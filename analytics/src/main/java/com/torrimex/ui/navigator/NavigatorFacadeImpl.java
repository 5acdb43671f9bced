/*
 * Supplies the navigator with data from the current Session. It wraps each session runtime in a
 * LogsRuntime and builds the extra root folders that the session's permissions allow. Permission
 * checks go through that same Session. It also resynchronizes items, either on the UI thread for a
 * runtime or directly on the private and public report roots of a DataModel. Setting runtimes is
 * accepted but ignored.
 */
package com.torrimex.ui.navigator;

import com.zenriza.emf.common.base.Access;
import com.zenriza.ui.common.constante.Constante;
import com.zenriza.ui.common.resource.IResource;
import com.zenriza.ui.common.resource.ITorrimexRuntime;
import com.torrimex.app.authorization.Action;
import com.torrimex.ui.navigator.data.IPotentialResource;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.navigator.internal.data.OwnRuntime;
import com.torrimex.ui.session.LogsRuntime;
import com.torrimex.ui.session.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.widgets.Display;

public class NavigatorFacadeImpl extends NavigatorFacade
{
	public NavigatorFacadeImpl() {

	}

	/*
	 * Return all runtime (Internal and Remote)
	 */
	@Override
	Collection<ITorrimexRuntime> getRuntimesInternal()
	{
		// A new list is built on every call, and it is empty when the session has no runtimes.
		List<ITorrimexRuntime> runtimes = new ArrayList<ITorrimexRuntime>();
		for(com.torrimex.app.execution.logs.Runtime runtime : Session.getInstance().getSessionRuntimes())
		{
			runtimes.add(new LogsRuntime(runtime));
		}
		return runtimes;
	}

	/*
	 * Return Runtime root folder
	 */
	@Override
	Map<String, IResource> getNavigatorAdditionalRootsInternal()
	{
		// The roots are created fresh on each call and keyed by the Constante names. With neither
		// permission the map is empty.
		Map<String, IResource> additionalResource = new HashMap<String, IResource>();

		if (isAuthorizedInternal(Action.SESSION_SET_ACCESS)) {
			additionalResource.put(Constante.OWN_PRIVATE, new OwnPrivate());
			additionalResource.put(Constante.OWN_PUBLIC, new OwnPublic());
		}
		if (isAuthorizedInternal(Action.REPOSITORY_ACCESS)) {
			additionalResource.put(Constante.OWN_EE_REPOSITORIES, new OwnEERepositories());
		}

		return additionalResource;
	}

	@Override
	boolean isAuthorizedInternal(final Action action)
	{
		return Session.getInstance().isAuthorized(action);
	}

	@Override
	void setRuntimesInternal(List<ITorrimexRuntime> runtimes)
	{
		/* Not supported */
	}

	@Override
	public void navigatorUISynchItemInternal(Display display, final OwnRuntime runtime, final Collection<IPotentialResource> resources) {
		// A null or disposed display means nothing is queued. Otherwise the work runs later on the
		// display thread, inside the RWT UI session context, where synchronize updates the
		// runtime's children from resources.
		if(display != null && !display.isDisposed())
		{
			display.asyncExec(() -> RWT.getUISession().exec(() -> {
				runtime.synchronize(resources, true);
			}));
		}
	}

	@Override
	public void refreshSessionReportsRootFolderInternal(DataModel model, String navFolderType){
		// A null or empty value refreshes both roots. A value equal to Access.PRIVATE's or
		// Access.PUBLIC's name refreshes only that root, and any other value refreshes nothing.
		if((null == navFolderType) || (navFolderType.isEmpty())){
			model.getRoot(Constante.OWN_PRIVATE).synchronize(true);
			model.getRoot(Constante.OWN_PUBLIC).synchronize(true);
		}

		if((null != navFolderType) && (navFolderType.equals(Access.PRIVATE.getName()))){
			model.getRoot(Constante.OWN_PRIVATE).synchronize(true);
		}
		else if((null != navFolderType) && (navFolderType.equals(Access.PUBLIC.getName()))){
			model.getRoot(Constante.OWN_PUBLIC).synchronize(true);
		}
	}
}
