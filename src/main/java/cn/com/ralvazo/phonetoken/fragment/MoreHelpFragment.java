/*
 * Shows a titled list with two entries, help and about, each with a label, an icon and the
 * activity class to open. onAttach keeps the host as an ICmsBaseView. onCreateView binds the
 * views, builds the items and passes them with that host to MoreHelpAdapter, so it depends on
 * onAttach having run first.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.adapter.MoreHelpAdapter;
import cn.com.ralvazo.phonetoken.view.AboutUsActivity;
import cn.com.ralvazo.phonetoken.view.HelpToUseActivity;
import cn.com.ralvazo.scorpioyoung.bean.extra.ListViewBaseItemBean;
import cn.com.ralvazo.scorpioyoung.utils.StringUtil;
import cn.com.ralvazo.scorpioyoung.view.ICmsBaseView;

import java.util.ArrayList;
import java.util.List;

public class MoreHelpFragment extends Fragment {
    @Bind(R.id.tv_title_middle)
    TextView mTvTitle;
    @Bind(R.id.lv_more_help)
    ListView mLvMoreHelp;
    private List<ListViewBaseItemBean> items;
    private ICmsBaseView view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.frag_more_help, null);
        // Binding must happen before initBasicData, because that method writes to mTvTitle.
        ButterKnife.bind(this, convertView);
        initBasicData();
        initAdapter();
        return convertView;
    }

    private void initBasicData() {
        mTvTitle.setText(R.string.more_help);
        initItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ICmsBaseView, or this cast throws ClassCastException
        // when the fragment attaches.
        view = (ICmsBaseView) context;
    }

    private void initItems() {
        // Rebuilt on each onCreateView; the add order is the display order: help first, then
        // about.
        items = new ArrayList<>();
        ListViewBaseItemBean helpToUseBean = new ListViewBaseItemBean();
        helpToUseBean.setName(StringUtil.getString(getContext(), R.string.help_to_use_hint));
        helpToUseBean.setIcon(R.mipmap.icon_help_to_use);
        helpToUseBean.setJumpToActivity(HelpToUseActivity.class);
        items.add(helpToUseBean);

        ListViewBaseItemBean aboutUsBean = new ListViewBaseItemBean();
        aboutUsBean.setName(StringUtil.getString(getContext(), R.string.about_us_hint));
        aboutUsBean.setIcon(R.mipmap.icon_about_us);
        aboutUsBean.setJumpToActivity(AboutUsActivity.class);
        items.add(aboutUsBean);
    }

    private void initAdapter() {
        // view is the host stored in onAttach, and the adapter receives it along with the items.
        MoreHelpAdapter moreHelpAdapter = new MoreHelpAdapter(items, view);
        mLvMoreHelp.setAdapter(moreHelpAdapter);
    }
}
