package com.torrimex.ui.navigator;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The navigator on the left of the editor area; below it the views that show the session or
 * action selected in the session editors. The view ids are those of plugin.xml.
 */
public class AnalyticsPerspective implements IPerspectiveFactory {

  public static final String ID = "com.torrimex.ui.navigator.AnalyticsPerspective";

  public static final String NAVIGATOR_VIEW_ID = "com.torrimex.ui.navigator.TorrimexResourceNavigator";

  public static final String[] SESSION_VIEW_IDS = {
      "com.torrimex.ui.criteria.editor.view.InformationView",
      "com.torrimex.ui.criteria.editor.view.VariableView",
      "com.torrimex.ui.criteria.editor.view.StatisticView" };

  public void createInitialLayout(IPageLayout layout) {
    String editorArea = layout.getEditorArea();
    layout.addView(NAVIGATOR_VIEW_ID, IPageLayout.LEFT, 0.25f, editorArea);
    IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, editorArea);
    for (String id : SESSION_VIEW_IDS) {
      bottom.addView(id);
    }
  }

}
