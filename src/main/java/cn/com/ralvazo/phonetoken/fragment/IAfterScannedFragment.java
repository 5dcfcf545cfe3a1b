/*
 * Lets a fragment react to a scanned bean and to its token expiring.
 */
package cn.com.ralvazo.phonetoken.fragment;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;

public interface IAfterScannedFragment {
    void afterScanned(QrCodeBean qrCodeBean);
    void afterTokenExpiration(QrCodeBean qrCodeBean);
}
