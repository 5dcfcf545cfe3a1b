/*
 * Wraps one local broadcast receiver that a fragment registers for chosen actions and later
 * unregisters. When a REMOVE_RUNNABLE broadcast arrives, it reads the QrCodeBean extra and
 * branches on the fragment's concrete type: a ShowTokenItemFragment is asked to stop refreshing
 * that bean, and a TokenManagementFragment refreshes its adapter. Call initBroadcast once the
 * fragment has an activity, then unregisterBroadcast with the same fragment.
 */
package cn.com.ralvazo.phonetoken.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.fragment.ShowTokenItemFragment;
import cn.com.ralvazo.phonetoken.fragment.TokenManagementFragment;

public class CommonBroadcast {
    /**
     * Only the most recently registered receiver is kept here, so unregisterBroadcast can remove
     * only that one.
     */
    private BroadcastReceiver receiver;

    public void initBroadcast(final Fragment fragment, String... intentFilterAction) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other registered actions reach the receiver but are ignored.
                if (intent.getAction().equals(BroadcastActionConst.REMOVE_RUNNABLE)) {
                    QrCodeBean qrCodeBean = (QrCodeBean) intent.getSerializableExtra(ParamConst.QR_CODE_BEAN);
                    if (fragment instanceof ShowTokenItemFragment) {
                        ShowTokenItemFragment showTokenItemFragment = (ShowTokenItemFragment) fragment;
                        showTokenItemFragment.removeRunnable(qrCodeBean);
                    } else if (fragment instanceof TokenManagementFragment) {
                        TokenManagementFragment tokenManagementFragment = (TokenManagementFragment) fragment;
                        tokenManagementFragment.freshAdapter();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        for (String action : intentFilterAction) {
            intentFilter.addAction(action);
        }
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(receiver, intentFilter);
    }

    public void unregisterBroadcast(final Fragment fragment) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(receiver);
            // Clearing the field makes a second unregister call do nothing.
            receiver = null;
        }
    }
}
