/*
 * Decodes a full-size bitmap from an asset path.
 */
package nono.camera.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmaps {
    /**
     * Returns null when the asset cannot be opened or decoded; callers must check.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        Bitmap res = null;
        AssetManager am = context.getAssets();
        try{
            InputStream inputStream = am.open(path);
            // decodeStream returns null for data it cannot decode instead of throwing, which is
            // the second source of a null result.
            res = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e){
            e.printStackTrace();
        }
        return res;
    }
}
