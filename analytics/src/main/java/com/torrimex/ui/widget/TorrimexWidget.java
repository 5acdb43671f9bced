package com.torrimex.ui.widget;

public interface TorrimexWidget {
    /**
     * Called from the dispose listener installed by TorrimexWidgetUtils.addDisposeListener.
     */
    void _dispose();

}
