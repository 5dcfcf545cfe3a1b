/*
 * Fills MoreHelpAdapter.Holder's icon and hint fields from a row view, and clears them again on
 * unbind.
 */
package cn.com.ralvazo.phonetoken.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;

public class MoreHelpAdapter$Holder$$ViewBinder<T extends MoreHelpAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout lacking either id fails here instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_more_help_item_icon, "field 'mCivMoreHelpItemIcon'");
    target.mCivMoreHelpItemIcon = finder.castView(view, R.id.civ_more_help_item_icon, "field 'mCivMoreHelpItemIcon'");
    view = finder.findRequiredView(source, R.id.tv_more_help_hint, "field 'mTvMoreHelpHint'");
    target.mTvMoreHelpHint = finder.castView(view, R.id.tv_more_help_hint, "field 'mTvMoreHelpHint'");
  }

  @Override public void unbind(T target) {
    target.mCivMoreHelpItemIcon = null;
    target.mTvMoreHelpHint = null;
  }
}
