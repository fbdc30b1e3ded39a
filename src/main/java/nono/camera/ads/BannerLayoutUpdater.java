/*
 * Listens to the banner owned by BannerAdManager. On load, it re-applies the banner's own layout
 * params through its parent so the parent lays it out again with the loaded content. Failure,
 * click, expand and collapse events are ignored.
 */
package nono.camera.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class BannerLayoutUpdater implements MoPubView.BannerAdListener{

    final BannerAdManager manager;

    BannerLayoutUpdater(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        // Acts on the manager's current banner, not on the banner argument, and ignores loads that
        // arrive after hide or while the banner is detached.
        if(manager.bannerView != null && manager.bannerView.getParent() != null) {
            Activity activity = manager.activityRef.get();

            if(activity == null) {
                return;
            }

            ViewGroup parent = (ViewGroup)manager.bannerView.getParent();

            ViewGroup.LayoutParams lp = manager.bannerView.getLayoutParams();

            if(lp != null) {
                parent.updateViewLayout(manager.bannerView, lp);
            }
        }
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }
}
