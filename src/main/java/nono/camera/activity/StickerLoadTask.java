/*
 * Prepares ActivateActivity's copy list off the UI thread. doInBackground recreates empty data and
 * preview folders under the external files path, copies the matching asset folders into them and
 * lists their top-level files as StickerFile entries. onPreExecute sets the activity's state to 2
 * so that back is blocked, and onPostExecute hands the list to the activity and calls
 * startCopyFiles on the UI thread.
 */
package nono.camera.activity;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nono.camera.model.StickerFile;
import nono.camera.util.AppUtils;
import nono.camera.util.DebugLog;
import nono.camera.util.FileUtils;

class StickerLoadTask extends AsyncTask<Void, Integer, List<StickerFile>> {
    final ActivateActivity activity;

    StickerLoadTask(ActivateActivity act) {
        this.activity = act;
    }

    protected List<StickerFile> loadStickerFiles(Void... params) {
        long now = System.currentTimeMillis();

        // data folder
        String dataPath = activity.externalFilesPath + File.separator +
                "data";
        DebugLog.logDebug(ActivateActivity.TAG, String.format("dataPath: %s", dataPath));

        // preview folder
        String previewPath = activity.externalFilesPath + File.separator +
                "preview";
        DebugLog.logDebug(ActivateActivity.TAG, String.format("previewPath: %s", previewPath));

        // delete, then create data and preview folders
        File dataFolder = new File(dataPath);
        // Deleting first keeps files left from an earlier run out of the list.
        if (dataFolder.exists() && dataFolder.isDirectory()) {
            FileUtils.deleteDirectory(dataPath);
        }
        dataFolder.mkdirs();

        File previewFolder = new File(previewPath);
        if (previewFolder.exists() && previewFolder.isDirectory()) {
            FileUtils.deleteDirectory(previewPath);
        }
        previewFolder.mkdirs();

        // copy assets to data and preview folders
        try {
            AppUtils.copyAssetDir(activity,
                    "data", dataPath);
            AppUtils.copyAssetDir(activity,
                    "preview", previewPath);
        }
        catch (IOException ex) {
            // An asset copy failure is only printed, and the listing below then returns whatever
            // was copied, possibly nothing.
            ex.printStackTrace();
        }

        // load data
        List<StickerFile> fileList = new ArrayList<>();

        File[] dataFiles = dataFolder.listFiles();
        // listFiles returns null when a folder is missing or unreadable, and that folder then adds
        // no entries. Data entries come before preview entries, each in the order listFiles gives.
        if (dataFiles != null) {
            for (File file : dataFiles) {
                StickerFile stickerFile = new StickerFile();
                stickerFile.fileName = file.getName();
                stickerFile.folder =
                        "data";
                fileList.add(stickerFile);
            }
        }

        // load preview
        File[] previewFiles = previewFolder.listFiles();
        if (previewFiles != null) {
            for (File file : previewFiles) {
                StickerFile stickerFile = new StickerFile();
                stickerFile.fileName = file.getName();
                stickerFile.folder =
                        "preview";
                fileList.add(stickerFile);
            }
        }

        // wait if less than 3 seconds
        long duration = System.currentTimeMillis() - now;
        // The preparing phase lasts at least 3 seconds: a run of 1200 ms sleeps 1800 ms, and a run
        // of 3000 ms or more does not sleep.
        if (duration < 3000L) {
            try {
                Thread.sleep(3000L - duration);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        return fileList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.state = 2;
    }

    protected void onStickersLoaded(List<StickerFile> fileList) {
        super.onPostExecute(fileList);
        activity.stickerFiles = fileList;
        activity.startCopyFiles();
    }

    @Override
    protected List<StickerFile> doInBackground(Void[] params) {
        return loadStickerFiles(params);
    }

    @Override
    protected void onPostExecute(List<StickerFile> fileList) {
        onStickersLoaded(fileList);
    }
}
