/*
 * Application subclass whose onCreate does nothing beyond calling the framework's own onCreate.
 */
package cn.com.ralvazo.scorpioyoung.view;

import android.app.Application;

public class CmsBaseApplication extends Application {
    private static final String TAG=CmsBaseApplication.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
