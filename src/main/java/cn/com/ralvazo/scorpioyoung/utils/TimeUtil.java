package cn.com.ralvazo.scorpioyoung.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * The current minute in the given time zone, as yyyyMMddHHmm.
     */
    public static String getStrYMDHMNoConnector(TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date());
    }

    /**
     * Parses yyyyMMddHHmmss in the default time zone; returns null when the text does not fit.
     */
    public static Date getDateYMDHMSNoConnector(String str) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStrYMDHM(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static String getStrYMDHMS(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
