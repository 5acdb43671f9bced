/*
 * Stand-in (stubs/): the Common Navigator Framework's view, as the web UI calls it. No RAP build of
 * the CNF is served by a registry. A ViewPart with a CommonViewer whose contents come from
 * plugin.xml as in the CNF: the extension org.eclipse.ui.navigator.viewer binds contents to the
 * view id (viewerContentBinding/includes/contentExtension pattern), and each
 * org.eclipse.ui.navigator.navigatorContent gives a contentProvider, a labelProvider and
 * dropAssistant classes. The tree's context menu takes the popup contributions for its selection,
 * double click expands or collapses a node, and tree nodes may be dragged onto each other.
 */
package org.eclipse.ui.navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

public class CommonNavigator extends ViewPart {

	private static final String VIEWER = "org.eclipse.ui.navigator.viewer";
	private static final String CONTENT = "org.eclipse.ui.navigator.navigatorContent";

	private CommonViewer commonViewer;

	public CommonViewer getCommonViewer() {
		return commonViewer;
	}

	@Override
	public void createPartControl(Composite aParent) {
		String viewerId = getViewSite().getId();
		commonViewer = new CommonViewer(viewerId, aParent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		List<CommonDropAdapterAssistant> assistants = new ArrayList<>();
		for (IConfigurationElement content : boundContents(viewerId)) {
			try {
				if (content.getAttribute("contentProvider") != null) {
					commonViewer.setContentProvider((IContentProvider) content.createExecutableExtension("contentProvider"));
				}
				if (content.getAttribute("labelProvider") != null) {
					commonViewer.setLabelProvider((IBaseLabelProvider) content.createExecutableExtension("labelProvider"));
				}
				for (IConfigurationElement drop : content.getChildren("dropAssistant")) {
					assistants.add((CommonDropAdapterAssistant) drop.createExecutableExtension("class"));
				}
			} catch (CoreException e) {
				throw new IllegalStateException("navigator content " + content.getAttribute("id"), e);
			}
		}
		commonViewer.addDoubleClickListener(this::handleDoubleClick);

		MenuManager menuManager = new MenuManager("#PopupMenu");
		menuManager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		commonViewer.getControl().setMenu(menuManager.createContextMenu(commonViewer.getControl()));
		getSite().registerContextMenu(menuManager, commonViewer);
		getSite().setSelectionProvider(commonViewer);

		Transfer[] transfers = { LocalSelectionTransfer.getTransfer() };
		commonViewer.addDragSupport(DND.DROP_MOVE, transfers, new DragSourceAdapter() {
			@Override
			public void dragStart(DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(commonViewer.getSelection());
			}

			@Override
			public void dragSetData(DragSourceEvent event) {
				event.data = LocalSelectionTransfer.getTransfer().getSelection();
			}
		});
		if (!assistants.isEmpty()) {
			commonViewer.addDropSupport(DND.DROP_MOVE, transfers, new CommonDropAdapter(commonViewer, assistants));
		}
		commonViewer.setInput(getInitialInput());
	}

	/**
	 * The contents whose id matches a contentExtension pattern bound to this viewer.
	 */
	private List<IConfigurationElement> boundContents(String viewerId) {
		List<Pattern> patterns = new ArrayList<>();
		for (IConfigurationElement binding : Platform.getExtensionRegistry().getConfigurationElementsFor(VIEWER)) {
			if ("viewerContentBinding".equals(binding.getName()) && viewerId.equals(binding.getAttribute("viewerId"))) {
				for (IConfigurationElement includes : binding.getChildren("includes")) {
					for (IConfigurationElement extension : includes.getChildren("contentExtension")) {
						patterns.add(Pattern.compile(extension.getAttribute("pattern")));
					}
				}
			}
		}
		List<IConfigurationElement> contents = new ArrayList<>();
		for (IConfigurationElement content : Platform.getExtensionRegistry().getConfigurationElementsFor(CONTENT)) {
			String id = content.getAttribute("id");
			if ("navigatorContent".equals(content.getName()) && id != null && patterns.stream().anyMatch(p -> p.matcher(id).matches())) {
				contents.add(content);
			}
		}
		return contents;
	}

	/**
	 * The input of the tree; by default the page input of the workbench page.
	 */
	protected Object getInitialInput() {
		return getSite().getPage().getInput();
	}

	/**
	 * Expands a collapsed node and collapses an expanded one.
	 */
	protected void handleDoubleClick(DoubleClickEvent anEvent) {
		if (anEvent.getSelection() instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) anEvent.getSelection()).getFirstElement();
			if (element != null && commonViewer.isExpandable(element)) {
				commonViewer.setExpandedState(element, !commonViewer.getExpandedState(element));
			}
		}
	}

	@Override
	public void setFocus() {
		if (commonViewer != null) {
			commonViewer.getControl().setFocus();
		}
	}
}
