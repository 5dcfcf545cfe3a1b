/*
 * Shows the about screen, with a title bar and the installed app version. needAutoBindView returns
 * true so the @Bind fields are filled. afterCrateLayoutId then dresses the title bar, writes the
 * version text and wires the back row. initView dereferences the bound fields, so binding must
 * already have happened when afterCrateLayoutId runs.
 */
package cn.com.ralvazo.phonetoken.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.scorpioyoung.listener.common.CommonOnClickListener;
import cn.com.ralvazo.scorpioyoung.utils.ColorUtil;
import cn.com.ralvazo.scorpioyoung.utils.StringUtil;
import cn.com.ralvazo.scorpioyoung.view.CmsBaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends CmsBaseActivity {


    @Bind(R.id.line_title_left)
    LinearLayout mLineTitleLeft;
    @Bind(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @Bind(R.id.tv_title_middle)
    TextView mTvTitleMiddle;
    @Bind(R.id.tv_app_version)
    TextView mTvAppVersion;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public boolean needAutoBindView() {
        return true;
    }

    @Override
    public void afterCrateLayoutId(Bundle savedInstanceState) {
        // initView and initViewEvent both read bound fields and do not depend on each other's
        // order.
        initView();
        initViewEvent();
    }
    private void initView() {
        mIvTitleLeft.setBackgroundResource(R.drawable.common_left);
        // The version line below formats the app_version string resource with the version name
        // from StaticUtil.
        mTvTitleMiddle.setText(R.string.about_us_hint);
        //  版本号
        mTvAppVersion.setText(StringUtil.getString(this, R.string.app_version, StaticUtil.getAppVersionName(this)));

    }

    private void initViewEvent() {
        // The listener is not stored anywhere. It is handed the left title-bar row and a pressed
        // gray color, and a click acts like the system back key.
        new CommonOnClickListener(mLineTitleLeft, true, ColorUtil.getBgGrayPress(this)) {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

}
