/*
 * Builds AlertDialogs in the library's dialog style: either a message with a single sure button,
 * or a titled dialog with an optional view and buttons whose clicks go to an AlertCallback. Each
 * show first closes this instance's previous dialog, so one ViewUtil has at most one of its alerts
 * open. The two static helpers do not touch that state.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ralvazo.scorpioyoung.R;
import cn.com.ralvazo.scorpioyoung.callback.alert.AlertCallback;

/**
 * Alert dialogs. Each instance tracks the last dialog it showed, which closeAlertDialog closes.
 */
public class ViewUtil {
    private Dialog alertDialog;

    public static void setBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    public static void loadLocalHtml4Webview(WebView webView, String url, Context context) {
        webView.loadUrl(url);
    }

    public void showAlertDialog(Context context, int messageId) {
        // Resolves the id and then takes the String path, so the previous dialog is closed here
        // too.
        showAlertDialog(context, context.getString(messageId));
    }

    public void showAlertDialog(Context context, String message) {
        // Closed before the new dialog is built, so the field never drops a dialog that is still
        // on screen.
        closeAlertDialog();
        alertDialog = new AlertDialog.Builder(context, R.style.CommonAlertDialog)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    public void showNeedCallbackAlertDialog(Context context, int titleId, int messageId, AlertCallback callback) {
        // Short form: the default dialog style, no content view, and the dialog can be cancelled.
        showNeedCallbackAlertDialog(context, R.style.CommonAlertDialog, context.getString(titleId),
                context.getString(messageId), null, callback, true);
    }

    public void showNeedCallbackAlertDialog(Context context, int themeId, String title, String message,
                                            View contentView, final AlertCallback callback, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId)
                .setTitle(title)
                .setMessage(message)
                .setView(contentView)
                .setCancelable(cancelable)
                .setPositiveButton(callback.getPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The framework passes the AlertDialog as a DialogInterface; the cast
                        // holds because the builder creates a Dialog.
                        callback.positiveCallback((Dialog) dialog);
                    }
                });
        // 0 is never a valid resource id, so it marks the negative button as absent.
        if (callback.getNegativeText() != 0) {
            builder.setNegativeButton(callback.getNegativeText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.negativeCallback((Dialog) dialog);
                }
            });
        }
        closeAlertDialog();
        // show builds and displays the dialog in one step, and the returned dialog is kept for
        // closeAlertDialog.
        alertDialog = builder.show();
    }

    public void closeAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Cleared even when the dialog was already gone, e.g. dismissed by its own button, so no
        // stale dialog is held.
        alertDialog = null;
    }
}
