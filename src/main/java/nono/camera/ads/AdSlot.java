/*
 * Manages one ad placement that first tries a native ad, falls back to a banner when the native
 * request fails, and puts whichever is ready into a caller's ViewGroup. requestAd calls
 * requestNative, which sets state 1, and NativeAdLoadListener then moves it to 2. On a native load
 * it notifies the AdSlotListener; on a failure it calls requestBanner, which sets state 3, and
 * BannerSlotListener later moves it to 4. setAdUnitIds and setLargeLayout must come before the
 * first request, because each loader is built once, lazily, from the values current at that
 * moment. The context is held weakly, so requests and shows do nothing once it is gone.
 */
package nono.camera.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import java.lang.ref.WeakReference;

import nono.camera.R;
import nono.camera.util.DebugLog;

public class AdSlot {

    /**
     * Package-visible so the listener classes log under the same tag.
     */
    final static String tag = AdSlot.class.getSimpleName();

    /**
     * Static, so the first slot constructed reads it from its resources and every later slot
     * reuses that value.
     */
    private static int maxAdWidth = 0;

    private WeakReference<Context> contextRef;

    /**
     * Package-visible so the listener classes can notify it directly; it may be null, and each
     * caller checks.
     */
    AdSlotListener listener;

    public AdSlot(Context context) {
        if(maxAdWidth == 0) {
            maxAdWidth = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        }
        contextRef = new WeakReference<>(context);
        listener = null;
        state = 0;
        useLargeLayout = false;
        bannerView = null;
        bannerLoaded = false;
        nativeLoader = null;
        nativeAd = null;
        nativeReady = false;
    }

    /**
     * Portrait uses 85% of the screen width and landscape 65%, and both are capped by maxAdWidth.
     * For example, at 1080x1920 the width is 918 before the cap, and at 1920x1080 it is 1248
     * before the cap. A square screen takes the landscape branch.
     */
    private int computeAdWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        int adWidth;

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        if(screenWidth < screenHeight) {
            adWidth = (int)(screenWidth * 0.85f);
            adWidth = Math.min(adWidth, maxAdWidth);
        } else {
            adWidth = (int)(screenWidth * 0.65f);
            adWidth = Math.min(adWidth, maxAdWidth);
        }

