/*
 * Keeps the saved accounts in one static list, read lazily from preferences and reloaded after
 * every write. Saving rewrites the whole stored array with the new bean last and drops any bean
 * with the same sys and user name. Removal rewrites the array without the bean whose id matches. A
 * null list stands for nothing stored, and the code here tests for null rather than for an empty
 * list.
 */
package cn.com.ralvazo.phonetoken.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.scorpioyoung.utils.SharedPreUtil;
import cn.com.ralvazo.scorpioyoung.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Static cache of the saved QrCodeBean list, stored through SharedPreUtil as serialized strings
 * under ParamConst.QR_CODE_RESULT_LIST.
 */
public class StaticUtil {

    /**
     * Cached version name; if the package lookup fails it stays empty and is looked up again on
     * the next call.
     */
    private static String appVersionName;

    private static int appVersion;

    /**
     * Shared cache, null until first read and again whenever storage holds nothing.
     */
    private static List<QrCodeBean> qrCodeBeanList;

    public static List<QrCodeBean> initQrCodeBeanList(Context context) {
        String[] qrCodeStr = SharedPreUtil.getStringArray(context, ParamConst.QR_CODE_RESULT_LIST);
        List<QrCodeBean> qrCodeBeanList;
        // 没有保存数据时返回的是长度为1且内容为空字符串的数组,所以这里先进行判断
        if (qrCodeStr.length == 1 && qrCodeStr[0].equals("")) {
            qrCodeBeanList = null;
        } else {
            qrCodeBeanList = new ArrayList<>();
            // Entries are deserialized in stored order, so the list follows the array written by
            // the last save or remove.
            for (String str : qrCodeStr) {
                QrCodeBean qrCodeBean = SharedPreUtil.deSerializeObject(str, QrCodeBean.class);
                qrCodeBeanList.add(qrCodeBean);
            }
        }
        return qrCodeBeanList;
    }

    public static void refreshQrCodeBeanList(Context context) {
        qrCodeBeanList = initQrCodeBeanList(context);
    }

    /**
     * Since an empty store yields null, each call made while nothing is saved reads preferences
     * again.
     */
    public static List<QrCodeBean> getQrCodeBeanList(Context context) {
        if (qrCodeBeanList == null) {
            qrCodeBeanList = initQrCodeBeanList(context);
        }
        return qrCodeBeanList;
    }

    public static void saveQrCodeBeanList(QrCodeBean qrCodeBean, Context context) {
        List<QrCodeBean> qrCodeBeanList = getQrCodeBeanList(context);
        List<String> qrCodeStrList = new ArrayList<>();
        if (qrCodeBeanList != null) {
            for (QrCodeBean bean : qrCodeBeanList) {
                // Matching on sys and user name replaces an account saved again: stored [A/u1,
                // B/u2] plus a new A/u1 becomes [B/u2, A/u1].
                if (bean.getSysName().equals(qrCodeBean.getSysName()) &&
                        bean.getUserName().equals(qrCodeBean.getUserName())) {
                    continue;
                }
                String str = SharedPreUtil.serializeObject(bean);
                qrCodeStrList.add(str);
            }
        }
        //生成一个唯一的标识,确保每一个qrCode的id都是唯一的
        qrCodeBean.setQrCodeId(UUID.randomUUID().toString());
        // The new id is set on the caller's own bean before serializing, so the caller holds the
        // same id that is stored.
        String str = SharedPreUtil.serializeObject(qrCodeBean);
        qrCodeStrList.add(str);
        int size = qrCodeStrList.size();
        String[] qrCodeStr = new String[size];
        for (int i = 0; i < size; i++) {
            qrCodeStr[i] = qrCodeStrList.get(i);
        }
        SharedPreUtil.put(context, ParamConst.QR_CODE_RESULT_LIST, qrCodeStr);
        refreshQrCodeBeanList(context);
    }

    /**
     * Synchronized on the class so concurrent removals run their read-modify-write of the stored
     * array one at a time.
     */
    public synchronized static void removeQrCodeBean(QrCodeBean qrCodeBean, Context context) {
        List<QrCodeBean> qrCodeBeanList = getQrCodeBeanList(context);
        if (qrCodeBeanList != null) {
            // 列表只有一个元素时,确认是同一个二维码之后才整体移除
            if (qrCodeBeanList.size() == 1) {
                QrCodeBean bean = qrCodeBeanList.get(0);
                if (qrCodeBean.getQrCodeId().equals(bean.getQrCodeId())) {
                    // Removing the key makes the next read return null, the empty state.
                    SharedPreUtil.remove(context, ParamConst.QR_CODE_RESULT_LIST);
                } else {
                    // A different id leaves both storage and cache untouched.
                    return;
                }
            } else {
                List<String> qrCodeStrList = new ArrayList<>();
                for (QrCodeBean bean : qrCodeBeanList) {
                    // Every bean with another id is kept; an id that matches none rewrites the
                    // same entries.
                    if (!bean.getQrCodeId().equals(qrCodeBean.getQrCodeId())) {
                        String str = SharedPreUtil.serializeObject(bean);
                        qrCodeStrList.add(str);
                    }
                }
                int size = qrCodeStrList.size();
                String[] qrCodeStr = new String[size];
                for (int i = 0; i < size; i++) {
                    qrCodeStr[i] = qrCodeStrList.get(i);
                }
                SharedPreUtil.put(context, ParamConst.QR_CODE_RESULT_LIST, qrCodeStr);
            }
            refreshQrCodeBeanList(context);
        }

    }

    public static String getAppVersionName(Context context) {
        if (StringUtil.isEmpty(appVersionName)) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                appVersionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersionName;
    }
}
