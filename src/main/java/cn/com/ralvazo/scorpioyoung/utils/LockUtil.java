/*
 * Lazily created, process-wide singleton that holds the last resumed screen and the last stop
 * time; callers set both fields, and only the screen can be read back.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import cn.com.ralvazo.scorpioyoung.view.CmsBaseActivity;

/**
 * Remembers the screen that was resumed last and when a screen was last stopped.
 */
public class LockUtil {
    private static LockUtil lockUtil;
    private CmsBaseActivity lastActivity;
    private long lastCloseTime;

    private LockUtil() {

    }

    public static LockUtil getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (lockUtil == null) {
            lockUtil = new LockUtil();
        }
        return lockUtil;
    }

    public CmsBaseActivity getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(CmsBaseActivity lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setLastCloseTime(long lastCloseTime) {
        this.lastCloseTime = lastCloseTime;
    }
}
