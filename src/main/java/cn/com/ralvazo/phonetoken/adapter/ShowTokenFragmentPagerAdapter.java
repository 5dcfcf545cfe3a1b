/*
 * Pager adapter with one ShowTokenItemFragment per QrCodeBean, each given its position and bean in
 * its arguments. Fragments are named from the hash of the bean's qrCodeId rather than from the
 * page index. Any fragment whose tag is in needFreshTag is swapped once for a new one built from
 * the current list, so a page can show updated data under the same name.
 */
package cn.com.ralvazo.phonetoken.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.fragment.ShowTokenItemFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowTokenFragmentPagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = ShowTokenFragmentPagerAdapter.class
			.getSimpleName();

	private FragmentManager fm;
	private List<QrCodeBean> items;
	private List<String> needFreshTag;

	public ShowTokenFragmentPagerAdapter(FragmentManager fm,
			List<QrCodeBean> items, List<String> needFreshTag) {
		super(fm);
		this.fm = fm;
		this.items = items;
		// The list is copied so the removals in instantiateItem do not change the caller's list,
		// and the argument must not be null.
		this.needFreshTag = new ArrayList<String>();
		for (String tag : needFreshTag) {
			this.needFreshTag.add(tag);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		String tag = fragment.getTag();
		// The tag is dropped after one rebuild, so later instantiations reuse the fragment that
		// the FragmentManager already holds.
		if (this.needFreshTag.contains(tag)) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.remove(fragment);
			fragment = getItem(position);
			long itemId = this.getItemId(position);
			// The new fragment gets the same "android:switcher:<container id>:<item id>" name that
			// FragmentPagerAdapter looks up, so the next instantiateItem finds it.
			fragmentTransaction.add(container.getId(), fragment,
					makeFragmentName(container.getId(), itemId));
			fragmentTransaction.attach(fragment);
			fragmentTransaction.commit();
			this.needFreshTag.remove(tag);
		}
		return fragment;
	}

	@Override
	public Fragment getItem(int position) {
		ShowTokenItemFragment showTokenItemFragment = new ShowTokenItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ParamConst.POSITION, position);
		QrCodeBean bean = items.get(position);
		bundle.putSerializable(ParamConst.QR_CODE_BEAN, bean);
		showTokenItemFragment.setArguments(bundle);
		return showTokenItemFragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return items == null ? position : items.get(position).getQrCodeId()
				.hashCode();
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

}
