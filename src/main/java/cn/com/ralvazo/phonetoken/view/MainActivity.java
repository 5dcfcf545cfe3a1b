/*
 * Hosts the three bottom tabs (token, token management, more help) in one frame and handles
 * results from the QR scan screen. curPosition and curFragment record the tab shown, and
 * commonSavedFragment maps positions 0 to 2 to the three fragment instances. A tab tap destroys
 * the current item, restyles the bar and attaches the new one. A scan result is parsed, saved and
 * checked for expiry, and the visible fragment is told if it implements IAfterScannedFragment.
 */
package cn.com.ralvazo.phonetoken.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.ActivityJumpCodeConst;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.fragment.CommonSavedFragment;
import cn.com.ralvazo.phonetoken.fragment.IAfterScannedFragment;
import cn.com.ralvazo.phonetoken.fragment.MoreHelpFragment;
import cn.com.ralvazo.phonetoken.fragment.TokenFragment;
import cn.com.ralvazo.phonetoken.fragment.TokenManagementFragment;
import cn.com.ralvazo.phonetoken.util.ParamsUtil;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.scorpioyoung.utils.ColorUtil;
import cn.com.ralvazo.scorpioyoung.view.BaseFragmentActivity;

import java.util.Calendar;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Index of the tab shown, always 0, 1 or 2; the first screen is the token tab.
     */
    private int curPosition = 0;
    private TokenFragment tokenFragment;
    private TokenManagementFragment tokenManagementFragment;
    private MoreHelpFragment moreHelpFragment;
    /**
     * The fragment attached in fl_main. onActivityResult checks whether it implements
     * IAfterScannedFragment.
     */
    private Fragment curFragment;
    private CommonSavedFragment commonSavedFragment;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean needAutoBindView() {
        return true;
    }

    @Override
    public void afterCrateLayoutId(Bundle savedInstanceState) {
        // initBasicData must run first, because initFrag uses the adapter it creates.
        initBasicData();
        initFrag();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled, and only its RESULT_OK; every other request or result
        // code is ignored.
        switch (requestCode) {
            case ActivityJumpCodeConst.MAIN_ACTIVITY_TO_CAPTURE_ACTIVITY_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        //  扫码成功，本地保存该令牌
                        String qrCodeResult = data.getStringExtra("qrCodeResult");
                        // The pipe is escaped because split takes a regex. Expects system name,
                        // user name, expiration and token, in that order. For example "a|b|c|d"
                        // gives four parts. "a|b|c|" gives three, because trailing empty strings
                        // are dropped, and then the index 3 access throws. Extra fields are
                        // ignored.
                        String[] qrCodeStr = qrCodeResult.split("\\|");
                        QrCodeBean bean = new QrCodeBean();
                        bean.setSysName(qrCodeStr[0]);
                        bean.setUserName(qrCodeStr[1]);
                        bean.setExpiration(qrCodeStr[2]);
                        bean.setToken(qrCodeStr[3]);
                        // The bean is saved before the expiry check, so an already expired token
                        // is stored and then removed again below.
                        StaticUtil.saveQrCodeBeanList(bean, this);

                        //  检查是否过期,若过期则删除本地保存的该对象
                        Calendar now = Calendar.getInstance(ParamConst.DEFAULT_TIME_ZONE);
                        // getTimeInMillis is epoch milliseconds and does not depend on the
                        // calendar's time zone.
                        long currentTime = now.getTimeInMillis();  //  当前的时间的毫秒值
                        // A true result means the scanned expiration is already past the current
                        // time.
                        if (ParamsUtil.getInstance().checkTokenIsExpiration(currentTime, bean.getExpiration())) {
                            StaticUtil.removeQrCodeBean(bean, this);
                            // Receivers for this action get the expired bean under the
                            // QR_CODE_BEAN extra.
                            Intent broadcast = new Intent(BroadcastActionConst.REMOVE_RUNNABLE);
                            broadcast.putExtra(ParamConst.QR_CODE_BEAN, bean);
                            // A local broadcast reaches only receivers registered inside this
                            // app's process.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
                            // Only the currently shown fragment is notified; tabs not on screen
                            // are not told.
                            if (curFragment instanceof IAfterScannedFragment){
                                IAfterScannedFragment afterScannedFragment = (IAfterScannedFragment) curFragment;
                                afterScannedFragment.afterTokenExpiration(bean);
                            }

                        } else {
                            if (curFragment instanceof IAfterScannedFragment){
                                IAfterScannedFragment afterScannedFragment = (IAfterScannedFragment) curFragment;
                                afterScannedFragment.afterScanned(bean);
                            }

                        }
                        // Restarts the token check after the saved list has changed; initBasicData
                        // also starts it once at launch.
                        ParamsUtil.getInstance().initQrCodeTokenCheck(this);
                        break;
                }
                break;
        }
    }





    /**
     * Creates one instance of each tab fragment for the activity's lifetime. The adapter returns
     * the same instance every time a tab is selected again.
     */
    public void initBasicData() {
        tokenFragment = new TokenFragment();
        tokenManagementFragment = new TokenManagementFragment();
        moreHelpFragment = new MoreHelpFragment();
        commonSavedFragment = new CommonSavedFragment(this) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Positions 0, 1 and 2 map to the three tabs; any other position yields null.
                switch (position) {
                    case 0:
                        fragment = tokenFragment;
                        break;
                    case 1:
                        fragment = tokenManagementFragment;
                        break;
                    case 2:
                        fragment = moreHelpFragment;
                        break;
                }
                return fragment;
            }
        };
        ParamsUtil.getInstance().initQrCodeTokenCheck(this);
    }


    /**
     * instantiateItem attaches the fragment for curPosition into fl_main, and finishUpdate then
     * commits that change. It must be called after curPosition has been updated.
     */
    private void initFrag() {
        curFragment = commonSavedFragment.instantiateItem(R.id.fl_main, curPosition);
        commonSavedFragment.finishUpdate();
    }

    @Bind(R.id.fl_main)
    FrameLayout mFlMain;
    @Bind(R.id.iv_icon_token)
    ImageView mIvIconToken;
    @Bind(R.id.tv_icon_token)
    TextView mTvIconToken;
    @Bind(R.id.iv_icon_token_management)
    ImageView mIvIconTokenManagement;
    @Bind(R.id.tv_icon_token_management)
    TextView mTvIconTokenManagement;
    @Bind(R.id.iv_icon_more_help)
    ImageView mIvIconMoreHelp;
    @Bind(R.id.tv_icon_more_help)
    TextView mTvIconMoreHelp;

    /**
     * Tapping the tab already shown does nothing. Otherwise the old item is destroyed before
     * bottomViewChange overwrites curPosition, because destroyItem needs the old index. For
     * example, at tab 0 a tap on management calls destroyItem(fl_main, 0), sets curPosition to 1,
     * and then initFrag attaches tokenManagementFragment.
     */
    @OnClick({R.id.line_icon_token, R.id.line_icon_token_management, R.id.line_icon_more_help})
    public void bottomBtnChange(View view) {
        boolean isChanged = false;
        switch (view.getId()) {
            case R.id.line_icon_token:
                if (curPosition != 0) {
                    commonSavedFragment.destroyItem(R.id.fl_main, curPosition);
                    bottomViewChange(0);
                    isChanged = true;

                }
                break;
            case R.id.line_icon_token_management:
                if (curPosition != 1) {
                    commonSavedFragment.destroyItem(R.id.fl_main, curPosition);
                    bottomViewChange(1);
                    isChanged = true;
                }
                break;
            case R.id.line_icon_more_help:
                if (curPosition != 2) {
                    commonSavedFragment.destroyItem(R.id.fl_main, curPosition);
                    bottomViewChange(2);
                    isChanged = true;
                }
                break;


        }
        // isChanged stays false when the tapped tab is current or the id matches no tab, so no
        // fragment is attached again.
        if (isChanged) {
            initFrag();
        }
    }

    /**
     * Greys out the old tab's icon and label, stores newPosition, then lights up the new tab with
     * its own checked icon and colour. The order matters, because the first switch needs the old
     * curPosition.
     */
    private void bottomViewChange(int newPosition) {
        switch (curPosition) {
            case 0:
                mIvIconToken.setBackgroundResource(R.mipmap.icon_token_unchecked);
                mTvIconToken.setTextColor(ColorUtil.getColor(this, R.color.gray));
                break;
            case 1:
                mIvIconTokenManagement.setBackgroundResource(R.mipmap.icon_token_management_unchecked);
                mTvIconTokenManagement.setTextColor(ColorUtil.getColor(this, R.color.gray));
                break;
            case 2:
                mIvIconMoreHelp.setBackgroundResource(R.mipmap.icon_more_help_unchecked);
                mTvIconMoreHelp.setTextColor(ColorUtil.getColor(this, R.color.gray));
                break;
        }
        curPosition = newPosition;
        switch (curPosition) {
            case 0:
                mIvIconToken.setBackgroundResource(R.mipmap.icon_token_checked);
                mTvIconToken.setTextColor(ColorUtil.getColor(this, R.color.token_color));
                break;
            case 1:
                mIvIconTokenManagement.setBackgroundResource(R.mipmap.icon_token_management_checked);
                mTvIconTokenManagement.setTextColor(ColorUtil.getColor(this, R.color.token_management_color));
                break;
            case 2:
                mIvIconMoreHelp.setBackgroundResource(R.mipmap.icon_more_help_checked);
                mTvIconMoreHelp.setTextColor(ColorUtil.getColor(this, R.color.more_help_color));
                break;
        }
    }

    /**
     * Opens the QR scan screen through ParamsUtil. A returned scan is handled in onActivityResult
     * when it arrives under MAIN_ACTIVITY_TO_CAPTURE_ACTIVITY_REQUEST_CODE.
     */
    @Override
    public void afterGranted() {
        super.afterGranted();
        ParamsUtil.getInstance().jumpToQrCodeScanActivity(this);
    }

}
