/*
 * Shared constants: bundle and intent keys, a help page address, the token limit and a UTC time
 * zone.
 */
package cn.com.ralvazo.phonetoken.constant;

import java.util.TimeZone;

public class ParamConst {
    public static final Integer SPLASH_DELAY_TIME = 2000;
    public static final String QR_CODE_BEAN = "qrCodeBean";
    public static final String POSITION = "position";
    public static final String HELP_TO_USE_URL = "http://www.portal.example/plugin/phone_token/token.html";
    public static final String TIME_ZONE = "Etc/GMT+0";
    /**
     * Resolved once from TIME_ZONE; ShowTokenItemFragment reads all its clock times in this zone,
     * so minute boundaries are UTC minutes.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone(TIME_ZONE);
    public static final int MAX_TOKEN_COUNT = 10;
    public static final String QR_CODE_RESULT_LIST = "qrCodeResultList";
}
