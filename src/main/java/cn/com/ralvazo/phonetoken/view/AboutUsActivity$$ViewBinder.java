/*
 * Finds the four about-screen views in the source by id and stores each in the matching activity
 * field, cast to that field's type. unbind clears the same four fields so the activity stops
 * holding the views.
 */
package cn.com.ralvazo.phonetoken.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralvazo.phonetoken.R;

public class AboutUsActivity$$ViewBinder<T extends cn.com.ralvazo.phonetoken.view.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent from the source, binding fails and the quoted
    // text names the field in the error. castView reports a type mismatch the same way.
    view = finder.findRequiredView(source, R.id.line_title_left, "field 'mLineTitleLeft'");
    target.mLineTitleLeft = finder.castView(view, R.id.line_title_left, "field 'mLineTitleLeft'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'mIvTitleLeft'");
    target.mIvTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'mIvTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitleMiddle'");
    target.mTvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'mTvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion'");
    target.mTvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'mTvAppVersion'");
  }

  /**
   * Clears exactly the fields that bind set, and no others.
   */
  @Override public void unbind(T target) {
    target.mLineTitleLeft = null;
    target.mIvTitleLeft = null;
    target.mTvTitleMiddle = null;
    target.mTvAppVersion = null;
  }
}
