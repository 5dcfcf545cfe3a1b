/*
 * Shows the stored tokens on the home page. When StaticUtil returns no list, it shows a scan
 * prompt; otherwise it builds a ViewPager with one page per token, plus a row of indicator
 * segments with a sliding cursor. Scan and expiry callbacks go through needMoveLine, which records
 * in static state the token id to show next, and then refreshTokenView rebuilds the adapter and
 * indicators. A pre-draw listener then reloads the list, finds that id's position, pages to it and
 * slides the cursor there. Page swipes update currentPos and the remembered id, so a rebuild
 * returns to the page the user last saw.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.adapter.ShowTokenFragmentPagerAdapter;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.scorpioyoung.utils.AnimUtil;
import cn.com.ralvazo.scorpioyoung.utils.DimenUtil;
import cn.com.ralvazo.scorpioyoung.utils.ParamsUtil;
import cn.com.ralvazo.scorpioyoung.utils.StringUtil;
import cn.com.ralvazo.scorpioyoung.utils.ViewUtil;
import cn.com.ralvazo.scorpioyoung.view.ICmsBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 -- 显示已添加的令牌
 */
public class TokenFragment
        extends Fragment
        implements IAfterScannedFragment, ViewPager.OnPageChangeListener
{

    private static final String TAG = TokenFragment.class.getSimpleName();

    @Bind(R.id.tv_title_middle) TextView mTvTitle;
    @Bind(R.id.line_title_right) LinearLayout mLineTitleRight;
    @Bind(R.id.iv_title_right) ImageView mIvTitleRight;
    @Bind(R.id.line_scan) LinearLayout mLineScan;
    @Bind(R.id.iv_qr_code) ImageView mIvQrCode;
    @Bind(R.id.tv_need_scan_qr_code_hint) TextView mTvNeedScanQrCodeHint;
    //显示令牌时的布局
    @Bind(R.id.rela_show_token) RelativeLayout mRelaShowToken;
    @Bind(R.id.vp_show_token) ViewPager mVpShowToken;
    //可切换令牌时的指示线
    @Bind(R.id.line_contain_line) LinearLayout mLineContainLine;
    @Bind(R.id.iv_cur_line) ImageView mIvCurLine;

    //fragment中持有activity
    private ICmsBaseView view;
    private ViewUtil viewUtil = new ViewUtil();
    /**
     * Holds the list last read from StaticUtil, where null means no tokens. It is replaced on
     * every refresh and on each relocation pass, and onPageSelected indexes it by page position.
     */
    private List<QrCodeBean> qrCodeBeanList;
    private ShowTokenFragmentPagerAdapter showTokenFragmentPagerAdapter;
    //需要刷新的令牌页 tag
    private List<String> needFreshTag;

    //用于记录最近访问的qrCode id，用于令牌更新后以此定位显示哪个令牌
    private static String curCheckedQrCodeId;
    //当前页
    private int currentPos = 0;
    //当前页标识线的横移距离
    private int offset;
    //变换标识线的右 margin
    private int changeLineMarginRight;
    /**
     * Static, so needMoveLine can set it without an instance. initBasicData also sets it, so each
     * newly created view relocates once on its first draw.
     */
    private static boolean isLineNeedMove = false;
    //标识线是否已经移动
    private boolean isLineMoved = false;
    /**
     * Static flag that gates the pre-draw listener. onDetach clears it, so a pending listener does
     * nothing after the fragment leaves its activity; initBasicData sets it again.
     */
    private static boolean isActive = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View convertView = inflater.inflate(R.layout.frag_token, null);
        // Binding must come before initBasicData and refreshTokenView, because both write to the
        // bound views.
        ButterKnife.bind(this, convertView);
        Log.e(TAG, "currentPos:" + currentPos + ";curCheckedQrCodeId" + curCheckedQrCodeId);
        initBasicData();
        refreshTokenView();
        return convertView;
    }

    private void initBasicData()
    {
        isActive = true;
        isLineNeedMove = true;
        // The cursor's step needs this margin: it moves by its own width plus the gap that each
        // indicator segment leaves on its right, and the segments use the same dimension.
        changeLineMarginRight = DimenUtil.getIntDimension(view.getContext(), R.dimen.change_token_line_margin_right);
        mTvTitle.setText(R.string.token);
        mIvTitleRight.setBackgroundResource(R.mipmap.icon_scan);
    }

    private void initView()
    {
        initLine();
    }

    //初始化ViewPagerAdapter
    private void initAdapter()
    {
        // Reset so the next pre-draw pass may relocate. A new adapter is built on every refresh
        // from the current list and the pending tag list.
        isLineMoved = false;
        if (needFreshTag == null)
        {
            needFreshTag = new ArrayList<>();
        }
        showTokenFragmentPagerAdapter = new ShowTokenFragmentPagerAdapter(getChildFragmentManager(), qrCodeBeanList, needFreshTag);
        // Tags queued by afterTokenExpiration are handed to the new adapter and then cleared here,
        // so the next refresh starts with an empty list.
        needFreshTag.clear();
        mVpShowToken.setAdapter(showTokenFragmentPagerAdapter);
        // Removing before adding keeps exactly one registration of this fragment, even though
        // refresh runs many times.
        mVpShowToken.removeOnPageChangeListener(this);
        mVpShowToken.addOnPageChangeListener(this);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement ICmsBaseView, or this cast throws ClassCastException.
        // onCreateView depends on this reference for its context.
        view = (ICmsBaseView) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Stops any pending pre-draw listener from acting on this fragment's views once it is
        // detached.
        isActive = false;
    }

    @OnClick({R.id.line_title_right, R.id.iv_qr_code})
    public void qrCodeClick(View view)
    {
        // Delegates to the shared permission helper, passing the host activity for both arguments.
        ParamsUtil.getInstance().checkCameraPermissions(this.view.getActivity(), this.view.getActivity());
    }

    @Override
    public void afterScanned(QrCodeBean bean)
    {
        // The scanned token becomes the one to show after the rebuild.
        needMoveLine(bean);

        refreshTokenView();
    }

    @Override
    public void afterTokenExpiration(QrCodeBean bean)
    {
        // An empty tag queues no page for refresh, so only the list and indicators are rebuilt,
        // pointing at the first stored token. The dialog then names the expired token's user and
        // system.
        afterTokenExpiration("");
        viewUtil.showAlertDialog(getContext(),
                StringUtil.getString(getContext(), R.string.token_expiration_hint, bean.getUserName() + "(" + bean.getSysName() + ")"));
    }

    public void afterTokenExpiration(String fragmentTag)
    {
        // Reads the stored list again. A non-null list selects its first token as the page to
        // show; null clears the remembered id, so the pass lands on page 0.
        List<QrCodeBean> qrCodeBeanList = StaticUtil.getQrCodeBeanList(getContext());
        if (qrCodeBeanList != null)
        {
            needMoveLine(qrCodeBeanList.get(0));
        } else
        {
            needMoveLine(null);
        }
        // A non-empty tag is queued so the next adapter build receives it.
        if (StringUtil.isNotEmpty(fragmentTag))
        {
            needFreshTag.add(fragmentTag);
        }
        refreshTokenView();
    }

    //刷新令牌列表界面
    private void refreshTokenView()
    {
        qrCodeBeanList = StaticUtil.getQrCodeBeanList(view.getContext());
        // Null from StaticUtil means no tokens: the scan prompt replaces the pager, and the title
        // scan button is hidden.
        if (qrCodeBeanList == null)
        {
            mLineScan.setVisibility(View.VISIBLE);
            mRelaShowToken.setVisibility(View.GONE);
            mLineTitleRight.setVisibility(View.GONE);

            initTextHint();
        } else
        {
            //令牌列表不为空才进一步初始化数据
            mLineScan.setVisibility(View.GONE);
            mRelaShowToken.setVisibility(View.VISIBLE);
            mLineTitleRight.setVisibility(View.VISIBLE);

            // The adapter is built first, then the indicators; initLine reads qrCodeBeanList,
            // which this method has just reloaded.
            initAdapter();
            initView();
        }
    }

    //判断当前使用的android os版本，来调用适配的API设置提示文字
    private void initTextHint()
    {
        // Html.fromHtml with a mode flag exists from API 24 (N); older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            mTvNeedScanQrCodeHint.setText(Html.fromHtml("请点击下方的<strong>令牌管理</strong>或是上面的<br/><strong>扫描添加</strong>对令牌进行添加。", Html.FROM_HTML_MODE_LEGACY));
        } else
        {
            mTvNeedScanQrCodeHint.setText(Html.fromHtml("请点击下方的<strong>令牌管理</strong>或是上面的<br/><strong>扫描添加</strong>对令牌进行添加。"));
        }
    }

    //初始化指示线
    private boolean initLine()
    {
        // Returns false when one token or fewer is stored; in that case no indicator row or cursor
        // is shown.
        boolean hasLine = true;

        int childCount = mLineContainLine.getChildCount();
        if (childCount != 0)
        {
            // Clears the previous refresh's segments so the row holds exactly one segment per
            // token.
            mLineContainLine.removeAllViews();
        }
        int length = qrCodeBeanList.size();
        // Indicators are drawn only for two or more pages. For example, 3 tokens give 3
        // equal-weight segments, each with the shared right margin.
        if (length > 1)
        {
            ImageView ivLine;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < length; i++)
            {
                ivLine = new ImageView(view.getContext());
                ivLine.setImageResource(R.mipmap.bg_unchecked_page_line);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                params.rightMargin = DimenUtil.getIntDimension(view.getContext(), R.dimen.change_token_line_margin_right);
                ivLine.setLayoutParams(params);
                mLineContainLine.addView(ivLine);
            }
            // The cursor is placed only after the segments exist, because its placement waits for
            // the next draw.
            initCurLine();
            mIvCurLine.setVisibility(View.VISIBLE);
        } else
        {
            mIvCurLine.setVisibility(View.GONE);
            hasLine = false;
        }

        return hasLine;
    }

    /**
     * 初始化标识线大小和标识线在 adapter刷新后的显示位置：
     * 绘制前定位到最近访问的令牌所在页，并把标识线移动到该页
     **/
    private void initCurLine()
    {
        ViewTreeObserver observer = mIvCurLine.getViewTreeObserver();

        // Each refresh adds one listener, which makes one pass in the first frame while the page is
        // active and then removes itself. isLineMoved and isLineNeedMove limit the relocation to one
        // pass.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                if (isActive)
                {
                    // Measured here because widths are known only at draw time. For example, a
                    // 40px cursor with a 10px margin gives an offset of 50, the distance of one
                    // page.
                    offset = mIvCurLine.getWidth() + changeLineMarginRight;
                    if (isLineNeedMove)
                    {
                        if (!isLineMoved)
                        {
                            isLineMoved = true;//这里要首先设置，否则可能调用多次
                            isLineNeedMove = false;//这里要首先设置，否则可能调用多次
                            //当前页切换到对应的页
                            StaticUtil.refreshQrCodeBeanList(getContext());
                            qrCodeBeanList = StaticUtil.getQrCodeBeanList(getContext());
                            if (qrCodeBeanList != null)
                            {
                                int lastPosition = 0;
                                boolean hasCheckedQrCode = false;//是否存在目标 checkqrcode
                                // With no remembered id, lastPosition stays 0 and the pass goes to
                                // the first page.
                                if (curCheckedQrCodeId != null)
                                {
                                    for (QrCodeBean bean : qrCodeBeanList)
                                    {
                                        // Counts pages until the remembered id is found; for
                                        // example, a match on the third token stops at 2.
                                        if (bean.getQrCodeId().equals(curCheckedQrCodeId))
                                        {
                                            hasCheckedQrCode = true;
                                            break;
                                        }
                                        lastPosition += 1;
                                    }

                                    // If the id is not found, the loop leaves lastPosition equal
                                    // to the list size. The old page is then kept, or the last
                                    // page when the old one is gone. Example: 3 tokens, no match
                                    // gives 3, currentPos 1 gives 1, currentPos 3 gives 2.
                                    if (!hasCheckedQrCode)
                                    {
                                        lastPosition = Math.min(currentPos, lastPosition - 1);
                                    }
                                }

                                // Pages to the found position, then moves the cursor from the old
                                // currentPos to it using offset, and records it as the current
                                // page.
                                mVpShowToken.setCurrentItem(lastPosition, true);
                                AnimUtil.moveCursorTo(mIvCurLine, offset, currentPos, lastPosition);
                                currentPos = lastPosition;
                            }
                        }
                    }
                    mIvCurLine.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * 设置线移动的标识并判断线是否需要移动
     */
    public static void needMoveLine(QrCodeBean bean)
    {
        // Static, so another fragment can call it before this one's view exists. The id is read by
        // the next pre-draw pass, and null sends that pass to page 0.
        if (bean != null)
        {
            curCheckedQrCodeId = bean.getQrCodeId();
        } else
        {
            curCheckedQrCodeId = null;
        }
        isLineNeedMove = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Moves the cursor from the previous page to the selected one and remembers that token's
        // id, so later rebuilds return to this page.
        AnimUtil.moveCursorTo(mIvCurLine, offset, currentPos, position);
        currentPos = position;
        curCheckedQrCodeId = qrCodeBeanList.get(position).getQrCodeId();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
