package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;

public class DimenUtil {

    public static float getDimension(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    /**
     * The dimension in whole pixels, as used for sizes and margins.
     */
    public static int getIntDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
