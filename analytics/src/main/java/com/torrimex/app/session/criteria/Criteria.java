/*
 * Model interface for one session filter. It has list-valued filters on names, status, group,
 * configurations, runtimes, hosts, package and session ids, and launch and execution modes. It
 * also has single values for a name, a contained Duration, a child-session display mode, start and
 * end dates as strings, and a session limit.
 */
package com.torrimex.app.session.criteria;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Criteria extends EObject {

    EList<String> getSessionNames();

    String getSessionName();

    void setSessionName(String value);

    boolean isSessionNamesCaseSensitiv();

    void setSessionNamesCaseSensitiv(boolean value);

    /**
     * The unset/isSet pairs, also present for child-session display, number limit and the
     * standalone flag, let a caller tell an explicitly stored value from an absent one.
     */
    void unsetSessionNamesCaseSensitiv();

    boolean isSetSessionNamesCaseSensitiv();

    EList<Status> getStatus();

    EList<Group> getGroup();

    EList<String> getConfigurations();

    EList<String> getRuntimes();

    EList<String> getGuestHost();

    EList<String> getPackagesId();

    EList<String> getSessionsId();

    EList<LaunchMode> getLaunchMode();

    EList<ExecutionMode> getExecutionMode();

    Duration getDuration();

    void setDuration(Duration value);

    ChildSessionDisplayMode getChildSessionDisplay();

    void setChildSessionDisplay(ChildSessionDisplayMode value);

    void unsetChildSessionDisplay();

    boolean isSetChildSessionDisplay();

    String getEndDate();

    void setEndDate(String value);

    int getSessionNumberLimit();

    void setSessionNumberLimit(int value);

    void unsetSessionNumberLimit();

    boolean isSetSessionNumberLimit();

    boolean isStandaloneChildSession();

    void setStandaloneChildSession(boolean value);

    void unsetStandaloneChildSession();

    boolean isSetStandaloneChildSession();

    String getStartDate();

    void setStartDate(String value);

} // Criteria
