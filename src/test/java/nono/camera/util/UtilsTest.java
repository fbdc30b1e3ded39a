/*
 * Checks the AppUtils, FileUtils and AssetBitmaps helpers against Robolectric's assets, cache
 * folder and package manager. It also checks that AnalyticsEvents reaches both trackers and that
 * PreviewActivity logs one Stats session start for each end. Logged output is read back through
 * ShadowLog, since the analytics Tracker class used here writes each hit to the Analytics tag.
 */
package nono.camera.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import nono.camera.activity.CameraAppInstall;
import nono.camera.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void assetFolderCopyAndDirectoryDelete() throws Exception {
        File target = new File(app.getCacheDir(), "copy/data");
        target.mkdirs();
        AppUtils.copyAssetDir(app, "data", target.getPath());
        String[] names = app.getAssets().list("data");
        assertEquals(names.length, target.list().length);
        try (InputStream in = app.getAssets().open("data/" + names[0])) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(target, names[0]).toPath()));
        }

        new File(target, "inner").mkdir();
        FileUtils.deleteDirectory(target.getParent());
        assertFalse(target.getParentFile().exists());
    }

    @Test
    public void packageInstalledAndCurrent() {
        assertFalse(AppUtils.isPackageInstalled(app, "some.camera"));
        assertFalse(AppUtils.isPackageCurrent(app, "some.camera"));
        PackageInfo info = new PackageInfo();
        info.packageName = "some.camera";
        info.versionCode = 1142;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "some.camera";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AppUtils.isPackageInstalled(app, "some.camera"));
        assertFalse(AppUtils.isPackageCurrent(app, "some.camera"));
        info.versionCode = 1143;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AppUtils.isPackageCurrent(app, "some.camera"));
    }

    @Test
    public void splitListAndAssetBitmaps() {
        assertEquals(0, AppUtils.splitList(null).length);
        assertArrayEquals(new String[] {"a", " b"}, AppUtils.splitList("a, b"));
        assertNotNull(AssetBitmaps.loadBitmap(app, "loading_sticker.png"));
        assertNull(AssetBitmaps.loadBitmap(app, "missing.png"));
    }

    @Test
    public void eventsReachBothTrackersAndStatsSessionsPair() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsEvents.sendEvent(activity, "preview_click", "click", "activate");
        assertEquals(2, ShadowLog.getLogsForTag("Analytics").size());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("GLOBAL_TRACKER"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.contains("APP_TRACKER"));

        CameraAppInstall.absent(app);
        // setup() resumes the activity and pause() follows before any loading delay is run.
        Robolectric.buildActivity(PreviewActivity.class).setup().pause();
        long starts = ShadowLog.getLogsForTag("Stats").stream()
                .filter(item -> item.msg.startsWith("session start")).count();
        long ends = ShadowLog.getLogsForTag("Stats").stream()
                .filter(item -> item.msg.startsWith("session end")).count();
        assertEquals(1, starts);
        assertEquals(1, ends);
    }
}
