/*
 * Switches MainActivity's three bottom tabs and checks, after each click, which fragment fills the
 * main container. It also checks that the chosen tab's label has its own color while the other two
 * labels are gray. The token tab is expected on start, before any click.
 */
package cn.com.ralvazo.phonetoken.view;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.fragment.MoreHelpFragment;
import cn.com.ralvazo.phonetoken.fragment.TokenFragment;
import cn.com.ralvazo.phonetoken.fragment.TokenManagementFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomTabsShowTheirFragmentAndHighlightTheChosenTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof TokenFragment);

        click(main, R.id.line_icon_token_management);
        assertTrue(shown(main) instanceof TokenManagementFragment);
        assertTabColors(main, R.color.gray, R.color.token_management_color, R.color.gray);

        click(main, R.id.line_icon_more_help);
        assertTrue(shown(main) instanceof MoreHelpFragment);
        assertTabColors(main, R.color.gray, R.color.gray, R.color.more_help_color);

        click(main, R.id.line_icon_token);
        assertTrue(shown(main) instanceof TokenFragment);
        assertTabColors(main, R.color.token_color, R.color.gray, R.color.gray);
    }

    /**
     * The fragment currently attached to fl_main, the container the tabs swap.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs the posted fragment transaction; without it findFragmentById could still
        // return the previous tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each argument is a color resource id, resolved with getColor and compared with a label's
     * current text color, in token, management, more help order.
     */
    private static void assertTabColors(MainActivity main, int token, int management, int moreHelp) {
        assertEquals(main.getColor(token), ((TextView) main.findViewById(R.id.tv_icon_token)).getCurrentTextColor());
        assertEquals(main.getColor(management), ((TextView) main.findViewById(R.id.tv_icon_token_management)).getCurrentTextColor());
        assertEquals(main.getColor(moreHelp), ((TextView) main.findViewById(R.id.tv_icon_more_help)).getCurrentTextColor());
    }
}
