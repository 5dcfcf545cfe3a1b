/*
 * Process-wide singleton that passes saved accounts to the QR scanner, derives the six characters
 * shown for a token, and watches each saved token for expiry. Each watcher is a Runnable that
 * polls every 500 ms on one shared Handler. Watchers sit in a map keyed by "user(sys)", next to
 * one ViewUtil per key. On expiry a watcher deletes the bean through StaticUtil, shows an alert,
 * pauses any CaptureActivity scan, drops itself and broadcasts the bean.
 */
package cn.com.ralvazo.phonetoken.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralvazo.phonetoken.ITokenExpirationCallback;
import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.ActivityJumpCodeConst;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.scorpioyoung.callback.alert.AlertCallback;
import cn.com.ralvazo.scorpioyoung.utils.LockUtil;
import cn.com.ralvazo.scorpioyoung.utils.MD5Util;
import cn.com.ralvazo.scorpioyoung.utils.StringUtil;
import cn.com.ralvazo.scorpioyoung.utils.TimeUtil;
import cn.com.ralvazo.scorpioyoung.utils.ViewUtil;
import cn.com.ralvazo.scorpioyoung.view.CmsBaseActivity;

import com.google.zxing.client.android.CaptureActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParamsUtil {

    private static final String TAG = ParamsUtil.class.getSimpleName();

    private static ParamsUtil paramsUtil;

    /**
     * Created on the first initCheckTokenExpirationRunnable call and bound to that thread's
     * Looper, so every watcher runs there.
     */
    private Handler checkTokenHandler;

    /**
     * Pending watcher per "user(sys)" key, used to cancel or replace the watcher for the same
     * account.
     */
    private Map<String, Runnable> checkTokenRunnableMap;

    /**
     * One ViewUtil per key, kept for good, so each account reuses its dialog holder and
     * closeTokenExpirationAlertDialog can reach it.
     */
    private Map<String, ViewUtil> viewUtilMap;

    private ParamsUtil(){

    }

    public static ParamsUtil getInstance(){
        if(paramsUtil == null){
            paramsUtil = new ParamsUtil();
        }
        return paramsUtil;
    }

    public void jumpToQrCodeScanActivity(Activity activity){
        Intent intent = new Intent(activity, CaptureActivity.class);
        List<QrCodeBean> qrCodeBeanList = StaticUtil.getQrCodeBeanList(activity);
        if(qrCodeBeanList != null){
            StringBuffer qrCodeBuf = new StringBuffer();
            for(QrCodeBean bean : qrCodeBeanList){
                qrCodeBuf.append(bean.getSysName() + ":" + bean.getUserName() + ";");
            }
            // Drops the trailing semicolon, so beans A/u1 and B/u2 give "A:u1;B:u2", sys name
            // before user name.
            String qrCode = qrCodeBuf.substring(0, qrCodeBuf.length() - 1);
            intent.putExtra("qrCodes", qrCode);
        }
        activity.startActivityForResult(intent, ActivityJumpCodeConst.MAIN_ACTIVITY_TO_CAPTURE_ACTIVITY_REQUEST_CODE);
    }

    public String[] calcTokenStr(String token){
        // The current time in the default zone, formatted by TimeUtil without separators, is
        // appended to the token before hashing, so the six characters stay the same only while
        // that time string does.
        String curTimeStr = TimeUtil.getStrYMDHMNoConnector(ParamConst.DEFAULT_TIME_ZONE);
        String md5 = MD5Util.getMD5(token + curTimeStr);
        String[] tokenStr = new String[6];
        for (int i = 0; i < 6; i++) {
            tokenStr[i] = md5.substring(i, i + 1);
        }
        return tokenStr;
    }

    public boolean checkTokenIsExpiration(long nowTime, String expiration){
        // nowTime is compared with the parsed expiration in epoch milliseconds; equality counts as
        // expired, so the same millisecond returns true.
        Date expirationDate = TimeUtil.getDateYMDHMSNoConnector(expiration);
        long expirationTime = expirationDate.getTime();
        // 如果当前时间大于过期时间,那么二维码就过期了
        if(nowTime >= expirationTime){
            return true;
        }
        return false;
    }

    public void initQrCodeTokenCheck(Context context){
        // Pending watchers are cancelled first so a restart does not leave two polls for one
        // account.
        getInstance().removeAllTokenExpirationRunnable();
        List<QrCodeBean> qrCodeBeanList = StaticUtil.getQrCodeBeanList(context);
        if(qrCodeBeanList != null){
            for(QrCodeBean bean : qrCodeBeanList){
                // The watcher itself removes the bean, alerts and broadcasts, so this callback has
                // nothing to add.
                getInstance().initCheckTokenExpirationRunnable(bean, new ITokenExpirationCallback() {
                    @Override
                    public void afterExpiration(QrCodeBean bean) {

                    }
                });
            }
        }
    }

    public void initCheckTokenExpirationRunnable(final QrCodeBean bean, final ITokenExpirationCallback callback){
        if(checkTokenHandler == null){
            checkTokenHandler = new Handler();
        }
        if(checkTokenRunnableMap == null){
            checkTokenRunnableMap = new HashMap<String, Runnable>();
        }
        // User name then sys name in parentheses, for example user u1 on system A gives "u1(A)";
        // beans with the same pair share one watcher.
        final String qrCodeSysNameAndUserName = bean.getUserName() + "("
                                                + bean.getSysName() + ")";
        if(checkTokenRunnableMap.containsKey(qrCodeSysNameAndUserName)){
            checkTokenHandler.removeCallbacks(checkTokenRunnableMap.get(qrCodeSysNameAndUserName));
            checkTokenRunnableMap.remove(qrCodeSysNameAndUserName);
        }

        if(viewUtilMap == null){
            viewUtilMap = new HashMap<String, ViewUtil>();
        }

        final ViewUtil viewUtil;
        if(viewUtilMap.containsKey(qrCodeSysNameAndUserName)){
            viewUtil = viewUtilMap.get(qrCodeSysNameAndUserName);
        }else{
            viewUtil = new ViewUtil();
            viewUtilMap.put(qrCodeSysNameAndUserName, viewUtil);
        }


        Runnable checkTokenRunnable = new Runnable() {
            @Override
            public void run() {
                Calendar now = Calendar.getInstance(ParamConst.DEFAULT_TIME_ZONE);
                long timeInMillis = now.getTimeInMillis();
                // getTimeInMillis is independent of the Calendar's time zone, so this is plain
                // current epoch time.
                if(getInstance().checkTokenIsExpiration(timeInMillis, bean.getExpiration())) {
                    CmsBaseActivity lastActivity = LockUtil.getInstance().getLastActivity();
                    StaticUtil.removeQrCodeBean(bean, lastActivity);
                    // The alert names the account as user(sys) and is shown on the topmost tracked
                    // activity, which also serves as context for removal and broadcast.
                    viewUtil.showNeedCallbackAlertDialog(lastActivity,
                            R.style.CommonAlertDialog,
                            null,
                            StringUtil.getString(lastActivity, R.string.token_expiration_hint, bean.getUserName() + "(" + bean.getSysName() + ")"),
                            null,
                            new AlertCallback() {
                                @Override
                                public int getPositiveText() {
                                    return R.string.sure;
                                }

                                @Override
                                public int getNegativeText() {
                                    return 0;
                                }

                                @Override
                                public void positiveCallback(Dialog dialog) {
                                    // Posted to the main looper so startScan runs on the UI thread
                                    // whichever thread calls this callback.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(lastActivity instanceof CaptureActivity){
                                                CaptureActivity captureActivity = (CaptureActivity) lastActivity;
                                                captureActivity.startScan();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void negativeCallback(Dialog dialog) {

                                }
                            },
                            false);
                    callback.afterExpiration(bean);
                    // Scanning is paused while the alert is up; confirming the alert starts it
                    // again.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(lastActivity instanceof CaptureActivity){
                                CaptureActivity captureActivity = (CaptureActivity) lastActivity;
                                captureActivity.stopScan();
                            }
                        }
                    });
                    // Not re-posting and removing its callbacks ends this watcher; dropping the
                    // map entry keeps later cancel loops from seeing it.
                    checkTokenHandler.removeCallbacks(this);
                    checkTokenRunnableMap.remove(qrCodeSysNameAndUserName);

                    // 通过广播通知该二维码已过期并被移除
                    Intent intent = new Intent(BroadcastActionConst.REMOVE_RUNNABLE);
                    intent.putExtra(ParamConst.QR_CODE_BEAN, bean);
                    LocalBroadcastManager.getInstance(lastActivity).sendBroadcast(intent);
                }else{
                    // Not expired yet: check again in 500 ms, so expiry is noticed at most about
                    // half a second late.
                    checkTokenHandler.postDelayed(this, 500);
                }
            }
        };

        checkTokenHandler.post(checkTokenRunnable);
        checkTokenRunnableMap.put(qrCodeSysNameAndUserName, checkTokenRunnable);
    }

    public void closeTokenExpirationAlertDialog(){
        if(viewUtilMap != null){
            Set<String> keySet = viewUtilMap.keySet();
            for(String key : keySet){
                ViewUtil viewUtil = viewUtilMap.get(key);
                viewUtil.closeAlertDialog();
            }
        }
    }

    /**
     * Cancels every pending watcher but keeps the map entries; each is replaced when its key is
     * scheduled again.
     */
    public void removeAllTokenExpirationRunnable(){
        if(checkTokenRunnableMap != null){
            Set<String> keySet = checkTokenRunnableMap.keySet();
            for(String key : keySet){
                Runnable runnable = checkTokenRunnableMap.get(key);
                // checkTokenHandler exists whenever the map does, since both are created in
                // initCheckTokenExpirationRunnable.
                checkTokenHandler.removeCallbacks(runnable);
            }
        }
    }


}
