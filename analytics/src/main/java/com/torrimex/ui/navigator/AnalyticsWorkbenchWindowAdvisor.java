package com.torrimex.ui.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * One borderless window that fills the browser page, with the menu bar that holds the action sets
 * (the authorization viewer) but no cool bar or status line. Save is registered for the editors.
 */
public class AnalyticsWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

  public AnalyticsWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    super(configurer);
  }

  public void preWindowOpen() {
    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
    configurer.setShellStyle(SWT.NO_TRIM);
    configurer.setShowMenuBar(true);
    configurer.setShowCoolBar(false);
    configurer.setShowStatusLine(false);
  }

  public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
    return new ActionBarAdvisor(configurer) {
      protected void makeActions(IWorkbenchWindow window) {
        register(ActionFactory.SAVE.create(window));
      }
    };
  }

  public void postWindowCreate() {
    getWindowConfigurer().getWindow().getShell().setMaximized(true);
  }

}
