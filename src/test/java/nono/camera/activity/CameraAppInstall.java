/*
 * Sets up the camera app's side in the Robolectric environment: a package at a chosen version
 * code, its copy and licence services bound by intent, and its sticker provider. Alternatively, it
 * marks both service actions unbindable.
 */
package nono.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;

import camera.standin.CopyService;
import camera.standin.LicenseStandIn;
import camera.standin.StickerProvider;
import nono.camera.provider.StickerContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part for the camera app's stand-in: its package, its two services and its provider.
 */
public final class CameraAppInstall {
    public static final String PACKAGE = "emoji.stickers.camera";
    /**
     * Each action equals the DESCRIPTOR of the matching service stub in nono.camera.service.
     */
    public static final String COPY_ACTION = "emoji.stickers.camera.service.ICopyFileService";
    public static final String LICENSE_ACTION = "emoji.stickers.camera.service.ILicenseService";

    /** The camera app's storage, where its copy service writes. */
    public static File storage(Application app) {
        // Lies under the app's cache folder and is named after the camera package.
        return new File(app.getCacheDir(), PACKAGE);
    }

    /** Installs the camera app at versionCode. */
    public static void install(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // The screen compares this version code; the tests use 1142 for too old and 1143 for
        // current.
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);

        ShadowApplication shadowApp = shadowOf(app);
        // Binding an intent with this action and package returns the CopyService instance, which
        // writes into storage(app).
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(COPY_ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, CopyService.class.getName()),
                new CopyService(storage(app)));
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LICENSE_ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, LicenseStandIn.class.getName()),
                new LicenseStandIn());
        // Registers StickerProvider under the same authority as StickerContract.CONTENT_URI, so
        // the app's queries and updates reach it.
        Robolectric.setupContentProvider(StickerProvider.class, StickerContract.AUTHORITY);
    }

    /** Leaves the camera app absent: its services cannot be bound. */
    public static void absent(Application app) {
        ShadowApplication shadowApp = shadowOf(app);
        // bindService for these actions then fails, as if the camera app were not installed.
        shadowApp.declareActionUnbindable(COPY_ACTION);
        shadowApp.declareActionUnbindable(LICENSE_ACTION);
    }
}
