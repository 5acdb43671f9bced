/*
 * Stand-in (stubs/): the part of the Common Navigator Framework's org.eclipse.ui.navigator API that
 * the web UI calls. No RAP build of the CNF is served by a registry. A label provider may give a
 * description of an element (the CNF shows it in the status line).
 */
package org.eclipse.ui.navigator;

public interface IDescriptionProvider {

	String getDescription(Object anElement);
}
