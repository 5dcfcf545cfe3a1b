/*
 * Binds MoreHelpFragment's title text view and list view from the inflated layout by id, and
 * clears both fields on unbind.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;

public class MoreHelpFragment$$ViewBinder<T extends MoreHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title_middle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.lv_more_help, "field 'mLvMoreHelp'");
    target.mLvMoreHelp = finder.castView(view, R.id.lv_more_help, "field 'mLvMoreHelp'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mLvMoreHelp = null;
  }
}
