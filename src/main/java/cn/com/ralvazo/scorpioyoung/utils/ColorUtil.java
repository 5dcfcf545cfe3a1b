/*
 * Resolves colour resources through ContextCompat, which works across API levels, and adds one
 * shortcut for the pressed-state grey.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.com.ralvazo.scorpioyoung.R;

public class ColorUtil {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The background colour of a pressed row or button.
     */
    public static int getBgGrayPress(Context context) {
        return getColor(context, R.color.bg_gray_press);
    }
}
