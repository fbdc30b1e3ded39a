/*
 * Tests the activation screen against the camera app set up by CameraAppInstall. A missing or
 * too-old camera app leads to the store; an installed one gets every sticker asset copied into its
 * storage and one provider row for the pack. Completion is detected by polling the screen's state
 * until it reaches 4.
 */
package nono.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nono.camera.R;
import nono.camera.dialog.SuccessDialog;
import nono.camera.model.StickerFile;
import nono.camera.provider.StickerContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivateActivity start() {
        return Robolectric.buildActivity(ActivateActivity.class).setup().get();
    }

    /** Runs the main looper until the copy chain has ended (the load takes 3 s of real time). */
    private static void runUntilDone(ActivateActivity activity) throws InterruptedException {
        // Up to 500 rounds of 20 ms give the copy chain about 10 s of real time; idling the main
        // looper each round delivers the handler messages posted in the meantime.
        for (int i = 0; i < 500 && activity.state != 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the chain has not finished within that limit.
        assertEquals(4, activity.state);
    }

    private void assertDialogLeadsToStore(ActivateActivity activity, int messageId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(messageId), shadowOf(dialog).getMessage().toString());
        // The positive button opens the store page and closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent targets the com.android.vending package with a market: URI.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market", store.getData().getScheme());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingOrOutdatedCameraLeadsToStoreAndClosing() {
        CameraAppInstall.absent(app);
        // With both services unbindable, the screen shows the not-installed notice.
        assertDialogLeadsToStore(start(), R.string.not_installed_camera_notice);

        // Version code 1142 gets the upgrade notice, while the other tests install 1143 and
        // proceed.
        CameraAppInstall.install(app, 1142);
        assertDialogLeadsToStore(start(), R.string.upgrade_camera_notice);
    }

    @Test
    public void copiesEveryStickerAndRecordsThePack() throws Exception {
        CameraAppInstall.install(app, 1143);
        // A row already marked deleted for this pack checks that activation reuses it rather than
        // adding a second one.
        ContentValues old = new ContentValues();
        old.put("package_name", "nono.camera");
        old.put("deleted", 1);
        app.getContentResolver().insert(StickerContract.CONTENT_URI, old);

        ActivateActivity activity = start();
        // Right after setup the screen is in state 2, in which back does not close it.
        assertEquals(2, activity.state);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        runUntilDone(activity);

        File camera = new File(CameraAppInstall.storage(app), "nono.camera");
        for (String folder : new String[] {"data", "preview"}) {
            // Every asset under data and preview must exist with a nonzero length in the camera
            // storage's nono.camera folder, in a subfolder of the same name.
            for (String name : app.getAssets().list(folder)) {
                File copied = new File(new File(camera, folder), name);
                assertTrue(copied.getPath(), copied.length() > 0);
            }
        }

        Cursor cursor = app.getContentResolver().query(StickerContract.CONTENT_URI,
                StickerContract.PROJECTION, "package_name=?", new String[] {"nono.camera"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // Indices follow PROJECTION: 2 is package_title, 4 is id_list, 5 is type and 6 is deleted,
        // which must be back to 0.
        assertEquals(app.getString(R.string.sticker_package_title), cursor.getString(2));
        assertEquals(app.getString(R.string.sticker_identify_list), cursor.getString(4));
        assertEquals(1, cursor.getInt(5));
        assertEquals(0, cursor.getInt(6));
        cursor.close();

        SuccessDialog dialog = (SuccessDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking OK on the success dialog must also close the screen.
        dialog.findViewById(R.id.success_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstActivationInsertsTheRowAndCallbackForAnotherPathDoesNotAdvance() throws Exception {
        CameraAppInstall.install(app, 1143);
        ActivateActivity activity = start();
        runUntilDone(activity);
        Cursor cursor = app.getContentResolver().query(StickerContract.CONTENT_URI,
                StickerContract.PROJECTION, "package_name=?", new String[] {"nono.camera"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();

        // A pending data file plus state 3 mimic a copy in progress; a callback whose path does
        // not name that file must leave both untouched.
        StickerFile pending = new StickerFile();
        pending.fileName = "sticker_1.png";
        pending.folder = "data";
        List<StickerFile> files = new ArrayList<>();
        files.add(pending);
        activity.stickerFiles = files;
        activity.state = 3;
        activity.copyCallback.onCopyFileFinished("/elsewhere/data/sticker_1.png", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.stickerFiles.size());
        assertEquals(3, activity.state);
    }
}
