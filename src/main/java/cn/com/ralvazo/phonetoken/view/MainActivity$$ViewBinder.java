/*
 * Binds the main screen's content frame and the icon and label of each of the three bottom tabs.
 * It also attaches one click listener to each tab row, and all three route to
 * MainActivity.bottomBtnChange. That method tells the tabs apart by view id.
 */
package cn.com.ralvazo.phonetoken.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralvazo.phonetoken.R;

public class MainActivity$$ViewBinder<T extends cn.com.ralvazo.phonetoken.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mFlMain is the container into which MainActivity attaches the current tab's fragment.
    view = finder.findRequiredView(source, R.id.fl_main, "field 'mFlMain'");
    target.mFlMain = finder.castView(view, R.id.fl_main, "field 'mFlMain'");
    view = finder.findRequiredView(source, R.id.iv_icon_token, "field 'mIvIconToken'");
    target.mIvIconToken = finder.castView(view, R.id.iv_icon_token, "field 'mIvIconToken'");
    view = finder.findRequiredView(source, R.id.tv_icon_token, "field 'mTvIconToken'");
    target.mTvIconToken = finder.castView(view, R.id.tv_icon_token, "field 'mTvIconToken'");
    view = finder.findRequiredView(source, R.id.iv_icon_token_management, "field 'mIvIconTokenManagement'");
    target.mIvIconTokenManagement = finder.castView(view, R.id.iv_icon_token_management, "field 'mIvIconTokenManagement'");
    view = finder.findRequiredView(source, R.id.tv_icon_token_management, "field 'mTvIconTokenManagement'");
    target.mTvIconTokenManagement = finder.castView(view, R.id.tv_icon_token_management, "field 'mTvIconTokenManagement'");
    view = finder.findRequiredView(source, R.id.iv_icon_more_help, "field 'mIvIconMoreHelp'");
    target.mIvIconMoreHelp = finder.castView(view, R.id.iv_icon_more_help, "field 'mIvIconMoreHelp'");
    view = finder.findRequiredView(source, R.id.tv_icon_more_help, "field 'mTvIconMoreHelp'");
    target.mTvIconMoreHelp = finder.castView(view, R.id.tv_icon_more_help, "field 'mTvIconMoreHelp'");
    // The tab rows are looked up only to attach listeners and are never stored in fields. That is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.line_icon_token, "method 'bottomBtnChange'");
    // DebouncingOnClickListener ignores further clicks until the main thread's next message. A
    // rapid double tap, even across two tabs, therefore reaches bottomBtnChange once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bottomBtnChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_icon_token_management, "method 'bottomBtnChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bottomBtnChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_icon_more_help, "method 'bottomBtnChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bottomBtnChange(p0);
      }
    });
  }

  /**
   * The click listeners stay on the tab row views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mFlMain = null;
    target.mIvIconToken = null;
    target.mTvIconToken = null;
    target.mIvIconTokenManagement = null;
    target.mTvIconTokenManagement = null;
    target.mIvIconMoreHelp = null;
    target.mTvIconMoreHelp = null;
  }
}
