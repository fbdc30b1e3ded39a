/*
 * Static helpers for opening a store listing, copying bundled assets to storage, checking
 * AsyncTask state, splitting comma lists and querying installed packages. copyAssetDir builds on
 * listAssets and copyAssetFile, copying every name listed one level down as a single file.
 */
package nono.camera.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    public static void openStorePage(Context context) {
        Uri uri = Uri.parse("market://details?id=emoji.stickers.camera&referrer=utm_source%3Dpackage_sticker%26utm_medium%3Dcpi");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(uri);
        // Restricting the intent to the store app means a device without it throws
        // ActivityNotFoundException, which is caught below.
        marketIntent.setPackage("com.android.vending");
        // Required when the context is not an Activity, because starting an activity outside one
        // needs a new task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the asset in 1 KB chunks and creates or overwrites the file at toPath. Its parent
     * directory must already exist.
     */
    public static void copyAssetFile(Context context, String fromPath, String toPath) throws IOException {
        AssetManager assetManager = context.getAssets();

        InputStream in = assetManager.open(fromPath);
        OutputStream out = new FileOutputStream(toPath);

        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream. Only the bytes actually read are written, so a short
        // final chunk is not padded.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.flush();
        out.close();
    }

    /**
     * True for PENDING or RUNNING tasks. A null task counts as not running.
     */
    public static boolean isTaskRunning(AsyncTask task) {
        return task != null && AsyncTask.Status.FINISHED != task.getStatus();
    }

    public static String[] listAssets(Context context, String path) throws IOException {
        return context.getAssets().list(path);
    }

    /**
     * Null or empty input gives a zero-length array. String.split drops trailing empty strings, so
     * "a,,b," gives ["a", "", "b"]. Items are not trimmed.
     */
    public static String[] splitList(String listStr){
        String[] lines = new String[0];
        if(!TextUtils.isEmpty(listStr)){
            lines = listStr.split(",");
        }
        return lines;
    }

    public static void copyAssetDir(Context context, String fromPath, String toPath) throws IOException {
        String [] files = listAssets(context, fromPath);
        for(String fileName : files){
            // For example, fromPath "stickers" and fileName "a.png" give "stickers/a.png" on
            // Android.
            String sourcePath = fromPath + File.separator + fileName;
            String targetPath = toPath + File.separator + fileName;
            // DebugLog methods have empty bodies, so this log produces no output.
            DebugLog.logError(TAG, String.format("copy asset file %s to %s", sourcePath, targetPath));
            copyAssetFile(context, sourcePath, targetPath);
        }
    }

    /**
     * True only when the lookup succeeds and the returned package name matches the requested one
     * exactly. Null context or empty name give false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if(context == null || TextUtils.isEmpty(packageName)){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try{
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if(TextUtils.isEmpty(ai.packageName) || !ai.packageName.equals(packageName)){
                return false;
            }
        } catch (PackageManager.NameNotFoundException e){
            return false;
        }
        return true;
    }

    public static boolean isPackageCurrent(Context context, String packageName) {
        if(context == null || TextUtils.isEmpty(packageName)){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try{
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if(TextUtils.isEmpty(pi.packageName) || !pi.packageName.equals(packageName) ||
                    pi.versionCode < 1143){
                return false;
            }
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
