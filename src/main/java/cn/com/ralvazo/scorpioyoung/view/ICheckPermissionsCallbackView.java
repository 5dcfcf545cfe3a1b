/*
 * Permission-result callback that adds afterGranted, which CmsBaseActivity calls when no counted
 * permission was denied.
 */
package cn.com.ralvazo.scorpioyoung.view;

import android.support.v4.app.ActivityCompat;

public interface ICheckPermissionsCallbackView extends ActivityCompat.OnRequestPermissionsResultCallback {
     //需要检查的权限的callback
    void afterGranted();

}
