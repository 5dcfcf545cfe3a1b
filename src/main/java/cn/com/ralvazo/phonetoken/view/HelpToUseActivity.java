/*
 * Shows the help screen: a title bar with a back row, and a WebView that displays a local help
 * page. After views are bound, afterCrateLayoutId configures the WebView's settings and clients,
 * loads the page named by HELP_TO_USE_URL, and wires the back row. The WebView settings are
 * applied before the load call, so the first page load already uses them.
 */
package cn.com.ralvazo.phonetoken.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.scorpioyoung.listener.common.CommonOnClickListener;
import cn.com.ralvazo.scorpioyoung.utils.ColorUtil;
import cn.com.ralvazo.scorpioyoung.utils.ViewUtil;
import cn.com.ralvazo.scorpioyoung.view.CmsBaseActivity;

/**
 * 帮助
 */
public class HelpToUseActivity extends CmsBaseActivity {


    @Bind(R.id.line_title_left)
    LinearLayout mLineTitleLeft;
    @Bind(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @Bind(R.id.tv_title_middle)
    TextView mTvTitleMiddle;
    @Bind(R.id.wv_help_to_use)
    WebView mWvHelpToUse;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_help_to_use);
    }

    @Override
    public boolean needAutoBindView() {
        return true;
    }

    @Override
    public void afterCrateLayoutId(Bundle savedInstanceState) {
        initView();
        initViewEvent();
    }
    private void initView() {
        mIvTitleLeft.setBackgroundResource(R.drawable.common_left);
        mTvTitleMiddle.setText(R.string.help_to_use_hint);

        // The settings object belongs to this WebView, so changes here take effect for its later
        // loads.
        WebSettings webSettings = mWvHelpToUse.getSettings();
        // Together with the wide viewport below, the page honours its viewport width and starts
        // zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript is off by default in a WebView, so scripts on the help page run only because
        // of this line.
        webSettings.setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        mWvHelpToUse.setWebViewClient(new WebViewClient());
        // Gives the page a chrome client for browser-interface callbacks such as titles, progress
        // and JavaScript dialogs.
        mWvHelpToUse.setWebChromeClient(new WebChromeClient());
        // Loads the help page named by HELP_TO_USE_URL through ViewUtil, using this activity as
        // the context.
        ViewUtil.loadLocalHtml4Webview(mWvHelpToUse, ParamConst.HELP_TO_USE_URL, this);
    }
    private void initViewEvent() {
        new CommonOnClickListener(mLineTitleLeft, true, ColorUtil.getBgGrayPress(this)) {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }
}
