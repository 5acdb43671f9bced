package com.torrimex.ui.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * One borderless window that fills the browser page; the cool bar stays for the window actions
 * and tool bar contributions of plugin.xml.
 */
public class AnalyticsWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

  public AnalyticsWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    super(configurer);
  }

  public void preWindowOpen() {
    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
    configurer.setShellStyle(SWT.NO_TRIM);
    configurer.setShowMenuBar(false);
    configurer.setShowStatusLine(false);
  }

  public void postWindowCreate() {
    getWindowConfigurer().getWindow().getShell().setMaximized(true);
  }

}
