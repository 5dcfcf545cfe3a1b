/*
 * List adapter that turns each ListViewBaseItemBean into a row showing its name and icon. Tapping
 * a row starts the Activity class that the item names. The ICmsBaseView supplies the context used
 * for inflating and the activity used for launching.
 */
package cn.com.ralvazo.phonetoken.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.scorpioyoung.bean.extra.ListViewBaseItemBean;
import cn.com.ralvazo.scorpioyoung.listener.common.CommonOnClickListener;
import cn.com.ralvazo.scorpioyoung.utils.ColorUtil;
import cn.com.ralvazo.scorpioyoung.view.ICmsBaseView;
import cn.com.ralvazo.scorpioyoung.widget.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MoreHelpAdapter extends BaseAdapter {

	/**
	 * The adapter keeps its own copy of the caller's list, so later changes to that list do not
	 * reach it, and a null list leaves it empty.
	 */
	private List<ListViewBaseItemBean> items = new ArrayList<ListViewBaseItemBean>();
	private ICmsBaseView view;

	public MoreHelpAdapter(List<ListViewBaseItemBean> items, ICmsBaseView view) {
		if (items != null) {
			this.items.addAll(items);
		}
		this.view = view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ListViewBaseItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row keeps its Holder in the view tag, so inflation and ButterKnife binding
		// happen only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(view.getContext()).inflate(
					R.layout.more_help_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ListViewBaseItemBean item = getItem(position);
		holder.mTvMoreHelpHint.setText(item.getName());
		holder.mCivMoreHelpItemIcon.setBackgroundResource(item.getIcon());
		// The handler is created on every bind and captures this position's item, so its intent
		// names the current item's jump-to Activity rather than an earlier one.
		new CommonOnClickListener(convertView, true,
				ColorUtil.getBgGrayPress(view.getContext())) {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getActivity(), item.getJumpToActivity());
				view.getActivity().startActivity(intent);
			}
		};
		return convertView;
	}

	class Holder {

		@Bind(R.id.civ_more_help_item_icon)
		CircleImageView mCivMoreHelpItemIcon;
		@Bind(R.id.tv_more_help_hint)
		TextView mTvMoreHelpHint;

		public Holder(View view) {
			ButterKnife.bind(this, view);
		}

	}

}
