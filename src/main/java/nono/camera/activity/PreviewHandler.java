package nono.camera.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread messages of the preview: 1 starts the pulse, 2 ends the loading, 3 ends the wait
 * for a ready preview ad.
 */
class PreviewHandler extends Handler {
    final PreviewActivity activity;

    PreviewHandler(PreviewActivity act) {
        super(Looper.getMainLooper());
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.startPulse();
                break;
            case 2:
                activity.hideLoading();
                // Loading ends in state 4.
                activity.state = 4;
                break;
            case 3:
                // Runs the ad-loaded path again with the ad the activity already holds, once the
                // wait is over.
                activity.onAdLoaded(activity.interstitialAd);
                break;
        }
    }
}
