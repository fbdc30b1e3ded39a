/*
 * Drives PreviewActivity under Robolectric by moving the main looper's fake clock, stepping it
 * through loading, the idle screen, the wait after cancel and a shown ad. Along the way it checks
 * the install button text, the sticker provider rows, dialogs and the shared ad managers. The
 * camera app is faked through CameraAppInstall before each activity is built, because the tests
 * expect both the loading time and the button text to depend on it. Timing is checked by idling
 * just short of a delay and then just past it.
 */
package nono.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import camera.standin.StickerProvider;
import nono.camera.R;
import nono.camera.ads.AdSlot;
import nono.camera.ads.BannerAdManager;
import nono.camera.ads.InterstitialAdManager;
import nono.camera.provider.StickerContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by start(); tests that build the activity themselves assign activity alone and
     * leave controller unset.
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;

    /** A provider whose reads fail. */
    public static class FailingProvider extends StickerProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            throw new IllegalStateException("read failed");
        }
    }

    /**
     * The getInstance singletons keep their ads between tests, so without this an interstitial
     * loaded in one test would already be ready in the next.
     */
    @Before
    public void resetSharedAds() {
        BannerAdManager.getInstance().destroy();
        InterstitialAdManager.getInstance().destroy();
    }

    /**
     * Advances the main looper's fake clock by millis and runs every task due by then; for
     * example, run(200) after run(9900) crosses the 10 s mark.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the preview and waits out its loading. */
    private void start(boolean camera) {
        if (camera) {
            CameraAppInstall.install(app, 1143);
        } else {
            CameraAppInstall.absent(app);
        }
        controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        activity = controller.get();
        run(camera ? 10100 : 2100);
    }

    private Button installButton() {
        return activity.findViewById(R.id.install_btn);
    }

    private void assertButton(int textId) {
        assertEquals(app.getString(textId), installButton().getText().toString());
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Inserts through the content resolver into whichever provider holds StickerContract's
     * authority; the tests expect deleted 0 to give the uninstall button and 1 the install button.
     */
    private void putRow(int deleted) {
        ContentValues values = new ContentValues();
        values.put("package_name", "nono.camera");
        values.put("deleted", deleted);
        app.getContentResolver().insert(StickerContract.CONTENT_URI, values);
    }

    /**
     * Builds the activity without start() so it can look before the wait ends: at 9900 ms the
     * state is still 1, the loading layout shows and back does not finish the activity; 200 ms
     * more moves it to state 4 with the layout hidden.
     */
    @Test
    public void loadingLastsTenSecondsWithCameraAndIgnoresBack() {
        CameraAppInstall.install(app, 1143);
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        run(9900);
        assertEquals(1, activity.state);
        assertEquals(View.VISIBLE, visibility(R.id.preview_loading_layout));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        run(200);
        assertEquals(4, activity.state);
        assertEquals(View.INVISIBLE, visibility(R.id.preview_loading_layout));
    }

    /**
     * At 1900 ms the state is still 1, and 200 ms more passes the 2 s mark to reach state 4.
     */
    @Test
    public void loadingLastsTwoSecondsWithoutCamera() {
        CameraAppInstall.absent(app);
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        run(1900);
        assertEquals(1, activity.state);
        run(200);
        assertEquals(4, activity.state);
    }

    /**
     * Without the camera app a click must start an intent for the com.android.vending package.
     * Installing the app and broadcasting ACTION_PACKAGE_ADDED with its package URI must switch
     * the text with no resume, while a new provider row is only expected to show after a pause and
     * resume.
     */
    @Test
    public void installButtonFollowsCameraAndProvider() {
        start(false);
        assertButton(R.string.ok);
        installButton().performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());

        CameraAppInstall.install(app, 1143);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + CameraAppInstall.PACKAGE)));
        // Runs the tasks already queued so the broadcast has been delivered before the check.
        run(0);
        assertButton(R.string.install_sticker);

        putRow(0);
        controller.pause().resume();
        assertButton(R.string.uninstall_sticker);
    }

    /**
     * A click must start ActivateActivity for result with request code 10000 and log the click
     * under both the Analytics and Stats tags. With paid false, a RESULT_OK result must use up the
     * interstitial that loaded during start().
     */
    @Test
    public void activateClickStartsActivationAndItsResultShowsInterstitial() {
        start(true);
        assertButton(R.string.install_sticker);
        installButton().performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10000, started.requestCode);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(item -> item.msg.contains("activate")));
        assertTrue(ShadowLog.getLogsForTag("Stats").stream()
                .anyMatch(item -> item.msg.contains("action=activate")));

        // the licence stand-in refuses: paid stays false
        assertNotNull(activity.licenseService);
        assertFalse(activity.paid);
        assertTrue(InterstitialAdManager.getInstance().isInterstitialReady());
        // receiveResult looks up the request code that started this intent, here 10000, and passes
        // it with the result to the activity.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(InterstitialAdManager.getInstance().isInterstitialReady());
    }

    /**
     * The row exists before the activity starts, so the first read already gives the uninstall
     * button; confirming the dialog must set deleted to 1 and turn the button back.
     */
    @Test
    public void deactivateMarksTheRowDeleted() {
        CameraAppInstall.install(app, 1143);
        putRow(0);
        start(true);
        assertButton(R.string.uninstall_sticker);
        installButton().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any tasks the click queued before the provider is read back.
        run(0);

        Cursor cursor = app.getContentResolver().query(StickerContract.CONTENT_URI,
                StickerContract.PROJECTION, "package_name=?", new String[] {"nono.camera"}, null);
        cursor.moveToFirst();
        // Index 6 counts from 0, so this reads the seventh entry of StickerContract.PROJECTION.
        assertEquals(1, cursor.getInt(6));
        cursor.close();
        assertButton(R.string.install_sticker);
    }

    /**
     * The provider is swapped after start, so the read that fails is the one made on resume; the
     * button then shows the get-sticker text and a click must open the failure dialog.
     */
    @Test
    public void failedProviderReadShowsErrorDialog() {
        start(true);
        // Registers a new FailingProvider under the same authority in place of the StickerProvider
        // the earlier reads used.
        Robolectric.setupContentProvider(FailingProvider.class, StickerContract.AUTHORITY);
        controller.pause().resume();
        assertButton(R.string.get_sticker_button_title);
        installButton().performClick();
        assertEquals(app.getString(R.string.get_sticker_button_failed_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * With the camera app, start() leaves an ad ready. Cancel shows the progress layout through
     * state 2 for 2 s, then state 3 swaps it for the ad layout holding one ad view. Back closes
     * the ad with state 4 and starts a new request, so a second cancel waits in state 2 until
     * run(0) delivers the load.
     */
    @Test
    public void cancelShowsReadyAdAfterTwoSecondsAndBackClosesIt() {
        start(true);
        assertTrue(activity.interstitialAd.isAdReady());
        activity.findViewById(R.id.preview_cancel_button).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.preview_progress_layout));
        run(1900);
        assertEquals(2, activity.state);
        run(200);
        assertEquals(3, activity.state);
        assertEquals(View.INVISIBLE, visibility(R.id.preview_progress_layout));
        assertEquals(View.VISIBLE, visibility(R.id.preview_ad_layout));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.preview_ad_layout)).getChildCount());

        activity.onBackPressed();
        assertEquals(4, activity.state);
        assertEquals(View.INVISIBLE, visibility(R.id.preview_ad_layout));
        assertTrue(activity.interstitialAd.isRequesting());

        // not ready: the cancel waits for the requested ad and shows it on load
        activity.findViewById(R.id.preview_cancel_button).performClick();
        assertEquals(2, activity.state);
        run(0);
        assertEquals(3, activity.state);
    }

    /**
     * A slot whose two ad-unit ids are empty reports failure, as AdsTest shows, and the test
     * expects that failure to end the wait in state 4 with no 2 s delay. A second cancel is then
     * ended by back.
     */
    @Test
    public void failedAdOrBackEndsTheWait() {
        start(true);
        activity.interstitialAd = new AdSlot(activity);
        activity.interstitialAd.setAdUnitIds("", "");
        // Without this the new slot's failure would not reach the activity.
        activity.interstitialAd.setListener(activity);
        activity.findViewById(R.id.preview_cancel_button).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.preview_progress_layout));
        run(0);
        assertEquals(4, activity.state);
        assertEquals(View.INVISIBLE, visibility(R.id.preview_progress_layout));

        activity.findViewById(R.id.preview_cancel_button).performClick();
        // Back comes before the looper runs again, so it is back and not a later ad result that
        // must end this wait.
        activity.onBackPressed();
        assertEquals(4, activity.state);
        assertEquals(View.INVISIBLE, visibility(R.id.preview_progress_layout));
    }

    /**
     * Without the camera app, the first back must show the interstitial loaded during start() and
     * keep the activity; the second back, with no ad ready, must finish it.
     */
    @Test
    public void interstitialOnceOnBackWhenCameraWasMissing() {
        start(false);
        assertTrue(InterstitialAdManager.getInstance().isInterstitialReady());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(InterstitialAdManager.getInstance().isInterstitialReady());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The bottom area must hold one child, the banner, which itself holds one child once its load
     * has run. Destroying the activity must also drop the shared interstitial.
     */
    @Test
    public void bannerShowsAtTheBottomAndAdsGoWithTheScreen() {
        start(false);
        ViewGroup bottom = activity.findViewById(R.id.preview_bottom);
        assertEquals(1, bottom.getChildCount());
        assertEquals(1, ((ViewGroup) bottom.getChildAt(0)).getChildCount());

        assertTrue(InterstitialAdManager.getInstance().isInterstitialReady());
        controller.pause().stop().destroy();
        assertFalse(InterstitialAdManager.getInstance().isInterstitialReady());
    }

    /**
     * Twenty 50 ms steps move the clock 1 s into the pulse, where the cancel button must be scaled
     * above 1; pause must then put its scale back to exactly 1.
     */
    @Test
    public void pulseStartsAfterResumeAndStopsOnPause() {
        start(false);
        View cancel = activity.findViewById(R.id.preview_cancel_button);
        // frames at their real pace, so the 1500 ms pulse is still running when paused
        ShadowChoreographer.setPaused(true);
        // The pulse is expected to start on resume, so it is restarted here after the
        // choreographer change.
        controller.pause().resume();
        for (int i = 0; i < 20; i++) {
            run(50);
        }
        assertTrue(cancel.getScaleX() > 1f);
        controller.pause();
        assertEquals(1f, cancel.getScaleX(), 0f);
    }
}
