/*
 * Connects a TokenFragment to the views of its inflated layout. bind looks up each id in the
 * source, casts the view into the matching field of the target, and gives two of the views
 * debounced click handlers that both call qrCodeClick. unbind clears the same ten fields. bind
 * must run after inflation and before any field is read, because the fields stay null until then.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralvazo.phonetoken.R;

public class TokenFragment$$ViewBinder<T extends cn.com.ralvazo.phonetoken.fragment.TokenFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each required lookup fails during bind if the layout
    // lacks the id or the view's type does not fit the field, so a layout missing any of these
    // views cannot be bound.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title_middle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.line_title_right, "field 'mLineTitleRight' and method 'qrCodeClick'");
    target.mLineTitleRight = finder.castView(view, R.id.line_title_right, "field 'mLineTitleRight'");
    // The title-right container and the QR-code image share this handler, so tapping either one
    // starts the camera permission check. The debouncing wrapper suppresses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrCodeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mIvTitleRight'");
    target.mIvTitleRight = finder.castView(view, R.id.iv_title_right, "field 'mIvTitleRight'");
    view = finder.findRequiredView(source, R.id.line_scan, "field 'mLineScan'");
    target.mLineScan = finder.castView(view, R.id.line_scan, "field 'mLineScan'");
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'mIvQrCode' and method 'qrCodeClick'");
    target.mIvQrCode = finder.castView(view, R.id.iv_qr_code, "field 'mIvQrCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrCodeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_need_scan_qr_code_hint, "field 'mTvNeedScanQrCodeHint'");
    target.mTvNeedScanQrCodeHint = finder.castView(view, R.id.tv_need_scan_qr_code_hint, "field 'mTvNeedScanQrCodeHint'");
    view = finder.findRequiredView(source, R.id.rela_show_token, "field 'mRelaShowToken'");
    target.mRelaShowToken = finder.castView(view, R.id.rela_show_token, "field 'mRelaShowToken'");
    view = finder.findRequiredView(source, R.id.vp_show_token, "field 'mVpShowToken'");
    target.mVpShowToken = finder.castView(view, R.id.vp_show_token, "field 'mVpShowToken'");
    view = finder.findRequiredView(source, R.id.line_contain_line, "field 'mLineContainLine'");
    target.mLineContainLine = finder.castView(view, R.id.line_contain_line, "field 'mLineContainLine'");
    view = finder.findRequiredView(source, R.id.iv_cur_line, "field 'mIvCurLine'");
    target.mIvCurLine = finder.castView(view, R.id.iv_cur_line, "field 'mIvCurLine'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the ten fields set in bind, so any read after unbind sees null.
    target.mTvTitle = null;
    target.mLineTitleRight = null;
    target.mIvTitleRight = null;
    target.mLineScan = null;
    target.mIvQrCode = null;
    target.mTvNeedScanQrCodeHint = null;
    target.mRelaShowToken = null;
    target.mVpShowToken = null;
    target.mLineContainLine = null;
    target.mIvCurLine = null;
  }
}
