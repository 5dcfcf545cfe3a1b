/*
 * Subclasses PopupWindow without adding behavior; each constructor only passes its arguments to
 * the matching PopupWindow constructor.
 */
package cn.com.ralvazo.scorpioyoung.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {

    /**
     * When focusable is true, the popup takes input focus while shown.
     */
    public CommonPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public CommonPopupWindow(Context context) {
        super(context);
    }
}
