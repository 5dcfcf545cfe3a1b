/*
 * Callback interface through which a QrCodeBean is handed to afterExpiration.
 */
package cn.com.ralvazo.phonetoken;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;

public interface ITokenExpirationCallback {
	public void afterExpiration(QrCodeBean qrCodeBean);
}
