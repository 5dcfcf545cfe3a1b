/*
 * Covers scanning a token QR code under Robolectric. MainActivity starts CaptureActivity for a
 * result, the test feeds it camera preview frames, and the returned text goes back to
 * MainActivity, which saves the token and updates the token page. giveResult skips the camera and
 * delivers a text result directly. Other tests cover a code that is not a token, a denied camera
 * permission, and a token expiring while the preview runs.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.phonetoken.TestTokens;
import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.util.ParamsUtil;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.phonetoken.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void clearTokens() {
        StaticUtil.refreshQrCodeBeanList(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scannedTokenIsSavedAndShownOnTheTokenTab() throws Exception {
        // With the camera permission granted up front, the scan button starts CaptureActivity;
        // CaptureActivityTest's denied-permission test shows the request path instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.iv_qr_code).performClick();
        idle();
        // Pops the recorded startActivityForResult call, with both its intent and its request
        // code.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1, scan.requestCode);

        String text = "Mail|alice|20991231235959|secret";
        CaptureActivity capture = startCapture(scan.intent);
        feed(capture, text);
        // The scanner finishes by itself after the first frame that decodes to a token; no button
        // press is needed.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(text, result.getStringExtra("qrCodeResult"));

        // receiveResult matches the pending request by its intent and calls MainActivity's
        // onActivityResult with the scanner's result.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals(1, pager(main).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.line_scan).getVisibility());

        giveResult(main, TestTokens.qrText("Portal", "bob", DAY, "other"));
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.line_contain_line)).getChildCount());
    }

    @Test
    public void rescanReplacesAndExpiredTokenIsDroppedWithAnAlert() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second scan with the same system name and user name replaces the stored entry instead
        // of adding one.
        giveResult(main, TestTokens.qrText("Mail", "alice", DAY, "first"));
        giveResult(main, TestTokens.qrText("Mail", "alice", DAY, "second"));
        List<QrCodeBean> saved = StaticUtil.getQrCodeBeanList(main);
        assertEquals(1, saved.size());
        assertEquals("second", saved.get(0).getToken());

        giveResult(main, TestTokens.qrText("Portal", "bob", -DAY, "old"));
        assertEquals(1, StaticUtil.getQrCodeBeanList(main).size());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert names the rejected token as user(system).
        assertTrue(shadowOf(alert).getMessage().toString().contains("bob(Portal)"));
    }

    @Test
    public void qrCodeThatIsNotATokenShowsTheHintAndScansOn() throws Exception {
        CaptureActivity capture = startCapture(new Intent());
        View hint = capture.findViewById(R.id.tv_unknown_qr_code_hint);
        // 640 * 480 * 3 / 2 is the byte size of a 640x480 frame in a YUV 4:2:0 layout; all zeros,
        // it holds no code, so the hint stays hidden.
        feed(capture, new byte[640 * 480 * 3 / 2]);
        assertEquals(View.GONE, hint.getVisibility());

        // Three fields separated by | are not a token, so the hint shows and scanning goes on; the
        // same text with a fourth field is accepted below.
        feed(capture, "Mail|alice|20991231235959");
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertFalse(capture.isFinishing());

        feed(capture, "Mail|alice|20991231235959|secret");
        assertTrue(capture.isFinishing());
    }

    @Test
    public void deniedCameraPermissionShowsTheDialogAndOpensNoScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_qr_code).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(221, request.requestCode);
        // Drains any activity the click recorded, so the assertNull below sees only activities
        // started after the denial.
        shadowOf(main).getNextStartedActivity();

        // -1 is PackageManager.PERMISSION_DENIED; the test calls the callback itself, as the
        // system would after a refusal.
        main.onRequestPermissionsResult(221, request.requestedPermissions, new int[]{-1});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(Manifest.permission.CAMERA));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tokenExpiringWhileScanningStopsTheScanUntilTheAlertIsConfirmed() throws Exception {
        long expiration = System.currentTimeMillis() + 4000;
        TestTokens.save(RuntimeEnvironment.getApplication(), "Mail", "alice", TestTokens.expirationIn(4000), "secret");
        CaptureActivity capture = startCapture(new Intent());
        // The check is started on the capture screen, so the expiry alert is raised there while
        // the camera runs.
        ParamsUtil.getInstance().initQrCodeTokenCheck(capture);
        // The activity's private camera field, read by reflection so its shadow can report whether
        // the preview runs.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // Expiry is judged by wall-clock time, so the test really waits for the 4-second mark
        // before letting the looper run the check.
        Thread.sleep(Math.max(0, expiration - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(shadowOf(camera).isPreviewing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("alice(Mail)"));

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(camera).isPreviewing());
    }

    private static CaptureActivity startCapture(Intent intent) {
        // Robolectric never creates a real surface, so each registered callback gets
        // surfaceCreated by hand before the camera is used.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView surfaceView = capture.findViewById(R.id.sv_capture);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    private static void feed(CaptureActivity capture, String text) throws Exception {
        // TestTokens.previewFrame turns the text into frame bytes that are fed like a camera
        // frame.
        feed(capture, TestTokens.previewFrame(text));
    }

    private static void feed(CaptureActivity capture, byte[] frame) {
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The shadow camera passes these bytes to the activity's registered preview callback, the
        // way a real preview delivers a frame.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * Stands in for a full scan: ParamsUtil starts the scanner from MainActivity, and the recorded
     * intent receives an OK result carrying the text, without CaptureActivity ever running.
     */
    private static void giveResult(MainActivity main, String text) {
        ParamsUtil.getInstance().jumpToQrCodeScanActivity(main);
        Intent scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrCodeResult", text));
        idle();
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.vp_show_token);
    }

    private static void idle() {
        // Runs everything already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
