/*
 * Contract for something that holds a session runtime list and can refresh it.
 */
package com.torrimex.ui.criteria.editor.page;

import com.torrimex.ui.sessionruntime.SessionRuntimeList;

public interface SessionListInfo {

	public SessionRuntimeList getSessionRuntimeList();

	void refreshSessionList();

}
