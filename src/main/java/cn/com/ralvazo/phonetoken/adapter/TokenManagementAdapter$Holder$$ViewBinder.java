/*
 * Binds the seven views of a token row into TokenManagementAdapter.Holder and releases them on
 * unbind. These are the system name, user name and expiration, each with its hint label, plus the
 * delete area.
 */
package cn.com.ralvazo.phonetoken.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;

public class TokenManagementAdapter$Holder$$ViewBinder<T extends TokenManagementAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in the source and cast to the field's type. A missing view stops
   * binding with an error that names the field, so the layout and the Holder must keep the same
   * ids and types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sys_name_hint, "field 'mTvSysNameHint'");
    target.mTvSysNameHint = finder.castView(view, R.id.tv_sys_name_hint, "field 'mTvSysNameHint'");
    view = finder.findRequiredView(source, R.id.tv_sys_name, "field 'mTvSysName'");
    target.mTvSysName = finder.castView(view, R.id.tv_sys_name, "field 'mTvSysName'");
    view = finder.findRequiredView(source, R.id.tv_user_name_hint, "field 'mTvUserNameHint'");
    target.mTvUserNameHint = finder.castView(view, R.id.tv_user_name_hint, "field 'mTvUserNameHint'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_expiration_hint, "field 'mTvExpirationHint'");
    target.mTvExpirationHint = finder.castView(view, R.id.tv_expiration_hint, "field 'mTvExpirationHint'");
    view = finder.findRequiredView(source, R.id.tv_expiration, "field 'mTvExpiration'");
    target.mTvExpiration = finder.castView(view, R.id.tv_expiration, "field 'mTvExpiration'");
    view = finder.findRequiredView(source, R.id.line_del_token, "field 'mLineDelToken'");
    target.mLineDelToken = finder.castView(view, R.id.line_del_token, "field 'mLineDelToken'");
  }

  /**
   * Nulls all seven fields, so a holder kept after unbinding no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvSysNameHint = null;
    target.mTvSysName = null;
    target.mTvUserNameHint = null;
    target.mTvUserName = null;
    target.mTvExpirationHint = null;
    target.mTvExpiration = null;
    target.mLineDelToken = null;
  }
}
