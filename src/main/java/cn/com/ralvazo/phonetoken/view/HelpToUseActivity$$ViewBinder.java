/*
 * Finds the help screen's title-bar views and its WebView in the source by id and stores each in
 * the matching activity field. unbind clears those same four fields afterwards.
 */
package cn.com.ralvazo.phonetoken.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;

public class HelpToUseActivity$$ViewBinder<T extends cn.com.ralvazo.phonetoken.view.HelpToUseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type stops binding with an error that names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.line_title_left, "field 'mLineTitleLeft'");
    target.mLineTitleLeft = finder.castView(view, R.id.line_title_left, "field 'mLineTitleLeft'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'mIvTitleLeft'");
    target.mIvTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'mIvTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitleMiddle'");
    target.mTvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'mTvTitleMiddle'");
    // This WebView field is what HelpToUseActivity configures and loads the help page into.
    view = finder.findRequiredView(source, R.id.wv_help_to_use, "field 'mWvHelpToUse'");
    target.mWvHelpToUse = finder.castView(view, R.id.wv_help_to_use, "field 'mWvHelpToUse'");
  }

  /**
   * Nulls only the references held by the activity; the WebView itself is not touched here.
   */
  @Override public void unbind(T target) {
    target.mLineTitleLeft = null;
    target.mIvTitleLeft = null;
    target.mTvTitleMiddle = null;
    target.mWvHelpToUse = null;
  }
}
