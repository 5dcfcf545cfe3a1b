/*
 * Small string helpers: one formats a resource string, the others test for null or zero length,
 * and a string of spaces counts as not empty.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;

public class StringUtil {

    public static String getString(Context context, int stringId, Object... formatArgs) {
        return context.getString(stringId, formatArgs);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
