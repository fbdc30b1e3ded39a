package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the ad SDK's native loader: a plain replacement that answers each request later on
 * the main thread, with a placeholder ad for an ad-unit id and a failure for an empty one.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Activity activity, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Sends no network request, unlike the real SDK; it only answers later on the main thread.
     */
    public void makeRequest() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId) || renderer == null) {
                    listener.onNativeFail(NativeErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                listener.onNativeLoad(new NativeAd(renderer));
            }
        });
    }

    /** Stops further callbacks. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
