/*
 * Shows a sticker preview screen with a pager of previews, a main button whose label and action
 * follow the camera app's install state and this package's sticker record, a cancel button that
 * leads to a full-screen ad, and banner and interstitial ads. state starts at 1 under the loading
 * overlay, is 2 while waiting for the preview ad, 3 while it shows and 4 when idle; onBackPressed
 * steps back through these. The handler receives delayed messages 1 for the button pulse, 2 after
 * loading begins and 3 to show a ready ad.
 */
package nono.camera.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;

import nono.camera.R;
import nono.camera.ads.AdSlot;
import nono.camera.ads.AdSlotListener;
import nono.camera.ads.BannerAdManager;
import nono.camera.ads.InterstitialAdManager;
import nono.camera.animation.PulseAnimationListener;
import nono.camera.provider.StickerContract;
import nono.camera.service.LicenseService;
import nono.camera.util.AnalyticsEvents;
import nono.camera.util.AppUtils;
import nono.camera.util.AssetBitmaps;
import nono.camera.util.DebugLog;
import nono.camera.util.StatsReporter;
import nono.camera.view.CirclePageIndicator;

public class PreviewActivity extends BaseActivity
    implements View.OnClickListener, AdSlotListener {
    static final String TAG = PreviewActivity.class.getSimpleName();

    private PreviewHandler handler;

    // current state
    int state;

    // interstitial ad is shown on back when the camera was not installed at start
    boolean interstitialPending;

    // ILicenseService
    LicenseService licenseService;
    /**
     * paid starts false in onCreate and gates the interstitials offered after activation and on
     * back.
     */
    boolean paid;
    private LicenseServiceConnection licenseConnection;

    // BroadcastReceiver
    private PackageAddedReceiver packageReceiver;

    // Ad
    AdSlot interstitialAd;

    /**
     * buttonState follows the install button's label: 0 when the sticker record could not be read,
     * 1 downloading, 2 camera missing, 3 ready to activate, 4 activated. onClick dispatches on it
     * and has no case for 1, so a tap in that state does nothing.
     */
    private int buttonState;

    private YoYo.YoYoString buttonPulse;

    private void updateButton(int state) {
        Button button = findViewById(R.id.install_btn);
        if (button != null) {
            // buttonState changes only when the button exists, so it moves together with the drawn
            // label.
            buttonState = state;
            switch (state) {
                case 0:
                    button.setBackgroundResource(R.drawable.rounded_humite_button);
                    button.setText(R.string.get_sticker_button_title);
                    break;
                case 1:
                    button.setBackgroundResource(R.drawable.rounded_humite_button);
                    button.setText(R.string.downloading_camera);
                    break;
                case 2:
                    button.setBackgroundResource(R.drawable.rounded_green_button);
                    button.setText(R.string.ok);
                    break;
                case 3:
                    button.setBackgroundResource(R.drawable.rounded_green_button);
                    button.setText(R.string.install_sticker);
                    break;
                case 4:
                    button.setBackgroundResource(R.drawable.rounded_humite_button);
                    button.setText(R.string.uninstall_sticker);
                    break;
            }
        }
    }

    /**
     * Picks the button state from two install checks and one provider row. Without the camera app
     * the result is 2 and the provider is not queried, and a failed query gives 0. Otherwise a row
     * that exists and is not flagged deleted gives 4. A missing or deleted row gives 3 when the
     * package named by getPackageName is installed and 2 when it is not. For example, with the
     * camera installed, a row with a nonzero flag and the own package installed, the result is 3.
     */
    void refreshSticker(String appName) {
        if (!AppUtils.isPackageInstalled(this, "emoji.stickers.camera")) {
            DebugLog.logDebug(TAG, "emoji sticker camera is not installed, mark INSTALL");

            // camera is not installed
            updateButton(2);
            return;
        }

        // camera is installed

        // check sticker
        boolean deleted = false;
        boolean hasRecord = false;
        Cursor cursor = null;
        try {
            String selection = "package_name=?";
            String[] args = {appName};
            cursor = getContentResolver().query(StickerContract.CONTENT_URI,
                    StickerContract.PROJECTION,
                    selection, args, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count == 0) {
                    hasRecord = false;
                } else {
                    cursor.moveToFirst();
                    hasRecord = true;
                    // Any nonzero value counts as deleted.
                    deleted = cursor.getInt(6) != 0;
                }
            }
        } catch (Exception e) {
            // A query failure selects state 0, whose tap shows a failure dialog.
            updateButton(0);
            return;
        }
        if (cursor != null) {
            cursor.close();
        }

        if (AppUtils.isPackageInstalled(this, this.getPackageName())) {
            if (hasRecord) {
                if (deleted) {
                    updateButton(3);
                }
                else {
                    updateButton(4);
                }
            } else {
                updateButton(3);
            }
        }
        else {
            if (hasRecord) {
                if (deleted) {
                    updateButton(2);
                }
                else {
                    updateButton(4);
                }
            } else {
                updateButton(2);
            }
        }
    }

    /**
     * Builds the screen as four full-size layers added to one FrameLayout in the order content,
     * loading, ad, progress. A FrameLayout draws later children on top, so the progress overlay
     * covers the ad layer, which covers loading and content.
     */
    private void initViews() {
        setContentView(R.layout.activity_preview);

        FrameLayout rootLayout = findViewById(R.id.preview_root);
        LayoutInflater inflater = LayoutInflater.from(this);

        // preview content
        {
            View content = inflater.inflate(R.layout.layout_preview_content, rootLayout, false);
            rootLayout.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ViewPager pager = content.findViewById(R.id.preview_viewpager);
            StickerPagerAdapter adapter = new StickerPagerAdapter(this);
            pager.setAdapter(adapter);
            // Two pages on each side of the visible one are kept, so neighbours are laid out
            // before the user swipes to them.
            pager.setOffscreenPageLimit(2);

            int pageMargin = getResources().getDimensionPixelSize(R.dimen.preview_page_margin);
            pager.setPageMargin(pageMargin);

            CirclePageIndicator indicator = content.findViewById(R.id.preview_indicator);
            indicator.setViewPager(pager);

            Button cancelBtn = content.findViewById(R.id.preview_cancel_button);
            cancelBtn.setOnClickListener(this);

            Button installBtn = content.findViewById(R.id.install_btn);
            installBtn.setOnClickListener(this);

            // banner ad
            ViewGroup bannerContainer = content.findViewById(R.id.preview_bottom);
            BannerAdManager.getInstance().showBanner(bannerContainer);
        }

        // loading
        {
            View loading = inflater.inflate(R.layout.layout_preview_loading, rootLayout, false);
            rootLayout.addView(loading, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // interstitial ad
        {
            View ad = inflater.inflate(R.layout.layout_preview_ad, rootLayout, false);
            rootLayout.addView(ad, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // progress
        {
            View progress = inflater.inflate(R.layout.layout_preview_progress, rootLayout, false);
            rootLayout.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This must run after the content layer is added, because updateButton finds the install
        // button by id and does nothing when it is absent.
        refreshSticker(getString(R.string.sticker_package_name));
    }

    // --------
    // loading
    // --------

    private void showLoading() {
        ViewGroup loadingLayout = findViewById(R.id.preview_loading_layout);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);

            // loading icon
            ImageView loadingIcon = loadingLayout.findViewById(R.id.loading_icon);
            Bitmap bmp = AssetBitmaps.loadBitmap(this, "loading_sticker.png");
            loadingIcon.setImageBitmap(bmp);

            // loading spinner
            ImageView loadingSpinner = loadingLayout.findViewById(R.id.loading_spinner);
            // The spinner image must be an animation drawable for this cast, and hideLoading stops
            // the same drawable.
            AnimationDrawable ani = (AnimationDrawable) loadingSpinner.getDrawable();
            ani.start();
        }
    }

    final void hideLoading() {
        ViewGroup loadingLayout = findViewById(R.id.preview_loading_layout);
        if (loadingLayout != null) {
            // INVISIBLE keeps the layer's layout while it stops drawing.
            loadingLayout.setVisibility(View.INVISIBLE);

            ImageView loadingSpinner = loadingLayout.findViewById(R.id.loading_spinner);
            AnimationDrawable ani = (AnimationDrawable) loadingSpinner.getDrawable();
            ani.stop();
        }
    }

    // -----------------
    // progress
    // -----------------

    private void showProgress() {
        ViewGroup progressLayout = findViewById(R.id.preview_progress_layout);
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);

            ImageView imageView = progressLayout.findViewById(R.id.preview_progress_spinner);
            AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
            ani.start();
        }
    }

    final void hideProgress() {
        ViewGroup progressLayout = findViewById(R.id.preview_progress_layout);
        if (progressLayout != null) {
            progressLayout.setVisibility(View.INVISIBLE);

            ImageView imageView = progressLayout.findViewById(R.id.preview_progress_spinner);
            AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
            ani.stop();
        }
    }

    // -----------------
    // interstitial ad
    // -----------------

    final void showAd() {
        ViewGroup adLayout = findViewById(R.id.preview_ad_layout);
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);

            // Earlier ad views are removed before the slot draws into the layer, so repeated shows
            // do not stack views.
            if (adLayout.getChildCount() > 0) {
                adLayout.removeAllViews();
            }

            if (interstitialAd.isAdReady()) {
                interstitialAd.showAd(adLayout);
            }
        }
    }

    private void hideAd() {
        ViewGroup adLayout = findViewById(R.id.preview_ad_layout);
        if (adLayout != null) {
            adLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void schedulePulse() {
        // The pulse is posted only when message 1 is not already queued, so repeated onResume
        // calls do not stack starts.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }

    // -----------------
    // animation
    // -----------------
    final void startPulse() {
        // pulse for button
        Button button = findViewById(R.id.preview_cancel_button);
        if (button != null) {
            // The 1500 ms pulse handle is kept so stopPulse can end a running animation.
            buttonPulse = YoYo.with(new PulseAnimationListener())
                    .duration(1500).playOn(button);
        }
    }

    private void stopPulse() {
        // Removing message 1 first cancels a pulse that was scheduled but has not started; a
        // running one is then stopped.
        handler.removeMessages(1);

        if (buttonPulse != null) {
            if (buttonPulse.isRunning()) {
                buttonPulse.stop(true);
            }
        }
    }

    // ---------------
    // AdSlotListener
    // ---------------
    @Override
    public void onAdFailed() {
        DebugLog.logDebug(TAG, "onAdFail");

        // Only a failure while the user waits (state 2) matters: the screen returns to idle
        // without showing anything, and failures of background requests in other states are
        // ignored.
        if (state == 2) {
            state = 4;

            // hide progress

            hideProgress();
        }
    }

    @Override
    public void onAdLoaded(AdSlot adSlot) {
        DebugLog.logDebug(TAG, "onAdLoad");

        // A load counts only while the user waits; loads requested in onResume or after a back
        // press just leave the slot ready for the next cancel tap.
        if (state == 2) {
            state = 3;

            // hide progress
            hideProgress();

            // show ad
            showAd();
        }
    }

    // -----------
    // Activity
    // -----------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logDebug(TAG, String.format("onActivityResult, request: %d, result: %d",
                        requestCode, resultCode));

        switch (requestCode) {
            case 10000:
                // Request code 10000 belongs to the activation screen started from onClick. After
                // it returns, an interstitial is shown only to unpaid users who now have the
                // camera app, and only if one is already loaded.
                if (paid) {
                    // user has paid, skip
                    DebugLog.logDebug(TAG, "user has paid, skip");
                    break;
                }

                if (!AppUtils.isPackageInstalled(this, "emoji.stickers.camera")) {
                    // camera is not installed, skip
                    DebugLog.logDebug(TAG, "camera is not installed, skip");
                    break;
                }

                // display interstitial ad
                {
                    InterstitialAdManager adManager = InterstitialAdManager.getInstance();
                    if (adManager.isInterstitialReady()) {
                        adManager.showInterstitial();
                    }
                    else {
                        DebugLog.logDebug(TAG, "interstitial is not ready, skip");
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.logDebug(TAG, "onBackPressed");

        // Back unwinds the ad flow one step instead of leaving: from waiting (2) or showing (3) it
        // returns to idle (4). From idle it leaves, except the first time for an unpaid user who
        // started without the camera, when a ready interstitial is shown instead.
        switch (state) {
            case 1:
                // loading, disable back key
                break;
            case 2:
                // stop waiting for ad
                state = 4;
                // With state 4, a later onAdLoaded no longer shows the ad.
                hideProgress();
                break;
            case 3:
                // cancel ad
                state = 4;
                hideAd();
                // A new ad is requested so that one can be ready for the next cancel tap.
                interstitialAd.requestAd();
                break;
            case 4:
                if (interstitialPending && !paid) {
                    // The flag is cleared before showing, so the interstitial replaces leaving at
                    // most once per screen instance; if none is ready, the screen is left at once.
                    interstitialPending = false;
                    InterstitialAdManager adManager = InterstitialAdManager.getInstance();
                    if (adManager.isInterstitialReady()) {
                        adManager.showInterstitial();
                    }
                    else {
                        super.onBackPressed();
                    }
                }
                else {
                    super.onBackPressed();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> eventParams = new HashMap<>();

        if (v.getId() == R.id.install_btn) {
            switch (buttonState) {
                case 0:
                    // camera is installed, but the sticker record could not be read, show error message
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
                    errorBuilder.setMessage(R.string.get_sticker_button_failed_message)
                            .setPositiveButton(R.string.get_sticker_button_failed_ok, null)
                            .show();
                    eventParams.put("action", "error");
                    StatsReporter.recordEventWithParams(this, "preview_click", eventParams);
                    AnalyticsEvents.sendEvent(this, "preview_click", "click", "error");
                    break;
                case 2:
                    // camera is not installed, open store page
                    AppUtils.openStorePage(this);
                    eventParams.put("action", "install_camera");
                    StatsReporter.recordEventWithParams(this, "preview_click", eventParams);
                    AnalyticsEvents.sendEvent(this, "preview_click", "click", "install_camera");
                    break;
                case 3:
                    // open activate activity to activate sticker
                    Intent intent = new Intent(this, ActivateActivity.class);
                    intent.putExtra("from", getPackageName());
                    // The result comes back in onActivityResult under the same request code, and
                    // onResume then recomputes the button.
                    startActivityForResult(intent, 10000);
                    eventParams.put("action", "activate");
                    StatsReporter.recordEventWithParams(this, "preview_click", eventParams);
                    AnalyticsEvents.sendEvent(this, "preview_click", "click", "activate");
                    break;
                case 4:
                    // ask to deactivate sticker
                    AlertDialog.Builder deactivateBuilder = new AlertDialog.Builder(this);
                    deactivateBuilder.setMessage(R.string.uninstall_sticker_notice)
                            .setPositiveButton(R.string.uninstall_sticker_ok, new DeactivateClickListener(this))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    eventParams.put("action", "activated");
                    StatsReporter.recordEventWithParams(this, "preview_click", eventParams);
                    AnalyticsEvents.sendEvent(this, "preview_click", "click", "activated");
                    break;
            }
        }
        else if (v.getId() == R.id.preview_cancel_button) {
            // Both branches enter state 2 behind the progress overlay. A ready ad is shown by
            // handler message 3 after 2000 ms; otherwise the ad is requested, and onAdLoaded or
            // onAdFailed ends the wait.
            if (interstitialAd.isAdReady()) {
                // display interstitial ad of preview page on button click
                state = 2;

                // show progress
                showProgress();

                // handler displays interstitial ad delayed
                handler.sendEmptyMessageDelayed(3, 2000);
            }
            else {
                state = 2;

                // preload ad first, then display when finish
                interstitialAd.requestAd();

                // show progress
                showProgress();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logDebug(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // license state
        paid = false;

        licenseService = null;
        licenseConnection = new LicenseServiceConnection(this);
        Intent serviceIntent =
                new Intent("emoji.stickers.camera.service.ILicenseService");
        serviceIntent.setPackage("emoji.stickers.camera");
        // The intent names the camera package so that the service intent is explicit, and
        // LicenseServiceConnection receives the binding.
        bindService(serviceIntent, licenseConnection, BIND_AUTO_CREATE);

        // ad managers
        BannerAdManager.getInstance().setActivity(this);
        // Both ad managers are shared instances handed this activity, and onDestroy destroys them
        // again.
        InterstitialAdManager.getInstance().setActivity(this);

        // preview ad
        interstitialAd = new AdSlot(this);
        interstitialAd.setAdUnitIds("YOUR_PREVIEW_APP_ID",
                "YOUR_PREVIEW_AD_ID");
        interstitialAd.setLargeLayout(false);
        interstitialAd.setListener(this);

        packageReceiver = new PackageAddedReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, so the filter must declare that
        // scheme to match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        StatsReporter.recordEvent(this, "preview_enter");
        AnalyticsEvents.sendEvent(this, "preview_enter", "enter", null);
        // initialize
        handler = new PreviewHandler(this);
        state = 1;
        // This is recorded once at creation, so a user who arrives without the camera app gets one
        // interstitial on back even after installing it meanwhile.
        interstitialPending = !AppUtils.isPackageInstalled(this, "emoji.stickers.camera");

        // initialize views
        initViews();

        // show loading
        showLoading();
        // Message 2 is posted after 10000 ms when the camera app is present and after 2000 ms
        // otherwise.
        long delay = (AppUtils.isPackageInstalled(this, "emoji.stickers.camera")) ?
                10000L : 2000L;
        handler.sendEmptyMessageDelayed(2, delay);
    }

    @Override
    protected void onDestroy() {
        DebugLog.logDebug(TAG, "onDestroy");

        interstitialAd.destroy();
        super.onDestroy();

        // Each release here matches a setup in onCreate: the license bind, both ad managers and
        // the receiver registration.
        unbindService(licenseConnection);
        BannerAdManager.getInstance().destroy();
        InterstitialAdManager.getInstance().destroy();

        unregisterReceiver(packageReceiver);
    }

    @Override
    protected void onPause() {
        DebugLog.logDebug(TAG, "onPause");

        super.onPause();
        // Pausing cancels both a queued and a running pulse, and onResume schedules it again.
        stopPulse();
    }

    @Override
    protected void onResume() {
        DebugLog.logDebug(TAG, "onResume");

        super.onResume();

        // Each resume asks the interstitial manager for an ad, and asks the preview slot only when
        // it holds no ready ad.
        InterstitialAdManager.getInstance().requestInterstitial();

        if (!interstitialAd.isAdReady()) {
            // request ad
            interstitialAd.requestAd();
        }

        // The button is recomputed on every resume because installs, uninstalls or activation can
        // change its state while the screen is in the background.
        refreshSticker(getString(R.string.sticker_package_name));

        // push pulse
        schedulePulse();

        // adapter notify data set change
        ViewPager pager = findViewById(R.id.preview_viewpager);
        if (pager != null) {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
