/*
 * Robolectric test of the first launch. A token row in the old DBHelper table must move into
 * StaticUtil's list and leave the table empty, the back key must be ignored, and MainActivity with
 * TokenFragment must open only after the splash delay. Native graphics mode lets the test draw the
 * main screen into a PNG.
 */
package cn.com.ralvazo.phonetoken;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.fragment.TokenFragment;
import cn.com.ralvazo.phonetoken.util.DBHelper;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.phonetoken.view.MainActivity;
import cn.com.ralvazo.scorpioyoung.view.CmsBaseApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void startMovesOldTokensAndOpensMainAfterTheDelay() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Checks that Robolectric created the app's own application class and not a plain
        // Application.
        assertTrue(context instanceof CmsBaseApplication);
        ContentValues values = new ContentValues();
        // The old columns map to the bean as user_name to userName, web_name to sysName, fa_time
        // to expiration and token to token, as the asserts below check.
        values.put("user_name", "alice");
        values.put("web_name", "Mail");
        values.put("fa_time", "20991231235959");
        values.put("token", "secret");
        new DBHelper(context).insert(values);

        // setup runs create, start and resume, so the move of the old rows has already happened
        // when it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        List<QrCodeBean> saved = StaticUtil.getQrCodeBeanList(context);
        assertEquals(1, saved.size());
        assertEquals("alice", saved.get(0).getUserName());
        assertEquals("Mail", saved.get(0).getSysName());
        assertEquals("20991231235959", saved.get(0).getExpiration());
        assertEquals("secret", saved.get(0).getToken());
        // The old row is deleted, not only copied.
        assertTrue(new DBHelper(context).query().isEmpty());

        // Expects false: the back key is not consumed while the splash shows.
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // After 2 s of main-looper time nothing has started yet; one more second, 3 s in all,
        // brings the start of MainActivity and the finish of the splash.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the very intent the splash sent, so any extras it carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof TokenFragment);
        // A picture of the main screen, for whoever starts the app this way
        View screen = main.getWindow().getDecorView();
        // Sized from the laid-out decor view; native graphics mode makes the drawing produce real
        // pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
