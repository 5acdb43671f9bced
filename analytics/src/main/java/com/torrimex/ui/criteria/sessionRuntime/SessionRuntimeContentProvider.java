package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
import com.torrimex.ui.tools.table.ISessionViewer;
import com.torrimex.ui.tools.table.StbTreeTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The Class SessionRuntimeContentProvider is the implementation od ITreeContentProvider. </br> Used to fill the SessionRuntimeView with information corresponding to
 * SessionRuntime
 * 
 */
public class SessionRuntimeContentProvider implements ITreeContentProvider, ISessionViewer {

	// liste java des sessions
	private SessionRuntimeList			sessRunlist;

	private TreeViewer					tv;

	/**
	 * One container per parent session id. The map is recreated on every input change.
	 */
	private Map<String, VirtualChildSessionContainer> sessionVirtualChildContainer;
	private boolean hideSessionsActions;
	

	/**
	 * When hideSessionsActions is true, getChildren never lists or loads actions.
	 */
	public SessionRuntimeContentProvider(boolean hideSessionsActions) {
		super();
		this.hideSessionsActions = hideSessionsActions;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The viewer must be a TreeViewer, and both inputs must be SessionRuntimeList or null, or
		// the casts throw.
		tv = (TreeViewer) viewer;

		if (newInput != null)
			((SessionRuntimeList) newInput).getChangeListener().add(this);
		if (oldInput != null)
			((SessionRuntimeList) oldInput).getChangeListener().remove(this);

		// This is null after setInput(null), and getElements and getChildren would then throw.
		sessRunlist = (SessionRuntimeList) newInput;
		
		
		//initialisation
		sessionVirtualChildContainer = new HashMap<String, VirtualChildSessionContainer>();

	}

