/*
 * Looks up each view of a token item by id and assigns it to the matching
 * ShowTokenItemFragment.Holder field. The fields are the user and system name labels, the refresh
 * progress bar, and six token slots, each a RelativeLayout container with its TextView. unbind
 * sets all fifteen fields back to null.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;

public class ShowTokenItemFragment$Holder$$ViewBinder<T extends ShowTokenItemFragment.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its field description if the id is missing, so the layout must define
    // all fifteen ids.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_sys_name, "field 'mTvSysName'");
    target.mTvSysName = finder.castView(view, R.id.tv_sys_name, "field 'mTvSysName'");
    // castView casts to the field's type, so the view with this id must be a SmoothProgressBar.
    view = finder.findRequiredView(source, R.id.spb_token_refresh_schedule, "field 'mSpbTokenRefreshSchedule'");
    target.mSpbTokenRefreshSchedule = finder.castView(view, R.id.spb_token_refresh_schedule, "field 'mSpbTokenRefreshSchedule'");
    // Slot one maps to index 0 of the string array that ShowTokenItemFragment.changeToken writes,
    // and slot n maps to index n-1.
    view = finder.findRequiredView(source, R.id.rela_token_str1, "field 'mRelaTokenStr1'");
    target.mRelaTokenStr1 = finder.castView(view, R.id.rela_token_str1, "field 'mRelaTokenStr1'");
    view = finder.findRequiredView(source, R.id.tv_token_str1, "field 'mTvTokenStr1'");
    target.mTvTokenStr1 = finder.castView(view, R.id.tv_token_str1, "field 'mTvTokenStr1'");
    // Every later slot repeats slot one's pattern: a container rela_token_strN and its text view
    // tv_token_strN.
    view = finder.findRequiredView(source, R.id.rela_token_str2, "field 'mRelaTokenStr2'");
    target.mRelaTokenStr2 = finder.castView(view, R.id.rela_token_str2, "field 'mRelaTokenStr2'");
    view = finder.findRequiredView(source, R.id.tv_token_str2, "field 'mTvTokenStr2'");
    target.mTvTokenStr2 = finder.castView(view, R.id.tv_token_str2, "field 'mTvTokenStr2'");
    view = finder.findRequiredView(source, R.id.rela_token_str3, "field 'mRelaTokenStr3'");
    target.mRelaTokenStr3 = finder.castView(view, R.id.rela_token_str3, "field 'mRelaTokenStr3'");
    view = finder.findRequiredView(source, R.id.tv_token_str3, "field 'mTvTokenStr3'");
    target.mTvTokenStr3 = finder.castView(view, R.id.tv_token_str3, "field 'mTvTokenStr3'");
    view = finder.findRequiredView(source, R.id.rela_token_str4, "field 'mRelaTokenStr4'");
    target.mRelaTokenStr4 = finder.castView(view, R.id.rela_token_str4, "field 'mRelaTokenStr4'");
    view = finder.findRequiredView(source, R.id.tv_token_str4, "field 'mTvTokenStr4'");
    target.mTvTokenStr4 = finder.castView(view, R.id.tv_token_str4, "field 'mTvTokenStr4'");
    view = finder.findRequiredView(source, R.id.rela_token_str5, "field 'mRelaTokenStr5'");
    target.mRelaTokenStr5 = finder.castView(view, R.id.rela_token_str5, "field 'mRelaTokenStr5'");
    view = finder.findRequiredView(source, R.id.tv_token_str5, "field 'mTvTokenStr5'");
    target.mTvTokenStr5 = finder.castView(view, R.id.tv_token_str5, "field 'mTvTokenStr5'");
    view = finder.findRequiredView(source, R.id.rela_token_str6, "field 'mRelaTokenStr6'");
    target.mRelaTokenStr6 = finder.castView(view, R.id.rela_token_str6, "field 'mRelaTokenStr6'");
    view = finder.findRequiredView(source, R.id.tv_token_str6, "field 'mTvTokenStr6'");
    target.mTvTokenStr6 = finder.castView(view, R.id.tv_token_str6, "field 'mTvTokenStr6'");
  }

  @Override
  public void unbind(T target) {
    // After this the holder holds no view references and must not be used until it is bound again.
    target.mTvUserName = null;
    target.mTvSysName = null;
    target.mSpbTokenRefreshSchedule = null;
    target.mRelaTokenStr1 = null;
    target.mTvTokenStr1 = null;
    target.mRelaTokenStr2 = null;
    target.mTvTokenStr2 = null;
    target.mRelaTokenStr3 = null;
    target.mTvTokenStr3 = null;
    target.mRelaTokenStr4 = null;
    target.mTvTokenStr4 = null;
    target.mRelaTokenStr5 = null;
    target.mTvTokenStr5 = null;
    target.mRelaTokenStr6 = null;
    target.mTvTokenStr6 = null;
  }
}
