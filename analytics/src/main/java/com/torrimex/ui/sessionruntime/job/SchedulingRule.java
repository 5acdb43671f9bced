package com.torrimex.ui.sessionruntime.job;

import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.swt.widgets.Display;

public class SchedulingRule implements ISchedulingRule {

	public static SchedulingRule instance;

	private SchedulingRule() {
		super();
	}

	/**
	 * Retourne l'instance associée à la session courante.
	 * 
	 * <br/>
	 * <b>Fonction RAP.</b>
	 * 
	 * @param display
	 *            pour s'assurer que l'objet est bien créé dans la session de l'UI
	 * @return l'instance associée à la session courante.
	 */
	public static SchedulingRule getInstance(final Display display) {
		// Résultat local : le champ statique est partagé entre les sessions
		final SchedulingRule[] result = new SchedulingRule[1];
		// syncExec runs the lookup on this display's UI thread, where SingletonUtil sees the
		// session, and blocks until result[0] is set.
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				result[0] = SingletonUtil.getSessionInstance(SchedulingRule.class);
				instance = result[0];
			}
		});
		return result[0];
	}

	@Override
	public boolean contains(final ISchedulingRule rule) {
		if (this == rule) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isConflicting(final ISchedulingRule rule) {
		// Conflicts only with itself, so this session's jobs run one at a time while other
		// sessions' rules never block them.
		if (this == rule) {
			return true;
		}
		return false;
	}

}
