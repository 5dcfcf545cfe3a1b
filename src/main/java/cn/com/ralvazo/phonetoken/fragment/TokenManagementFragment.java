/*
 * Lists the stored tokens for management. onCreateView binds the layout, registers a broadcast
 * receiver for the REMOVE_RUNNABLE action, and fills the list from StaticUtil, or shows a no-data
 * hint when no tokens are stored. Each freshAdapter call builds a new TokenManagementAdapter from
 * the host activity, the list and this fragment. After a scan it refreshes the list and records,
 * through TokenFragment's static needMoveLine, which token the home page shows on its next
 * rebuild. The title scan button starts the same camera permission check as the home page.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.adapter.TokenManagementAdapter;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.broadcast.CommonBroadcast;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.scorpioyoung.utils.ParamsUtil;
import cn.com.ralvazo.scorpioyoung.utils.StringUtil;
import cn.com.ralvazo.scorpioyoung.utils.ViewUtil;
import cn.com.ralvazo.scorpioyoung.view.ICmsBaseView;

import java.util.List;

/**
 * token管理界面
 */
public class TokenManagementFragment
        extends Fragment
        implements IAfterScannedFragment
{
    @Bind(R.id.tv_title_middle) TextView mTvTitle;
    @Bind(R.id.iv_title_right) ImageView mIvTitleRight;
    @Bind(R.id.lv_token_management) ListView mLvTokenManagement;
    @Bind(R.id.rela_token_management) RelativeLayout mRelaTokenManagement;
    @Bind(R.id.rela_no_data_hint) RelativeLayout mRelaNoDataHint;
    @Bind(R.id.tv_no_token_data_hint) TextView mTvNoTokenDataHint;

    private CommonBroadcast commonBroadcast;
    /**
     * Created in initBasicData, so afterTokenExpiration relies on the view having been created
     * first.
     */
    private ViewUtil viewUtil;
    private TokenManagementAdapter tokenManagementAdapter;
    //fragment中持有activity
    private ICmsBaseView view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.frag_token_management, null);
        ButterKnife.bind(this, convertView);
        initBasicData();
        initView();
        return convertView;
    }

    //初始化基本数据
    private void initBasicData() {
        //初始化基础属性
        viewUtil = new ViewUtil();
        //初始化广播
        // A rebuilt view replaces the receiver; the last one registered here is released in onDetach.
        if (commonBroadcast != null) {
            commonBroadcast.unregisterBroadcast(this);
        }
        commonBroadcast = new CommonBroadcast();
        commonBroadcast.initBroadcast(this, BroadcastActionConst.REMOVE_RUNNABLE);
    }

    //初始化视图控件
    private void initView() {
        initTitleView();
        initHintView();
        freshAdapter();
    }

    //初始化标题显示
    private void initTitleView() {
        mTvTitle.setText(R.string.token_management);
        mIvTitleRight.setBackgroundResource(R.mipmap.icon_scan);
    }

    //初始化提示显示
    private void initHintView() {
    }

    //刷新管理界面
    public void freshAdapter() {
        // Null means no tokens: the list and its container are hidden and the hint is shown.
        // Otherwise a fresh adapter replaces the old one on each call.
        List<QrCodeBean> qrCodeBeanList = StaticUtil.getQrCodeBeanList(getContext());
        if (qrCodeBeanList != null) {
            mRelaTokenManagement.setVisibility(View.VISIBLE);
            mRelaNoDataHint.setVisibility(View.GONE);

            tokenManagementAdapter = new TokenManagementAdapter(view, qrCodeBeanList, this);
            mLvTokenManagement.setAdapter(tokenManagementAdapter);
            mLvTokenManagement.setVisibility(View.VISIBLE);
        } else {
            mRelaTokenManagement.setVisibility(View.GONE);
            mRelaNoDataHint.setVisibility(View.VISIBLE);
            mLvTokenManagement.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ICmsBaseView, or this cast throws. freshAdapter and
        // scanQrCodeClick both use this reference.
        view = (ICmsBaseView) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        commonBroadcast.unregisterBroadcast(this);
    }

    /**
     * 扫描后的令牌显示
     */
    @Override
    public void afterScanned(QrCodeBean bean) {
        // The list is refreshed first, then the scanned token is recorded as the one the home page
        // shows on its next rebuild.
        freshAdapter();
        TokenFragment.needMoveLine(bean);
    }

    @Override
    public void afterTokenExpiration(QrCodeBean bean) {
        // Only shows the dialog naming the expired token's user and system; the list is not
        // refreshed here.
        viewUtil.showAlertDialog(getContext(), StringUtil.getString(getContext(), R.string.token_expiration_hint
                , bean.getUserName() + "(" + bean.getSysName() + ")"));
    }

    @OnClick({R.id.line_title_right})
    public void scanQrCodeClick(View view) {
        // Uses the same permission helper as the home page, passing the host activity for both
        // arguments.
        ParamsUtil.getInstance().checkCameraPermissions(this.view.getActivity(), this.view.getActivity());
    }

}
