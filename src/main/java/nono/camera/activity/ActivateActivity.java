/*
 * Runs the sticker activation flow: it checks that the camera app is installed and current, binds
 * to that app's copy service, and once connected a StickerLoadTask unpacks this app's assets into
 * the external files directory. The resulting StickerFile list goes to the service one file at a
 * time. startCopyFiles sends the first file, and each completion callback reaches copyNextFile on
 * the UI thread, which drops the head and sends the next. When the list empties, the sticker
 * record is written through the content provider and a success dialog appears; dismissing it
 * finishes the activity.
 */
package nono.camera.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import nono.camera.R;
import nono.camera.dialog.SuccessDialog;
import nono.camera.model.StickerFile;
import nono.camera.provider.StickerContract;
import nono.camera.service.CopyFileCallback;
import nono.camera.service.CopyFileService;
import nono.camera.util.AnalyticsEvents;
import nono.camera.util.AppUtils;
import nono.camera.util.DebugLog;
import nono.camera.util.StatsReporter;

/**
 * state tracks the flow: 0 when onCreate stopped at an error dialog without binding, 1 once the
 * camera check passes, 2 while StickerLoadTask prepares files, 3 while copying, and 4 when
 * finished; onBackPressed and onDestroy both branch on it.
 */
public class ActivateActivity extends BaseActivity
    implements DialogInterface.OnDismissListener {
    static final String TAG = ActivateActivity.class.getSimpleName();

    ActivateHandler handler;

    // ICopyFileService
    CopyFileService copyService;

    // ICopyFileCallback
    CopyFileCallback copyCallback = new CopyFileCallbackImpl(this);

    // ServiceConnection
    private ServiceConnection serviceConnection = new ActivateServiceConnection(this);

    // task
    StickerLoadTask copyTask;

    // app's external storage directory path
    String externalFilesPath;

    // current state
    int state;

    // content
    List<StickerFile> stickerFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.logDebug(TAG, "ActivateActivity.onCreate");

        StatsReporter.recordEvent(this, "activate_enter");
        AnalyticsEvents.sendEvent(this, "activate_enter", "enter", null);

        // initialize
        state = 0;
        copyService = null;
        handler = new ActivateHandler(this);
        File activateFileDir = getExternalFilesDir(null);
        if (activateFileDir != null) {
            externalFilesPath = activateFileDir.getAbsolutePath();
        }
        else {
            // getExternalFilesDir returns null when shared storage is unavailable; the empty
            // string keeps every later path concatenation non-null.
            externalFilesPath = "";
        }
        DebugLog.logDebug(TAG, String.format("mExternalFilesPath: %s", externalFilesPath));

        // intent extra
        Intent intent = getIntent();
        if (intent != null) {
            // The caller's package name is read only for logging and changes nothing in the flow.
            String from = intent.getStringExtra("from");
            DebugLog.logDebug(TAG, String.format("intent extra from: %s", from));
        }

        // check emoji camera
        if (!AppUtils.isPackageInstalled(this, "emoji.stickers.camera")) {
            // Both error branches return before setContentView and bindService and leave state at
            // 0; dismissing the dialog then finishes the activity through onDismiss.
            showInstallErrorDialog();
            return;
        }
        else if (!AppUtils.isPackageCurrent(this, "emoji.stickers.camera")) {
            showUpgradeErrorDialog();
            return;
        }
        else {
            state = 1;
        }

        // The layout is set only once the camera check passes, and showLoading and hideLoading
        // look up its views.
        setContentView(R.layout.activity_activate);

        // loading
        showLoading();

        // bind to service
        Intent service =
                new Intent("emoji.stickers.camera.service.ICopyFileService");
        // Naming the target package makes the service intent explicit, as bindService requires on
        // recent Android versions; onServiceConnected then starts the load task.
        service.setPackage("emoji.stickers.camera");
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DebugLog.logDebug(TAG, "ActivateActivity.onDestroy");

        // Unregister only when connected; unbind whenever onCreate bound (state is 0 only when it
        // returned before binding), since unbinding a connection that was never bound throws.
        if (copyService != null) {
            try {
                copyService.unregisterCallback(copyCallback);
            }
            catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        if (state != 0) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Every dialog here registers this listener, so dismissing the install, upgrade or success
        // dialog ends the screen; the isFinishing check avoids a second finish.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (state == 2 || state == 3) {
            // disable back key while preparing or copying files
            return;
        }

        super.onBackPressed();
    }


    /**
     * Called on the UI thread once StickerLoadTask delivers the file list. It sends only the head
     * of the list to the service and leaves it in place, so copyNextFile can match the reported
     * path against it.
     */
    final void startCopyFiles() {
        DebugLog.logDebug(TAG, "startCopyFilesToMainApp");

        state = 3;

        // With nothing to copy or no connected service, the flow ends at once, and the content
        // provider record is not written on this path.
        if ((stickerFiles == null) || (stickerFiles.size() == 0) || (copyService == null)) {
            // no need to copy files
            state = 4;

            // hide loading
            hideLoading();

            // show success dialog
            showSuccessDialog();

            return;
        }

        // copy first file
        try {
            StickerFile stickerFile = stickerFiles.get(0);
            // This must be built exactly as in copyNextFile, because the two are compared as
            // strings; a base of /x/files with folder data and name a.png gives
            // /x/files/data/a.png.
            String path = externalFilesPath + File.separator +
                    stickerFile.folder + File.separator + stickerFile.fileName;
            copyService.copyFile(path,
                    getString(R.string.sticker_package_name),
                    stickerFile.folder);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the path of each finished copy. The service's success flag is not forwarded, so the
     * head advances once its path is reported, whatever the outcome. With [data/a.png,
     * preview/b.png], the report for data/a.png removes it and sends preview/b.png; the report for
     * preview/b.png empties the list and completes.
     */
    final void copyNextFile(String path) {
        DebugLog.logDebug(TAG, "doCopyFileNext: " + path);

        if ((stickerFiles == null) || (stickerFiles.size() == 0) || (copyService == null)) {
            state = 4;

            // hide loading
            hideLoading();

            // show success dialog
            showSuccessDialog();

            return;
        }

        // path must equals to the first element
        StickerFile expectStickerFile = stickerFiles.get(0);
        String expectPath = externalFilesPath + File.separator +
                expectStickerFile.folder + File.separator + expectStickerFile.fileName;
        // A path that is not the current head is ignored and the list stays unchanged, so reports
        // about other copies do not advance this queue.
        if (!expectPath.contentEquals(path)) {
            DebugLog.logInfo(TAG, "not belong to this package sticker");
            return;
        }

        // remove first element
        stickerFiles.remove(0);

        // check if need copy the next file
        if (stickerFiles.size() == 0) {
            // Only this branch, reached after the last reported copy, records the package in the
            // provider.
            state = 4;

            // update database record
            updateDatabaseRecord();

            // hide loading
            hideLoading();

            // show success dialog
            showSuccessDialog();

            return;
        }

        // copy next file
        try {
            StickerFile stickerFile = stickerFiles.get(0);
            String nextPath = externalFilesPath + File.separator +
                    stickerFile.folder + File.separator + stickerFile.fileName;
            copyService.copyFile(nextPath, getString(R.string.sticker_package_name),
                    stickerFile.folder);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upserts one row keyed by this package's name: a query counts the matching rows, then the row
     * is inserted when none exist and updated otherwise.
     */
    private void updateDatabaseRecord() {
        DebugLog.logDebug(TAG, "updateDatabaseRecord");

        boolean needInsert = false;
        Cursor cursor = null;
        try {
            String selection = "package_name=?";
            String[] args = { getString(R.string.sticker_package_name) };
            cursor = getContentResolver().query(StickerContract.CONTENT_URI,
                    StickerContract.PROJECTION, selection, args, null);
            if (cursor != null) {
                int count = cursor.getCount();
                // needInsert stays false when the query throws or returns a null cursor, so those
                // cases fall through to an update.
                needInsert = (count == 0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("package_name",
                getString(R.string.sticker_package_name));
        values.put("package_title",
                getString(R.string.sticker_package_title));
        long updateTime = System.currentTimeMillis();
        values.put("update_time", updateTime);
        values.put("id_list",
                getString(R.string.sticker_identify_list));
        values.put("type", 1);
        // deleted is written as 0 on both insert and update, so a package previously flagged as
        // deleted reads as active again.
        values.put("deleted", 0);

        ContentResolver resolver = getContentResolver();
        try {
            if (needInsert) {
                resolver.insert(StickerContract.CONTENT_URI, values);
            }
            else {
                String selection = "package_name=?";
                String[] selectionArgs = { getString(R.string.sticker_package_name) };
                resolver.update(StickerContract.CONTENT_URI, values, selection, selectionArgs);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showLoading() {
        DebugLog.logDebug(TAG, "showLoading");

        // set background
        findViewById(R.id.activate_root).setBackgroundColor(
                getResources().getColor(R.color.black_25_transparent));

        // loading
        ImageView imageView = findViewById(R.id.activate_loading);
        imageView.setVisibility(View.VISIBLE);
        // The cast needs the loading image in the layout to be an animation drawable; hideLoading
        // stops the same drawable before hiding it with GONE.
        AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
        ani.start();
    }

    private void hideLoading() {
        DebugLog.logDebug(TAG, "hideLoading");

        // set background
        findViewById(R.id.activate_root).setBackgroundColor(
                getResources().getColor(android.R.color.transparent));

        // loading
        ImageView imageView = findViewById(R.id.activate_loading);
        AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
        ani.stop();
        imageView.setVisibility(View.GONE);
    }

    private void showSuccessDialog() {
        DebugLog.logDebug(TAG, "showSuccessDialog");

        SuccessDialog successDialog = new SuccessDialog(this);
        // Outside touches cannot dismiss the dialog; dismissal by any other route finishes the
        // activity through onDismiss.
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setOnDismissListener(this);
        successDialog.show();
    }

    private void showInstallErrorDialog() {
        DebugLog.logDebug(TAG, "showInstallErrorDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage(R.string.not_installed_camera_notice)
                .setPositiveButton(R.string.ok, new InstallClickListener(this)).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
    }

    private void showUpgradeErrorDialog() {
        DebugLog.logDebug(TAG, "showUpgradeErrorDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage(R.string.upgrade_camera_notice)
                .setPositiveButton(R.string.upgrade_notice_ok, new UpgradeClickListener(this)).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
    }
}