	/**
	 * Build group is the other way to display the session with group. </br> If there is no groups, it is the same viewing
	 */
	@Override
	public void buildGroup() {
		// Does nothing without a list or with no sessions.
		if (sessRunlist == null || sessRunlist.getSessionRuntimeList().isEmpty()) {
			return;
		}
		
		//reinitialisation
		((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).cleanGroup();

		// Held in a local because setInput(null) can pass through inputChanged and set sessRunlist
		// to null before the input is restored.
		SessionRuntimeList runtimeList = sessRunlist;
		tv.setInput(null);
		tv.setInput(runtimeList);
		// Every session is passed as an addition, with nothing removed or updated, so the empty
		// collections are never written to.
		refreshUI(new ArrayList<Object>(sessRunlist.getSessionRuntimeList()), Collections.emptyList(), Collections.emptySet());
	}

	/**
	 * In standalone mode every session sits at the root. Otherwise only sessions without a parent
	 * do.
	 */
	@Override
	public Object[] getElements(Object inputElement) {

		//si on a demandé a fusionner les parents et les enfants 
		if (sessRunlist.isSessionChildStandalone()) return sessRunlist.getSessionRuntimeList().toArray();
		else
			//retourne la liste des racines à savoir les noeuds sans parents
			return sessRunlist.getRoots().toArray();
		
	}

	/**
	 * Only sessions report a parent. Actions and containers return null.
	 */
	@Override
	public Object getParent(Object element) {

		if (element instanceof SessionRuntime) {
			SessionRuntime session = (SessionRuntime) element;
			return sessRunlist.getParent(session.getId());
		} 
		
		return null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		
		// Result order: the session's actions first, then either the single container or its child
		// sessions.
		List<Object> childrens = new ArrayList<Object>();
		
		if (parentElement instanceof SessionRuntime) {
			SessionRuntime session = (SessionRuntime)parentElement;
			List<Object> allChilds = new ArrayList<Object>();
			allChilds.addAll(sessRunlist.getSessionsChildSession(session.getId()));
			
			//pas de gestion d'action si on est en mode hide 
			if (!hideSessionsActions) {
				// Uses the cached action list. Without one, this call only starts loading it and
				// returns no actions for the session.
				if (sessRunlist.getSessionsActionsRuntime().containsKey(session.getId())) {
					childrens.addAll(sessRunlist.getSessionsActionsRuntime().get(session.getId()).getChildren(session));
				}  else {
					
					//on calcule les actions de la session
					computeSessionActionsChildrens(session);
					
				}
			}
			
			//on evalu si on doit faire le regroupement des sessions enfant
			boolean displayVirtualNode = allChilds.size()>=getMaxNumberSess();
			
			VirtualChildSessionContainer  container = sessionVirtualChildContainer.get(session.getId());
			
			if (displayVirtualNode) {
				if (container==null) {
					container = new VirtualChildSessionContainer(session);
					sessionVirtualChildContainer.put(session.getId(), container);
				}
				//on vide pour pas les ajouter plusieur fois
				container.getChildren().clear();
			}
			
			//on ajoute au container les references 
			if (allChilds.size()>=getMaxNumberSess()) {
				for (Object child : allChilds) {
					container.addSession((SessionRuntime) child);
				}
				
				childrens.add(container);
			} else {
				childrens.addAll(allChilds);
			}
			
			return childrens.toArray();
			
			
		} else if (parentElement instanceof ActionRuntime) {
			
			
			//si on a des enfants
			childrens.addAll(sessRunlist.getSessionsActionsRuntime().get(((ActionRuntime )parentElement).getSessionId()).getChildren((ActionRuntime) parentElement));
			
			//sinon on ajoute les sessions executees par l'action
			if (childrens.isEmpty()) {
				ActionRuntime actionRuntime = (ActionRuntime)parentElement;
				// Executed sessions are looked up only for this technology, and only when the
				// action has no action children.
				if (actionRuntime.getTechnology().equals("com.zenriza.engine.actionCodes.ExecDeliveryActionCodeI")) {
					List<SessionRuntime> sessChildrens = sessRunlist.getActionExecutedSession(actionRuntime.getSessionId(), actionRuntime.getActionId());
					if (sessChildrens!=null && !sessChildrens.isEmpty()) {
						childrens.addAll(sessChildrens);
					}
				}
			}
			
			return childrens.toArray();
			
			
		} else if (parentElement instanceof VirtualChildSessionContainer) {
			return ((VirtualChildSessionContainer)parentElement).getChildren().toArray();
		}
		
		return Collections.EMPTY_LIST.toArray();
	}
	
	
	/**
	 * permet de suprimer les enfants d'une session
	 * @param sessionRuntime
	 */
	public  void clearSessionActions(SessionRuntime sessionRuntime) {
		
		// Removes the session's actions, its container and the container's child sessions from
		// both the viewer and sessRunlist. An action list must exist for the session.
		Set<Object> sessionToUpdate = new HashSet<Object>();
		
		sessionToUpdate.add(sessionRuntime);
		
		//on recupere l'action liste de la session
		ActionRuntimeList actionRuntimeList = sessRunlist.getSessionsActionsRuntime().get(sessionRuntime.getId());
		
		
		// The values are copied before the list is disposed and unmapped, so their viewer items
		// can still be removed afterwards.
		List<Object> toRemove = new ArrayList<Object>(actionRuntimeList.getMap().values());
		
		//on se retire des listes 
		actionRuntimeList.getChangeListener().remove(this);
		
		
		//On désinscrit l'action manager
		actionRuntimeList.dispose(sessRunlist.getSessionManager());
		
		//on supprime la liste d'actions de la session
		sessRunlist.getSessionsActionsRuntime().remove(sessionRuntime.getId());
		
		// The container itself stays in the map, but its child sessions are removed from
		// sessRunlist for good.
		if (sessionVirtualChildContainer.containsKey(sessionRuntime.getId())) {
			
			toRemove.add(sessionVirtualChildContainer.get(sessionRuntime.getId()));
			
			for (final SessionRuntime sessionChildsSession : sessionVirtualChildContainer.get(sessionRuntime.getId()).getChildren() ) {
				 
				//on le supprime
				sessRunlist.removeSessionRuntime(sessionChildsSession.getId());
				
				toRemove.add(sessionChildsSession);
			}
			
			
		}
		
		//on les supprime directement du viewer
		tv.remove(sessionRuntime, toRemove.toArray());
		
		// With the action list gone, the next getChildren call for this session rebuilds it
		// through computeSessionActionsChildrens.
		tv.refresh(sessionRuntime);
	}
	
	
	/**
	 * Compute session an session action childrens.
	 * @param sessionRuntime the session
	 */
	public void computeSessionActionsChildrens(SessionRuntime sessionRuntime) {
		
		// Display.getCurrent() returns null off the UI thread, and that value is passed on
		// unchanged.
		Display display = Display.getCurrent();

		if (!sessRunlist.getSessionsActionsRuntime().containsKey(sessionRuntime.getId())) {

			// The list id is the list id, "/", and the session id, e.g. "L1" and "S7" give
			// "L1/S7".
			ActionRuntimeList actionRuntimeList = new ActionRuntimeList(sessRunlist.getId() + "/" + sessionRuntime.getId(), sessRunlist.getSessionManager(),
					sessionRuntime.getId()) {
				
				public void updateMenuAction() {
				}
				
				public void afterRefresh() {
				}
			};

			//on inscrit comme listener a l'action liste
			actionRuntimeList.getSessionChangeListener().add(this);

			//on positionne la liste d'action sur la session
			sessRunlist.getSessionsActionsRuntime().put(sessionRuntime.getId(), actionRuntimeList);

			// The list is registered as listener and mapped before it is filled.
			actionRuntimeList.addSessionRuntime(sessionRuntime, false);

			actionRuntimeList.refreshSessionActions(display, sessionRuntime.getIter(), true);
		} else {
			// An existing list is refreshed, not recreated.
			sessRunlist.getSessionsActionsRuntime().get(sessionRuntime.getId()).refreshSessionActions(display, sessionRuntime.getIter(), true);
		}
	}
	
	
	/**
	 * 
	 * @return le nombre de sessions enfants a partir duquel on les regroupe
	 */
	private int getMaxNumberSess() {
		//on retourne 1 pour regrouper toujours 
		return 1;
	}
	

	
	@Override
	public boolean hasChildren(Object element) {
		
		//si c'est une sessionRuntime ==> les enfants peuvent etre soient des actions (contenu ou passage sur un autre graphe),
		//soit une autre session soit les 2
		if (element instanceof SessionRuntime || element instanceof VirtualChildSessionContainer) {
			// Sessions and containers always report children, so an expander shows even when they
			// turn out empty.
			return true;
		}
		//si c'est une action
		else if (element instanceof ActionRuntime ) {
			
			//on verifie si c'est un execute delivery
			if ( ((ActionRuntime) element).getTechnology() != null && ((ActionRuntime) element).getTechnology().equals("com.zenriza.engine.actionCodes.ExecDeliveryActionCodeI")) {
				// Delivery actions always report children. Any other action needs a registered
				// action list.
				return true;
			}
			
			else if ( sessRunlist.getSessionsActionsRuntime().get(((ActionRuntime) element).getSessionId()).getChildren(element).toArray().length>0)
				return true;
			
		}
		
		else if (element instanceof StbTreeTable.WrappedContentProvider.Group ) {
			// Groups count only when they hold at least one child.
			if (((StbTreeTable.WrappedContentProvider.Group)element).getChildren()>0) return true;
		}
		
		else {
			// Any unrecognised element type also reports children.
			return true;
		}
		
		return false;
	}
	
	/**
	 * 
	 * Classe qui va contenir toutes les sessions enfants d'un noeud session
	 */
	public class VirtualChildSessionContainer   {
		
		/**
		 * Getting the text or label always gives "All Child Sessions". The child list is filled by
		 * getChildren.
		 */
		SessionRuntime parent;
		
		List<SessionRuntime> sessionChild;
		
		public void addSession(SessionRuntime sessionRuntime) {
			sessionChild.add(sessionRuntime);
		}
		
		public VirtualChildSessionContainer(SessionRuntime parent) {
			super();
			this.parent = parent;
			sessionChild = new  ArrayList<SessionRuntime>();
		}

		public String getText() {
			return "All Child Sessions";
		}
		
		public List<SessionRuntime> getChildren() {
			return sessionChild;
		}
		
		public SessionRuntime getParent() {
			return parent;
		}
		
		@Override
		public String toString() {
			return "All Child Sessions";
		}
		
	}
	
	// ********************Fonctions d'update du TreeViwer*******************************************
	
	
	/**
	 * refresh simply the entire viewer.
	 */
	public void refreshHeader() {

		// Redraw is always turned back on, even if the refresh throws.
		try {
			tv.getTree().setRedraw(false);
			tv.refresh();
		} finally {
			tv.getTree().setRedraw(true);
		}
	}

	public void refresh() {

		try {
			tv.getTree().setRedraw(false);
			tv.refresh();
		} finally {
			tv.getTree().setRedraw(true);
		}
	}

	/**
	 * Refresh the the Viewer with all changes in the SessionRuntimeList </br> Objects to remove listed are refreshed
	 */
	public void refreshUI(final List<Object> objectsToAdd, List<Object> objectsToRemove, final Set<Object> objectsToUpdate) {		
		
		// The whole update is dropped, not deferred, while the viewer is busy.
		if (!tv.isBusy()) {
			try {
				tv.getTree().setRedraw(false);
				
				//suppresion des sessions a supprimer
				for (final Object sessionRuntime : objectsToRemove) {
					// The element returned by removeElement is added to objectsToUpdate, so that
					// set must be modifiable whenever there are removals.
					final Object o = ((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).removeElement(sessionRuntime);
					//identification possible mise a jour des parents
					objectsToUpdate.add(o);
				}
				
				//ajout des l'objets a ajouter
				for (final Object objectRuntime : objectsToAdd) {
					
					// Only sessions are added. Other object types are ignored.
					if (objectRuntime instanceof SessionRuntime) {
						// fusion parent enfant
						boolean addSession = true;
						// In merged mode a non-root session is taken off the root level so it
						// appears only under its parent.
						if (!sessRunlist.isSessionChildStandalone()) {
							// si ce n'est pas une racine
							if (!sessRunlist.getRoots().contains(objectRuntime)) {
								// On l'enleve pour ne pas etre present mulitplement
								// dans la liste
								((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).removeElement(objectRuntime);
								addSession = false;
							}
						}
	
						if (addSession) {
							
							((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).addElement(objectRuntime, sessRunlist.isSessionChildStandalone());
						}
					}
				}
						
				//puis on met a jour les parents(et s'ils ont des groupe et que cela est activi on les actualise)
				for (Object toUpdate:objectsToUpdate) {
					((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).updateElement(toUpdate, sessRunlist.isSessionChildStandalone());
				}

			} finally {
				tv.getTree().setRedraw(true);
			}
		}
		
	}
	

	/**
	 * permet de recuperer la liste des SessionRuntime présent sur la racine du tree
	 * 
	 * @return
	 */
	private List<SessionRuntime> getTreeSessionRuntimeRoot() {
		// Collects sessions from the top-level tree items, looking inside groups through the
		// content provider.
		List<SessionRuntime> treeRoot = new ArrayList<SessionRuntime>();
		
		for (TreeItem treeItem : tv.getTree().getItems()) {
			if (treeItem.getData() instanceof SessionRuntime) {
				treeRoot.add((SessionRuntime)treeItem.getData());
			} else if (treeItem.getData() instanceof StbTreeTable.WrappedContentProvider.Group) {
				for (Object elt : ((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).getAllChildrens(treeItem.getData())) {
					if (elt instanceof SessionRuntime) {
						treeRoot.add((SessionRuntime)elt);
					}
				}
			}
		}
		
		return treeRoot;
	}
	
	/**
	 * Met a jour l'arbre selon le mode d'affichage des sessions enfants (detachees ou non).
	 */
	public void refreshChildMode() {
		
		// The callback is posted with asyncExec so the tree is changed on the UI thread.
		sessRunlist.refresh(tv.getTree().getDisplay(), false, new Runnable() {
			
			@Override
			public void run() {
				
				tv.getTree().getDisplay().asyncExec(new Runnable() {
					
					@Override
					public void run() {
						
						// on recupere les racines de l'arbre
						List<SessionRuntime> treeRoot = getTreeSessionRuntimeRoot();
						
						
						// on separe les enfants des parents, sortant tous les enfants
						// (sans parent) de la liste
						if (sessRunlist.isSessionChildStandalone()) {
							// cas ou l'on doit afficher les enfants
							
							Collection<SessionRuntime> sessions = sessRunlist.getSessionRuntimeList();

							// Standalone mode: every session not already at the root level is
							// added there.
							for (SessionRuntime sessionRuntime : sessions) {

								// si la session n'est pas dans l'arbre
								if (!treeRoot.contains(sessionRuntime)) {
									// on l'ajoute
									
									if (tv.getContentProvider() instanceof StbTreeTable.WrappedContentProvider) {
										((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).addElement(sessionRuntime, sessRunlist.isSessionChildStandalone());
									}
								}
							}
						}
						// autrement, on doit supprimer les enfants de la liste 
						else {
							
							// Merged mode: sessions shown at the root that have a parent are
							// removed from the root level.
							List<Object> removedSessionRuntime = new ArrayList<Object>();
							
							//on recupere les sesion a supprimer de la liste
							for (SessionRuntime sessionRuntime : sessRunlist.getSessionRuntimeList()) {
								// si dans le noeud racine mais n'est pas une racine
								if (treeRoot.contains(sessionRuntime) && !sessRunlist.getRoots().contains(sessionRuntime)) {
									// on le retire du noeud racine
									
									if (tv.getContentProvider() instanceof StbTreeTable.WrappedContentProvider) {
										removedSessionRuntime.add(((StbTreeTable.WrappedContentProvider) tv.getContentProvider()).removeElement(sessionRuntime));
									}
								}
							}
							
							//apres avoir recolté les session parents d'enfant ,on les mets a jour
							//ce qui permet de mettre a jour des groupes etc
							for (Object sessionRuntime:removedSessionRuntime) {
								//representant un parent d'un enfant qui viens d'etre supprimer
								if (sessionRuntime instanceof SessionRuntime) {
									// Scans every parent's child set to find which parents held a
									// removed session, then refreshes those parents.
									for (String sessionId:sessRunlist.getSessionChildSessions().keySet() ) {
										if (sessRunlist.getSessionChildSessions().get(sessionId).contains((SessionRuntime)sessionRuntime)) {
											tv.update(sessRunlist.getSession(sessionId), null);
											tv.refresh(sessRunlist.getSession(sessionId));
										}
									}
								}
							}
							
						}						
					}
				});
			}
		}, false, true);
	}
	
	public void refreshElement(Object element) {
		tv.refresh(element);
	}

	/**
	 * Add objects under a session in the viewer.
	 * 
	 * @param sessionRuntime
	 *            the session
	 * @param objects
	 *            the objects to add
	 */
	public void addSessionActions(Object sessionRuntime, Object[] objects) {
		tv.add(sessionRuntime, objects);

	}

	
}
