/*
 * Helpers for SWT widgets: one calls a TorrimexWidget's _dispose when its widget is disposed, the
 * other reads a text line height.
 */
package com.torrimex.ui.widget;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class TorrimexWidgetUtils {

    public static void addDisposeListener(final TorrimexWidget w){
        DisposeListener listener = new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                w._dispose();
            }
        };

        ((Widget)w).addDisposeListener(listener);
    }

    public static int getTextLineHeight (Text text) {
        // Uses the display's system font, not the Text's own font, and reads its first FontData
        // entry.
        return text.getDisplay().getSystemFont().getFontData()[0].getHeight();
    }

}
