package cn.com.ralvazo.scorpioyoung.callback.alert;

import android.app.Dialog;

/**
 * Button texts and actions of an alert dialog. A negative text of 0 means no negative button.
 */
public interface AlertCallback {
    int getPositiveText();

    int getNegativeText();

    void positiveCallback(Dialog dialog);

    void negativeCallback(Dialog dialog);
}
