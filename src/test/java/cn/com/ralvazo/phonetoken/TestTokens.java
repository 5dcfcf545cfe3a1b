package cn.com.ralvazo.phonetoken;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.util.StaticUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Test data: portal QR texts, expirations, saved tokens, and camera preview frames (640x480 NV21) holding a QR
 * code.
 */
public class TestTokens {

    /** The expiration the portal writes for a moment millis from now. */
    public static String expirationIn(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + millis));
    }

    public static String qrText(String sysName, String userName, long expiresInMillis, String token) {
        return sysName + "|" + userName + "|" + expirationIn(expiresInMillis) + "|" + token;
    }

    /** Saves a token the way a scan does. */
    public static void save(Context context, String sysName, String userName, String expiration, String token) {
        QrCodeBean bean = new QrCodeBean();
        bean.setSysName(sysName);
        bean.setUserName(userName);
        bean.setExpiration(expiration);
        bean.setToken(token);
        StaticUtil.saveQrCodeBeanList(bean, context);
    }

    public static byte[] previewFrame(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int mx = x - 120;
                int my = y - 40;
                boolean dark = mx >= 0 && mx < 400 && my >= 0 && my < 400 && matrix.get(mx, my);
                frame[y * 640 + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
