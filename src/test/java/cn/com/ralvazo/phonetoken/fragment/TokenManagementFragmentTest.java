/*
 * Walks the token management tab. Two saved tokens appear as rows with their expiration shown as
 * date and time. The delete button asks first: Cancel keeps the token, and Delete removes it from
 * storage and from the list. Deleting the last token swaps the list for the no-data hint. The test
 * then checks that the right title button requests a permission, and that leaving the tab and
 * destroying the activity raise no error.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.TestTokens;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.phonetoken.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenManagementFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test counts saved tokens from zero, so the stored list is reset first.
     */
    @Before
    public void clearTokens() {
        StaticUtil.refreshQrCodeBeanList(context);
    }

    @Test
    public void listShowsTokensAndDeleteAsksFirst() {
        TestTokens.save(context, "Mail", "alice", "20991231235959", "secret");
        TestTokens.save(context, "Portal", "bob", "20990102030405", "secret");
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.line_icon_token_management));
        ListView list = main.findViewById(R.id.lv_token_management);
        assertEquals(2, list.getChildCount());
        // Rows follow the order the tokens were saved, and the stored yyyyMMddHHmmss expiration is
        // shown with dashes and colons.
        assertEquals("2099-12-31 23:59:59", text(list.getChildAt(0), R.id.tv_expiration));
        assertEquals("2099-01-02 03:04:05", text(list.getChildAt(1), R.id.tv_expiration));
        assertEquals("bob", text(list.getChildAt(1), R.id.tv_user_name));

        click(list.getChildAt(0).findViewById(R.id.line_del_token));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, StaticUtil.getQrCodeBeanList(context).size());

        click(list.getChildAt(0).findViewById(R.id.line_del_token));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        List<QrCodeBean> saved = StaticUtil.getQrCodeBeanList(context);
        assertEquals(1, saved.size());
        assertEquals("bob", saved.get(0).getUserName());
        // The ListView found before the deletion already shows one row, so the list follows a
        // deletion without reopening the tab.
        assertEquals(1, list.getChildCount());
        assertEquals("bob", text(list.getChildAt(0), R.id.tv_user_name));

        click(list.getChildAt(0).findViewById(R.id.line_del_token));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // With no tokens left, the stored list reads back as null, not as an empty list.
        assertNull(StaticUtil.getQrCodeBeanList(context));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rela_no_data_hint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rela_token_management).getVisibility());

        click(main.findViewById(R.id.line_title_right));
        // 221 is the same request code CaptureActivityTest expects after clicking the scan button.
        assertEquals(221, shadowOf(main).getLastRequestedPermission().requestCode);

        // leaving the tab, then closing the app, unregisters its receiver once
        click(main.findViewById(R.id.line_icon_token));
        // No assertion follows; the test fails here only if one of these lifecycle calls throws.
        controller.pause().stop().destroy();
    }


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets dialogs and fragment changes posted by the click take effect
     * before the caller checks them.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
