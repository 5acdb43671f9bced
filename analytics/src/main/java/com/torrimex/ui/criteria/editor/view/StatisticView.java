/*
 * Shows summed statistics for the action or session selected in one of three editor types, as a
 * two-column name/value table. Each selection change builds a fresh VariableRuntimeList from the
 * engine session manager wrapper's counts and sets it as the table input. Each key is renamed to
 * the label of its matching Statistic. Keys without a Statistic or without a label are left out.
 * Any other part, or a failed lookup, sets a null input, which empties the table.
 */
package com.torrimex.ui.criteria.editor.view;

import com.zenriza.engine.log.aggregation.Aggregates;
import com.torrimex.app.execution.logs.Statistic;
import com.torrimex.app.session.criteria.presentation.ActionRuntimeFormEditor;
import com.torrimex.app.session.criteria.presentation.CriteriaEditor;
import com.torrimex.ui.criteria.editor.page.ActionRuntimeFormEditorPage;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryFormEditor;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.EngineSessionManagerWrapper;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class StatisticView extends ViewPart {
	/**
	 * Replaced by a new list after each lookup; setting the new input makes the content provider
	 * stop listening to the old one.
	 */
	private VariableRuntimeList varRuntimeList;

	/**
	 * Passes each workbench selection change to setSelection; it is added in createPartControl and
	 * removed in dispose.
	 */
	private ISelectionListener listener = new ISelectionListener() {

		public void selectionChanged(IWorkbenchPart part, ISelection selection) {

			setSelection(part, selection);

		}

	};

	private VariableTableComposite varTab;

	/**
	 * The constructor.
	 */
	public StatisticView() {
	}

	@Override
	public Image getTitleImage() {
		return super.getTitleImage();
	}

	/**
	 * A part that is none of the three editor types, including this view itself, empties the
	 * table. The table keeps its current rows when the selection is not structured, the engine
	 * session manager wrapper is null, or the first element is neither an ActionRuntime nor a
	 * SessionRuntime.
	 */
	public void setSelection(IWorkbenchPart part, ISelection selection) {
		if (!(part instanceof ActionRuntimeFormEditor) && !(part instanceof CriteriaEditor)
				&& !(part instanceof DeliveryFormEditor)) {
			varTab.setInput(null);
			return;
		}

		if (selection instanceof StructuredSelection) {
			Object object = ((StructuredSelection) selection).getFirstElement();
			EngineSessionManagerWrapper em = Session.getInstance().getEngineSessionManagerWrapper();
			if (em != null) {
				Map<String, Statistic> statistics = Session.getInstance().getStatistics();
				if (object instanceof ActionRuntime) {
					ActionRuntime action = (ActionRuntime) object;
					try {
						// Set to the id of the active ActionRuntimeFormEditorPage when the part is
						// an ActionRuntimeFormEditor. It stays null for other parts and for other
						// active pages.
						String uuid = null;
						if (part instanceof ActionRuntimeFormEditor
								&& ((ActionRuntimeFormEditor) part).getActivePageInstance() instanceof ActionRuntimeFormEditorPage) {
							ActionRuntimeFormEditorPage page = (ActionRuntimeFormEditorPage) ((ActionRuntimeFormEditor) part)
									.getActivePageInstance();
							uuid = page.getId();
						}
						// Example: an ActionRuntime selected in a DeliveryFormEditor is not in a
						// CriteriaEditor and has no page id, so agg stays null and the table is
						// emptied.
						Aggregates agg = null;
						if (part instanceof CriteriaEditor) {
							/**
							 * Récupération de la liste des sessions sur la sélection du tree des sessions
							 */
							ActionRuntimeList actionRuntimeList = ((CriteriaEditor) part).getSessionRuntimeList()
									.getSessionsActionsRuntime().get(action.getSessionId());

							agg = em.getActionStatistic(actionRuntimeList.getId(), action.getSessionId(),
									action.getSessIter(), action.getActionId(), action.getActionIter());
						} else if (uuid != null) {
							agg = em.getActionStatistic(uuid, action.getSessionId(), action.getSessIter(),
									action.getActionId(), action.getActionIter());
						}
						if (agg != null) {
							// Entries are added before the list becomes the table input, so no
							// listener is registered yet. The viewer reads them all through
							// getElements when setInput runs.
							varRuntimeList = new VariableRuntimeList();
							Map<String, Long> map = agg.sumAll();
							for (String name : map.keySet()) {
								Long value = map.get(name);
								VariableRuntime varS = new VariableRuntime();
								String label = null;
								Statistic stat = statistics.get(name);
								if (stat != null) {
									label = stat.getLabel();
								}
								// Example: sumAll gives {"k": 5} and the Statistic for "k" has the
								// label "Rows", so the table shows a row Rows / 5. A null value
								// gives a row with a name and no value set.
								if (label != null) {

									name = label;
									varS.setName(name);
									if (value != null) {
										varS.setValue(String.valueOf(value));
									}
									varRuntimeList.addVariableRuntime(varS);
								}
							}
							varTab.setInput(varRuntimeList);
						} else {
							varTab.setInput(null);
						}

					} catch (Exception e) {
						// Any failure is printed, and the table is cleared.
						e.printStackTrace();
						varTab.setInput(null);

					}

				} else if (object instanceof SessionRuntime) {
					SessionRuntime session = (SessionRuntime) object;
					try {
						// Here a null map still sets an empty, non-null list as the input rather
						// than a null input.
						varRuntimeList = new VariableRuntimeList();
						Map<String, Long> map = em.getSessionStatistic(session.getId());
						if (map != null) {
							for (String name : map.keySet()) {
								Statistic stat = statistics.get(name);
								if (stat != null) {
									String label = statistics.get(name).getLabel();
									if (label != null) {
										Long var = map.get(name);
										if (var != null) {
											VariableRuntime varS = new VariableRuntime();
											varS.setName(label);
											varS.setValue(String.valueOf(var));
											varRuntimeList.addVariableRuntime(varS);
										}

									}
								}

							}
						}
						varTab.setInput(varRuntimeList);
					} catch (Exception e) {
						e.printStackTrace();
						varTab.setInput(null);

					}

				}
			}
		}
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// The table must exist before the first setSelection call, since that call writes to it.
		varTab = new VariableTableComposite(parent, SWT.NONE);
		// Fills the table from the part and selection already active when the view opens; the
		// listener only reports later changes.
		setSelection(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().getActivePart(),
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection());
		ISelectionService service = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getService(ISelectionService.class);
		service.addSelectionListener(listener);
	}

	@Override
	public void dispose() {
		super.dispose();

		// Removes the listener from the same service it was added to in createPartControl, so
		// selection changes stop reaching the disposed view.
		ISelectionService service = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getService(ISelectionService.class);
		service.removeSelectionListener(listener);
		varRuntimeList = null;
	}

	public void setFocus() {
	}

}
