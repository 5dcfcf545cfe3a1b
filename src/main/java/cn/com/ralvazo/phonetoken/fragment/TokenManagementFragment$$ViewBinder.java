/*
 * Connects a TokenManagementFragment to its layout. bind finds the title, list, container and hint
 * views, casts them into the fragment's six fields, and makes the title-right container call
 * scanQrCodeClick through a debounced click listener. unbind clears those six fields.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralvazo.phonetoken.R;

public class TokenManagementFragment$$ViewBinder<T extends cn.com.ralvazo.phonetoken.fragment.TokenManagementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails during bind if the layout lacks the id or the view's type does
    // not fit the field.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title_middle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mIvTitleRight'");
    target.mIvTitleRight = finder.castView(view, R.id.iv_title_right, "field 'mIvTitleRight'");
    view = finder.findRequiredView(source, R.id.lv_token_management, "field 'mLvTokenManagement'");
    target.mLvTokenManagement = finder.castView(view, R.id.lv_token_management, "field 'mLvTokenManagement'");
    view = finder.findRequiredView(source, R.id.rela_token_management, "field 'mRelaTokenManagement'");
    target.mRelaTokenManagement = finder.castView(view, R.id.rela_token_management, "field 'mRelaTokenManagement'");
    view = finder.findRequiredView(source, R.id.rela_no_data_hint, "field 'mRelaNoDataHint'");
    target.mRelaNoDataHint = finder.castView(view, R.id.rela_no_data_hint, "field 'mRelaNoDataHint'");
    view = finder.findRequiredView(source, R.id.tv_no_token_data_hint, "field 'mTvNoTokenDataHint'");
    target.mTvNoTokenDataHint = finder.castView(view, R.id.tv_no_token_data_hint, "field 'mTvNoTokenDataHint'");
    // This id is looked up only to attach the click handler. The fragment has no field for it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.line_title_right, "method 'scanQrCodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanQrCodeClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mIvTitleRight = null;
    target.mLvTokenManagement = null;
    target.mRelaTokenManagement = null;
    target.mRelaNoDataHint = null;
    target.mTvNoTokenDataHint = null;
  }
}
