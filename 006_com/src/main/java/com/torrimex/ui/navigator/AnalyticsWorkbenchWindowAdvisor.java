package com.torrimex.ui.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * One borderless window that fills the browser page, without menu bar, cool bar or status line.
 */
public class AnalyticsWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

  public AnalyticsWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    super(configurer);
  }

  public void preWindowOpen() {
    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
    configurer.setShellStyle(SWT.NO_TRIM);
    configurer.setShowMenuBar(false);
    configurer.setShowCoolBar(false);
    configurer.setShowStatusLine(false);
  }

  public void postWindowCreate() {
    getWindowConfigurer().getWindow().getShell().setMaximized(true);
  }

}
