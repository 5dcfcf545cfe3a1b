/*
 * Singleton for the camera runtime permission. checkCameraPermissions either runs the callback at
 * once or starts the system request with PERMISSION_REQUEST_CODE. The user's answer comes back
 * later through the activity's onRequestPermissionsResult, not through the callback, and
 * verifyPermission and showMissingPermissionDialog serve that handler.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.com.ralvazo.scorpioyoung.R;
import cn.com.ralvazo.scorpioyoung.view.ICheckPermissionsCallbackView;

/**
 * Runtime permission checks. The request code is the one CmsBaseActivity.onRequestPermissionsResult
 * handles.
 */
public class ParamsUtil {
    /**
     * Passed to requestPermissions and handed back with the result, so the handler can tell this
     * request apart from others.
     */
    public static final int PERMISSION_REQUEST_CODE = 221;

    private static ParamsUtil paramsUtil;

    /**
     * Cleared by CmsBaseActivity once a permission has been denied.
     */
    public boolean isNeedCheck = true;

    private ParamsUtil() {

    }

    public static ParamsUtil getInstance() {
        if (paramsUtil == null) {
            paramsUtil = new ParamsUtil();
        }
        return paramsUtil;
    }

    /**
     * Calls afterGranted at once when the camera permission is held, else asks for it.
     */
    public void checkCameraPermissions(Activity activity, ICheckPermissionsCallbackView callbackView) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callbackView.afterGranted();
        } else {
            // Asynchronous: afterGranted is not called here even if the user grants the
            // permission.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    public boolean verifyPermission(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    public void showMissingPermissionDialog(Context context, Object[] permissions) {
        // Joins the permission names with ", " into the missing_permission message. It uses a new
        // ViewUtil each time, so another ViewUtil's closeAlertDialog does not close this dialog.
        new ViewUtil().showAlertDialog(context,
                StringUtil.getString(context, R.string.missing_permission, TextUtils.join(", ", permissions)));
    }
}
