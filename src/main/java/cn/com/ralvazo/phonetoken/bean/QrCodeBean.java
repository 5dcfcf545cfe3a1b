/*
 * Holds one scanned token as a serializable bean of five string fields with plain getters and
 * setters, and a fixed serialVersionUID so that a serialized copy stays readable.
 */
package cn.com.ralvazo.phonetoken.bean;

import java.io.Serializable;

/**
 * One token read from the portal's QR code "sysName|userName|expiration|token"; expiration is
 * yyyyMMddHHmmss.
 */
public class QrCodeBean implements Serializable {
    /**
     * Fixed by hand, so adding a field does not change the stream version that Java serialization
     * checks when it reads an instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Not one of the four fields of the QR text, and this class never sets it, so it stays null
     * until a caller does.
     */
    private String qrCodeId;
    private String sysName;
    private String userName;
    /**
     * Kept as raw text such as 20991231235959 and not parsed here.
     */
    private String expiration;
    private String token;

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
