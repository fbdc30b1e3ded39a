package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's native ad: a placeholder ad drawn by its renderer.
 */
public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view);
    }

    /**
     * Unlike the real SDK, no impression or click tracking.
     */
    public void prepare(View view) {
        view.setClickable(true);
    }
}
