/*
 * List adapter for stored tokens, where each QrCodeBean row shows the system name, user name and
 * expiration. The row's delete area opens a confirmation dialog. Confirming removes the bean from
 * StaticUtil storage and re-runs ParamsUtil's token check. It then broadcasts a local
 * REMOVE_RUNNABLE intent carrying the bean and asks TokenManagementFragment to refresh.
 */
package cn.com.ralvazo.phonetoken.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.fragment.TokenManagementFragment;
import cn.com.ralvazo.phonetoken.util.ParamsUtil;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.scorpioyoung.callback.alert.AlertCallback;
import cn.com.ralvazo.scorpioyoung.listener.common.CommonOnClickListener;
import cn.com.ralvazo.scorpioyoung.utils.TimeUtil;
import cn.com.ralvazo.scorpioyoung.utils.ViewUtil;
import cn.com.ralvazo.scorpioyoung.view.ICmsBaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TokenManagementAdapter extends BaseAdapter {

	/**
	 * The list is owned by the adapter: the constructor copies into it and setItems replaces its
	 * contents, so the caller's list is never changed here.
	 */
	private List<QrCodeBean> items = new ArrayList<QrCodeBean>();
	private TokenManagementFragment tokenManagementFragment;
	private ICmsBaseView view;
	private ViewUtil viewUtil;

	public TokenManagementAdapter(ICmsBaseView view, List<QrCodeBean> items,
			TokenManagementFragment tokenManagementFragment) {
		// The items argument must be non-null, since addAll of null throws.
		this.items.addAll(items);
		this.view = view;
		this.tokenManagementFragment = tokenManagementFragment;
		this.viewUtil = new ViewUtil();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public QrCodeBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows are inflated and bound once and keep their Holder in the tag, and recycled rows
		// reuse it.
		if (convertView == null) {
			convertView = LayoutInflater.from(view.getContext()).inflate(
					R.layout.token_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final QrCodeBean bean = items.get(position);

		ViewUtil.setBold(holder.mTvUserNameHint);
		ViewUtil.setBold(holder.mTvSysNameHint);
		ViewUtil.setBold(holder.mTvExpirationHint);
		
		holder.mTvSysName.setText(bean.getSysName());
		holder.mTvUserName.setText(bean.getUserName());
		// TimeUtil parses the stored expiration text into a Date and formats it again, so the row
		// shows TimeUtil's display form rather than the raw stored string.
		Date expiration = TimeUtil.getDateYMDHMSNoConnector(bean
				.getExpiration());
		String expirationStr = TimeUtil.getStrYMDHMS(expiration);
		holder.mTvExpiration.setText(expirationStr);

		new CommonOnClickListener(holder.mLineDelToken, false, 0) {
			
			@Override
			public void onClick(View v) {
				// Deletion happens only from the dialog's positive button, which is labelled with
				// R.string.del, and cancelling leaves everything unchanged.
				viewUtil.showNeedCallbackAlertDialog(view.getContext(),
						R.string.hint, R.string.del_token_hint,
						new AlertCallback() {

							@Override
							public void positiveCallback(Dialog dialog) {
								// Storage removal comes first, so the check re-run, the broadcast
								// and the list refresh all happen after the bean is gone.
								StaticUtil.removeQrCodeBean(bean,
										view.getContext());
								ParamsUtil.getInstance()
										.initQrCodeTokenCheck(view.getContext());
								Intent intent = new Intent(BroadcastActionConst.REMOVE_RUNNABLE);
								// The bean travels in the intent so that REMOVE_RUNNABLE receivers
								// know which token was deleted, and LocalBroadcastManager keeps
								// the intent inside this app.
								intent.putExtra(ParamConst.QR_CODE_BEAN, bean);
								LocalBroadcastManager.getInstance(view.getActivity()).sendBroadcast(intent);
								tokenManagementFragment.freshAdapter();
							}

							@Override
							public void negativeCallback(Dialog dialog) {

							}

							@Override
							public int getPositiveText() {
								return R.string.del;
							}

							@Override
							public int getNegativeText() {
								return R.string.cancel;
							}
						});
			}
		};
		return convertView;
	}

	public void setItems(List<QrCodeBean> items) {
		// this.items is set at construction, so the null branch is only a guard. Otherwise the
		// list is emptied and refilled in place, the argument must be non-null, and
		// notifyDataSetChanged then redraws the rows.
		if (this.items == null) {
			this.items = new ArrayList<QrCodeBean>();
		} else {
			this.items.clear();
		}
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	class Holder {

		@Bind(R.id.tv_sys_name_hint)
		TextView mTvSysNameHint;
		@Bind(R.id.tv_sys_name)
		TextView mTvSysName;
		@Bind(R.id.tv_user_name_hint)
		TextView mTvUserNameHint;
		@Bind(R.id.tv_user_name)
		TextView mTvUserName;
		@Bind(R.id.tv_expiration_hint)
		TextView mTvExpirationHint;
		@Bind(R.id.tv_expiration)
		TextView mTvExpiration;
		@Bind(R.id.line_del_token)
		LinearLayout mLineDelToken;

		public Holder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
