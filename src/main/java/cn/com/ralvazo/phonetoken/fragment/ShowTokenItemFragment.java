/*
 * Displays one scanned token: its names, six token characters and a progress bar that fills over
 * each UTC minute. onCreate records the current minute and listens for REMOVE_RUNNABLE.
 * onCreateView fills the views and posts a runnable that reposts itself every 100 ms. Each run
 * either reports expiry and stops, advances the bar, or flips in new characters when the minute
 * has changed. onDetach unregisters the receiver and cancels the pending run.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.broadcast.CommonBroadcast;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.util.DrawableUtil;
import cn.com.ralvazo.phonetoken.util.ParamsUtil;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.phonetoken.widget.SmoothProgressBar;
import cn.com.ralvazo.scorpioyoung.utils.AnimUtil;
import cn.com.ralvazo.scorpioyoung.utils.TimeUtil;
import cn.com.ralvazo.scorpioyoung.utils.ViewUtil;

import java.util.Calendar;
import java.util.Date;

public class ShowTokenItemFragment extends Fragment {
    private static final String TAG = ShowTokenItemFragment.class.getSimpleName();
    /**
     * Current minute as formatted by TimeUtil.getStrYMDHM; a change in this string is how a new
     * minute is detected.
     */
    private String lastDateFormat;
    /**
     * Start of the current minute and of the next one, in epoch milliseconds, both set by
     * initTimeInteval.
     */
    private long lastDateTime;
    private long nextDateTime;
    /**
     * Created without a Looper argument, so it runs posted work on the thread that called
     * onCreate.
     */
    private Handler handler;
    private Runnable runnable;
    private QrCodeBean bean;
    private CommonBroadcast commonBroadcast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        Calendar calendar = Calendar.getInstance(ParamConst.DEFAULT_TIME_ZONE);
        // getTime is read before initTimeInteval, because that method changes the calendar's
        // seconds and minute.
        Date now = calendar.getTime();
        lastDateFormat = TimeUtil.getStrYMDHM(now, ParamConst.DEFAULT_TIME_ZONE);
        initTimeInteval(calendar);
        commonBroadcast = new CommonBroadcast();
        commonBroadcast.initBroadcast(this, BroadcastActionConst.REMOVE_RUNNABLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.show_token_item, container, false);
        Holder holder;
        Object tag = convertView.getTag();
        if (tag instanceof Holder) {
            holder = (Holder) tag;
        } else {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Bundle arguments = getArguments();
        // The arguments must carry the bean under QR_CODE_BEAN, since later calls read its names,
        // token, expiration and id.
        bean = (QrCodeBean) arguments.getSerializable(ParamConst.QR_CODE_BEAN);
        assert bean != null;
        holder.mTvUserName.setText(bean.getUserName());
        ViewUtil.setBold(holder.mTvUserName);
        holder.mTvSysName.setText(bean.getSysName());
        ViewUtil.setBold(holder.mTvTokenStr1);
        ViewUtil.setBold(holder.mTvTokenStr2);
        ViewUtil.setBold(holder.mTvTokenStr3);
        ViewUtil.setBold(holder.mTvTokenStr4);
        ViewUtil.setBold(holder.mTvTokenStr5);
        ViewUtil.setBold(holder.mTvTokenStr6);
        DrawableUtil.initSmoothProgressBarRectShapeBean(holder.mSpbTokenRefreshSchedule, getContext());
        changeToken(holder, bean, false);
        final Holder runnableHolder = holder;
        runnable = new Runnable() {
            @Override
            public void run() {
                startSeekBarMove(runnableHolder, bean);
            }
        };
        handler.post(runnable);
        return convertView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        commonBroadcast.unregisterBroadcast(this);
        // runnable is assigned only in onCreateView, so it stays null when no view was created.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void startSeekBarMove(final Holder holder, QrCodeBean bean) {
        Calendar calendar = Calendar.getInstance(ParamConst.DEFAULT_TIME_ZONE);
        long curTime = calendar.getTimeInMillis();
        // Expiry is checked first on every tick, so an expired token never advances the bar or
        // changes its characters.
        boolean isExpiration = ParamsUtil.getInstance().checkTokenIsExpiration(curTime, bean.getExpiration());
        if (isExpiration) {
            handler.removeCallbacks(runnable);
            afterCheckTokenExpiration(bean);
            return;
        }
        Date now = calendar.getTime();
        String curDateFormat = TimeUtil.getStrYMDHM(now, ParamConst.DEFAULT_TIME_ZONE);
        if (lastDateFormat.equals(curDateFormat)) {
            // If lastDateTime is a minute start T, nextDateTime is T + 60000 and curTime is T +
            // 15000, percent is 100 * 15000 / 60000 = 25.
            double percent = 100.0 * (curTime - lastDateTime) / (nextDateTime - lastDateTime);
            setProgress(holder, percent);
        } else {
            // On a new minute the window moves forward, the characters are recalculated with a
            // flip, and the bar restarts at zero.
            lastDateFormat = curDateFormat;
            initTimeInteval(calendar);
            changeToken(holder, bean, true);
            setProgress(holder, 0.0);
        }
        // Reposting every 100 ms moves the bar in tenth-of-a-second steps until expiry or detach.
        handler.postDelayed(runnable, 100);
    }

    private void setProgress(final Holder holder, final double percent) {
        holder.mSpbTokenRefreshSchedule.setPercent(percent);
        holder.mSpbTokenRefreshSchedule.invalidate();
    }

    private void changeToken(final Holder holder, final QrCodeBean bean, boolean isFlip) {
        // calcTokenStr must return at least six strings, since indexes 0 to 5 are read.
        String[] strings = ParamsUtil.getInstance().calcTokenStr(bean.getToken());
        if (isFlip) {
            // Delays rising by 100 ms make the six slots flip one after another rather than all at
            // once.
            flipView(holder.mRelaTokenStr1, holder.mTvTokenStr1, strings[0], 100);
            flipView(holder.mRelaTokenStr2, holder.mTvTokenStr2, strings[1], 200);
            flipView(holder.mRelaTokenStr3, holder.mTvTokenStr3, strings[2], 300);
            flipView(holder.mRelaTokenStr4, holder.mTvTokenStr4, strings[3], 400);
            flipView(holder.mRelaTokenStr5, holder.mTvTokenStr5, strings[4], 500);
            flipView(holder.mRelaTokenStr6, holder.mTvTokenStr6, strings[5], 600);
        } else {
            holder.mTvTokenStr1.setText(strings[0]);
            holder.mTvTokenStr2.setText(strings[1]);
            holder.mTvTokenStr3.setText(strings[2]);
            holder.mTvTokenStr4.setText(strings[3]);
            holder.mTvTokenStr5.setText(strings[4]);
            holder.mTvTokenStr6.setText(strings[5]);
        }
    }

    private void flipView(final RelativeLayout layout, final TextView tv, final String token, long delay) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AnimUtil.flipView(layout, tv, token);
            }
        };
        // Each flip is its own posted runnable, so removeCallbacks(runnable) elsewhere in this
        // class does not cancel pending flips.
        handler.postDelayed(runnable, delay);
    }

    private void initTimeInteval(Calendar calendar) {
        // Zeroing seconds and milliseconds gives the current minute's start, and adding one minute
        // gives the next. For example, 10:59:42 yields 10:59:00 and 11:00:00, because a lenient
        // Calendar carries minute 60 into the next hour.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        lastDateTime = calendar.getTimeInMillis();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
        nextDateTime = calendar.getTimeInMillis();
    }

    /**
     * Removes the bean through StaticUtil and, when hosted inside a TokenFragment, reports the
     * expiry to it by this fragment's tag.
     */
    private void afterCheckTokenExpiration(QrCodeBean qrCodeBean) {
        StaticUtil.removeQrCodeBean(qrCodeBean, getContext());
        Fragment fragment = getParentFragment();
        if (fragment instanceof TokenFragment) {
            TokenFragment tokenFragment = (TokenFragment) fragment;
            tokenFragment.afterTokenExpiration(getTag());
        }
    }

    /**
     * Called by CommonBroadcast on REMOVE_RUNNABLE. Only the fragment whose bean has the same QR
     * code id stops and runs the expiry handling; the others ignore the broadcast.
     */
    public void removeRunnable(QrCodeBean qrCodeBean) {
        if (bean.getQrCodeId().equals(qrCodeBean.getQrCodeId())) {
            handler.removeCallbacks(runnable);
            afterCheckTokenExpiration(bean);
        }
    }

    /**
     * Holds the fifteen item views, which ButterKnife.bind fills in the constructor; the fields
     * are package-visible so the binder can assign them.
     */
    class Holder {
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.tv_sys_name)
        TextView mTvSysName;
        @Bind(R.id.spb_token_refresh_schedule)
        SmoothProgressBar mSpbTokenRefreshSchedule;
        @Bind(R.id.rela_token_str1)
        RelativeLayout mRelaTokenStr1;
        @Bind(R.id.tv_token_str1)
        TextView mTvTokenStr1;
        @Bind(R.id.rela_token_str2)
        RelativeLayout mRelaTokenStr2;
        @Bind(R.id.tv_token_str2)
        TextView mTvTokenStr2;
        @Bind(R.id.rela_token_str3)
        RelativeLayout mRelaTokenStr3;
        @Bind(R.id.tv_token_str3)
        TextView mTvTokenStr3;
        @Bind(R.id.rela_token_str4)
        RelativeLayout mRelaTokenStr4;
        @Bind(R.id.tv_token_str4)
        TextView mTvTokenStr4;
        @Bind(R.id.rela_token_str5)
        RelativeLayout mRelaTokenStr5;
        @Bind(R.id.tv_token_str5)
        TextView mTvTokenStr5;
        @Bind(R.id.rela_token_str6)
        RelativeLayout mRelaTokenStr6;
        @Bind(R.id.tv_token_str6)
        TextView mTvTokenStr6;

        public Holder(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
