package com.torrimex.ui.navigator;

import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.ui.PlatformUI;

/**
 * The web UI's entry point, registered in plugin.xml (org.eclipse.rap.ui.entrypoint): one
 * workbench per UI session.
 */
public class AnalyticsEntryPoint implements EntryPoint {

  public int createUI() {
    return PlatformUI.createAndRunWorkbench(PlatformUI.createDisplay(), new AnalyticsWorkbenchAdvisor());
  }

}
