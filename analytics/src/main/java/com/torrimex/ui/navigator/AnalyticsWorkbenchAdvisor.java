package com.torrimex.ui.navigator;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.torrimex.ui.session.Session;

public class AnalyticsWorkbenchAdvisor extends WorkbenchAdvisor {

  public String getInitialWindowPerspectiveId() {
    return AnalyticsPerspective.ID;
  }

  /**
   * The user's session loads its parameters (runtimes, log databases, profiles) before the window
   * and its views (the navigator lists the runtimes) open.
   */
  public void preStartup() {
    Session.getInstance().logFileChanged();
  }

  public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    return new AnalyticsWorkbenchWindowAdvisor(configurer);
  }

}
