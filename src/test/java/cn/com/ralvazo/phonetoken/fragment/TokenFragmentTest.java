/*
 * Checks the token page of MainActivity: the six-character code shown for a saved token, its
 * renewal when the app's clock enters a new minute, the page marks and cursor for two or more
 * tokens, and removal of an expired token with an alert. expectedCode computes the code
 * independently from the secret and the current minute. The app's clock is moved by changing the
 * shared default time zone, not the system time. Looper time advances through idleFor, while
 * expiry, judged by the wall clock, needs a real sleep.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.TestTokens;
import cn.com.ralvazo.phonetoken.constant.BroadcastActionConst;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.util.ParamsUtil;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.phonetoken.view.MainActivity;
import cn.com.ralvazo.phonetoken.widget.SmoothProgressBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenFragmentTest {
    /**
     * One day in milliseconds, used as a far expiration so tokens stay valid for the whole test.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The six TextViews that each hold one character of the code, in display order; shownCode
     * joins them.
     */
    private static final int[] TOKEN_STR_IDS = {R.id.tv_token_str1, R.id.tv_token_str2, R.id.tv_token_str3,
            R.id.tv_token_str4, R.id.tv_token_str5, R.id.tv_token_str6};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test counts tokens from zero, so the saved token list is reset before it runs.
     */
    @Before
    public void clearTokens() {
        StaticUtil.refreshQrCodeBeanList(context);
    }

    @Test
    public void pageShowsTheSixCharactersAndRenewsThemInTheNextMinute() throws Exception {
        // The test needs a few seconds inside one minute: near a minute's turn it waits for the next
        long intoMinute = System.currentTimeMillis() % 60000;
        // Worked example: at 55000 ms into a minute the wait is 7000 ms, and at 500 ms it is 1500
        // ms, so either way the test starts about 2 s into a fresh minute.
        if (intoMinute < 1000 || intoMinute > 50000) {
            Thread.sleep((62000 - intoMinute) % 60000);
        }
        TestTokens.save(context, "Mail", "alice", TestTokens.expirationIn(DAY), "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(200);
        assertEquals("alice", text(main, R.id.tv_user_name));
        assertEquals("Mail", text(main, R.id.tv_sys_name));
        assertEquals(expectedCode("secret", System.currentTimeMillis()), shownCode(main));
        SmoothProgressBar bar = main.findViewById(R.id.spb_token_refresh_schedule);
        // The bar's private percent field is read by reflection; it must be above 1 here so that a
        // drop after the minute turns can be seen.
        double before = ReflectionHelpers.getField(bar, "percent");
        assertTrue(before > 1);

        // The app's clock passes into the next minute: its UTC zone is moved ahead to the minute's end
        TimeZone zone = ParamConst.DEFAULT_TIME_ZONE;
        // If now is 10000 ms into a minute, shift is 50000, so a 50 s offset puts the app's clock
        // exactly at the start of the next minute.
        long shift = 60000 - System.currentTimeMillis() % 60000;
        zone.setRawOffset((int) shift);
        try {
            idleFor(2000);
            // The test's own formatter stays in UTC, so adding shift gives the same minute the app
            // sees through its shifted zone.
            assertEquals(expectedCode("secret", System.currentTimeMillis() + shift), shownCode(main));
            double after = ReflectionHelpers.getField(bar, "percent");
            assertTrue(after < before);
        } finally {
            // The zone object is shared with the app, so a leftover offset would shift the clock
            // for every later test.
            zone.setRawOffset(0);
        }
    }

    @Test
    public void pageMarksAndCursorShowOnlyForTwoOrMoreTokens() {
        TestTokens.save(context, "Mail", "alice", TestTokens.expirationIn(DAY), "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup marks = main.findViewById(R.id.line_contain_line);
        View cursor = main.findViewById(R.id.iv_cur_line);
        assertEquals(0, marks.getChildCount());
        assertEquals(View.GONE, cursor.getVisibility());

        TestTokens.save(context, "Portal", "bob", TestTokens.expirationIn(DAY), "other");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(200);
        marks = main.findViewById(R.id.line_contain_line);
        cursor = main.findViewById(R.id.iv_cur_line);
        ViewPager pager = main.findViewById(R.id.vp_show_token);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, marks.getChildCount());
        assertEquals(View.VISIBLE, cursor.getVisibility());

        pager.setCurrentItem(1);
        idleFor(1000);
        // On page 1 the cursor is expected one cursor width plus the mark margin to the right; the
        // 0.5 tolerance covers pixel rounding.
        int offset = cursor.getWidth() + main.getResources().getDimensionPixelSize(R.dimen.change_token_line_margin_right);
        assertEquals(offset, cursor.getTranslationX(), 0.5);
    }

    @Test
    public void expiredTokenIsDroppedWithAnAlertAndTheScanPromptShows() throws InterruptedException {
        // Kept to work out how long to sleep until the token saved five seconds ahead has really
        // expired.
        long expiration = System.currentTimeMillis() + 5000;
        TestTokens.save(context, "Mail", "alice", TestTokens.expirationIn(5000), "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(200);
        assertEquals(View.GONE, main.findViewById(R.id.line_scan).getVisibility());
        // A broadcast from outside the app removes nothing
        main.sendBroadcast(new Intent(BroadcastActionConst.REMOVE_RUNNABLE)
                .putExtra(ParamConst.QR_CODE_BEAN, StaticUtil.getQrCodeBeanList(context).get(0)));
        idleFor(200);
        assertEquals(1, StaticUtil.getQrCodeBeanList(context).size());

        // The check runs again, as after each scan, so it is due before the page's own check
        ParamsUtil.getInstance().initQrCodeTokenCheck(main);
        Thread.sleep(Math.max(0, expiration - System.currentTimeMillis()));
        idleFor(1000);
        // Removing the last token leaves no saved list, which reads back as null.
        assertNull(StaticUtil.getQrCodeBeanList(context));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("alice(Mail)"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_scan).getVisibility());
    }


    /**
     * MD5 of the secret followed by the UTC minute as yyyyMMddHHmm, written as 32 lowercase hex
     * digits and cut to the first six.
     */
    private static String expectedCode(String token, long time) throws Exception {
        SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
        minute.setTimeZone(TimeZone.getTimeZone("UTC"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((token + minute.format(new Date(time))).getBytes("UTF-8"));
        // %032x on a positive BigInteger keeps leading zeros, so a digest that starts with a zero
        // byte still yields its first six hex digits.
        return String.format("%032x", new BigInteger(1, md5)).substring(0, 6);
    }

    private static String shownCode(MainActivity main) {
        StringBuilder code = new StringBuilder();
        for (int id : TOKEN_STR_IDS) {
            code.append(text(main, id));
        }
        return code.toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock and runs runnables posted with delays up to millis, without
     * waiting in real time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