        return adWidth;
    }

    /**
     * Requires an Activity context and otherwise returns without adding anything, even though the
     * ad stays ready.
     */
    private void showNative(Context context, ViewGroup parent) {
        DebugLog.logDebug(tag, "do show native");

        Activity activity = null;
        if(context instanceof Activity) {
            activity = (Activity)context;
        }

        if(activity == null) {
            return;
        }

        int adWidth = computeAdWidth(context);
        // Height follows the width by a fixed ratio: for example, a width of 918 gives 918 / 1.91
        // = 480.6, which truncates to 480.
        int imageHeight = (int)(adWidth / 1.91f);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // The view is built from the renderer registered in requestNative, then filled and
        // prepared in that order before it is attached.
        View adView = nativeAd.createAdView(activity, parent);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);

        ImageView mainImage;
        // Must pick the same main-image id as the view binder, which keeps the layout the loader was
        // built with, or findViewById returns null.
        if (loaderLargeLayout) {
            mainImage = adView.findViewById(R.id.native_main_image_large);
        } else {
            mainImage = adView.findViewById(R.id.native_main_image);
        }
        ViewGroup.LayoutParams mainImageLp = mainImage.getLayoutParams();
        // Only the height is overridden, and only when the image already has layout params; the
        // width is left to the layout.
        if(mainImageLp != null) {
            mainImageLp.height = imageHeight;
            mainImage.setLayoutParams(mainImageLp);
        }

        parent.addView(adView, lp);
    }

    private void showBanner(Context context, ViewGroup parent) {
        DebugLog.logDebug(tag, "do show banner");

        Resources r = context.getResources();
        // Unlike the native path, the banner size comes from fixed dimensions and not from the
        // screen.
        int bannerWidth = r.getDimensionPixelSize(R.dimen.banner_width);
        int bannerHeight = r.getDimensionPixelSize(R.dimen.banner_height);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);

        lp.gravity = Gravity.CENTER;

        // The reused banner may still be attached from an earlier show.
        if(bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        parent.addView(bannerView, lp);
    }

    //state data

    private String adUnitId;

    /**
     * Read only when the native loader is first created; changing it later has no effect until
     * destroy clears the loader.
     */
    private String nativeAdUnitId;

    private boolean useLargeLayout;

    /**
     * The layout the current loader was actually built with, so a later setLargeLayout call cannot
     * make showNative look for ids the inflated view does not have.
     */
    private boolean loaderLargeLayout;

    // 1: requesting native, 2: native request finished, 3: requesting banner, 4: banner request finished
    int state;

    /**
     * Created on the first banner request and reused for later ones until destroy.
     */
    private MoPubView bannerView;

    boolean bannerLoaded;

    private MoPubNative nativeLoader;

    /**
     * Set by NativeAdLoadListener on load and cleared at the start of each native request.
     */
    NativeAd nativeAd;

    boolean nativeReady;

    /**
     * Returns null both when the context has been collected and when contextRef is unset.
     */
    private Context getContext() {
        Context context;
        if(contextRef != null) {
            context = contextRef.get();
        } else {
            context = null;
        }
        return context;
    }

    /**
     * If the context is gone or is not an Activity, this returns before touching state, so the
     * slot stays idle and isRequesting stays false.
     */
    private void requestNative() {

        DebugLog.logDebug(tag, "do request native");

        Context context = getContext();

        if(context == null) {
            return;
        }

        Activity activity = null;
        if(context instanceof Activity) {
            activity = (Activity)context;
        }
        if(activity == null) {
            return;
        }

        if(nativeLoader == null) {
            nativeLoader = new MoPubNative(activity, nativeAdUnitId, new NativeAdLoadListener(this));
            loaderLargeLayout = useLargeLayout;

            ViewBinder viewBinder;
            if (useLargeLayout) {
                 // The large binder has no text id, so the large layout shows no body text.
                 viewBinder = new ViewBinder.Builder(R.layout.native_advanced_large)
                         .titleId(R.id.ads_title_large)
                         .mainImageId(R.id.native_main_image_large)
                         .iconImageId(R.id.native_icon_image_large)
                         .callToActionId(R.id.native_cta_large)
                         .privacyInformationIconImageId(R.id.native_privacy_information_icon_large_image)
                         .build();
            } else {
                viewBinder = new ViewBinder.Builder(R.layout.native_advanced)
                        .titleId(R.id.ads_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();
            }
            MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            nativeLoader.registerAdRenderer(adRenderer);
        }

        // Clearing the old ad means a failed request cannot leave a stale native ad preferred over
        // the fallback banner.
        nativeAd = null;
        nativeReady = false;

        state = 1;

        // State is set before makeRequest, so a callback that arrives during the call still passes
        // the state-1 check in NativeAdLoadListener.
        nativeLoader.makeRequest();
    }


    /**
     * Called from NativeAdLoadListener when the native request fails; the unit id is applied only
     * when the banner is first created.
     */
    final void requestBanner() {
        DebugLog.logDebug(tag, "do request banner");

        Context context = getContext();

        if(context == null) {
            return;
        }

        if(bannerView == null) {
            bannerView = new MoPubView(context);
            bannerView.setAdUnitId(adUnitId);
            bannerView.setBannerAdListener(new BannerSlotListener(this));
        }

        bannerLoaded = false;
        // As in requestNative, state is set before loadAd so that BannerSlotListener's state-3
        // check accepts the result.
        state = 3;
        bannerView.loadAd();
    }

    private boolean isNativeReady() {
        return nativeReady && nativeAd != null;
    }

    private boolean isBannerReady() {
        return bannerLoaded;
    }

    public void requestAd() {
        DebugLog.logDebug(tag, "request ad");

        // Only states 1 and 3 block a request; a new cycle always starts again with the native ad.
        if(isRequesting()) {
            DebugLog.logInfo(tag, "requesting ad, skip");
            return;
        }

        requestNative();
    }

    public void showAd(ViewGroup parent) {
        DebugLog.logDebug(tag, "show ad");

        Context context = getContext();

        if(context == null) {
            return;
        }

        // Nothing is shown while a request is running, even if an ad from an earlier cycle is
        // still loaded.
        if(!isAdReady()) {
            DebugLog.logInfo(tag, "ad is not ready yet, skip");
            return;
        }

        // Native wins whenever it is ready, even if a banner from an earlier cycle is also still
        // loaded.
        if(isNativeReady()) {
            showNative(context, parent);
            return;
        }

        if(isBannerReady()) {
            showBanner(context, parent);
        }
    }

    public void setAdUnitIds(String adUnitId, String nativeAdUnitId) {
        this.adUnitId = adUnitId;
        this.nativeAdUnitId = nativeAdUnitId;
    }

    public void setListener(AdSlotListener listener) {
        this.listener = listener;
    }

    public void setLargeLayout(boolean use) {
        this.useLargeLayout = use;
    }

    public boolean isRequesting() {
        // States 0, 2 and 4 count as idle.
        return state == 1 || state == 3;
    }

    public boolean isAdReady() {
        return !isRequesting() && (isNativeReady() || isBannerReady());
    }

    /**
     * Both loaders are recreated on the next request; nativeAd and its ready flag are kept, the
     * banner's flag goes with the banner, and a pending request ends, as its loader never calls
     * back.
     */
    public void destroy() {
        DebugLog.logDebug(tag, "destroy");

        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
            bannerLoaded = false;
        }

        if(nativeLoader != null) {
            nativeLoader.destroy();
            nativeLoader = null;
        }
        state = 0;
    }
}
