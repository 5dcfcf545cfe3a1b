/*
 * Drives the More help tab of MainActivity under Robolectric. It opens the tab, clicks both list
 * rows and checks which screen each row starts, then builds those two screens from the captured
 * intents. On each screen it checks the content and that the left title button closes it. Every
 * click is followed by draining the main looper, so fragment changes and activity starts have
 * happened before the next assertion.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.view.AboutUsActivity;
import cn.com.ralvazo.phonetoken.view.HelpToUseActivity;
import cn.com.ralvazo.phonetoken.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreHelpFragmentTest {

    @Test
    public void rowsOpenTheHelpPageAndTheAboutScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.line_icon_more_help));
        ListView list = main.findViewById(R.id.lv_more_help);
        // The list lays out exactly two rows, so child indexes 0 and 1 are the help row and the
        // about row.
        assertEquals(2, list.getChildCount());
        assertEquals("Help to use", ((TextView) list.getChildAt(0).findViewById(R.id.tv_more_help_hint)).getText().toString());

        click(list.getChildAt(0));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpToUseActivity.class.getName(), help.getComponent().getClassName());
        click(list.getChildAt(1));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        // Building the screen from the intent the row started makes it start as if launched from
        // the tab.
        HelpToUseActivity helpScreen = Robolectric.buildActivity(HelpToUseActivity.class, help).setup().get();
        WebView webView = helpScreen.findViewById(R.id.wv_help_to_use);
        assertEquals(ParamConst.HELP_TO_USE_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        click(helpScreen.findViewById(R.id.line_title_left));
        assertTrue(helpScreen.isFinishing());

        AboutUsActivity aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("Version 1.1.4", ((TextView) aboutScreen.findViewById(R.id.tv_app_version)).getText().toString());
        click(aboutScreen.findViewById(R.id.line_title_left));
        assertTrue(aboutScreen.isFinishing());
    }

    private static void click(View view) {
        view.performClick();
        // Without idling, work the click posts to the main thread would still be pending when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
