/*
 * Wraps a Google Ad Manager banner view for the BidMachine network layer. The banner size is fixed
 * when the object is built, and the view reference is cleared when the ad is destroyed. The nested
 * Listener receives the SDK's AdListener callbacks and forwards load results to an
 * InternalLoadListener. It also forwards impressions and clicks to whatever present listener the
 * wrapped InternalGAMAd holds at that moment.
 */
package io.bidmachine.ads.networks.gam;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.utils.BMError;

class InternalGAMBannerAd extends InternalGAMAd {

    /**
     * Set once in the constructor and never reassigned.
     */
    private final AdSize adSize;

    private AdManagerAdView adView;

    InternalGAMBannerAd(AdsFormat adsFormat, AdSize adSize, GAMUnitData unitData, GAMLoader loader) {
        super(adsFormat, unitData, loader);
        this.adSize = adSize;
    }

    @Override
    public void loadAd(Context context, InternalLoadListener listener) {
    }

    @Override
    protected void destroyAd() throws Throwable {
        // The view is destroyed and then nulled, so a second destroyAd call does nothing and
        // getAdView returns null afterwards.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Returns null until a view is assigned and again after destroyAd.
     */
    protected View getAdView() {
        return adView;
    }


    /**
     * Holds the wrapper ad and its load listener so each SDK callback can be routed to both
     * without any extra lookup.
     */
    private static final class Listener extends AdListener {

        private final InternalGAMAd internalGAMAd;
        private final InternalLoadListener loadListener;

        private Listener(InternalGAMAd internalGAMAd, InternalLoadListener loadListener) {
            this.internalGAMAd = internalGAMAd;
            this.loadListener = loadListener;
        }

        @Override
        public void onAdLoaded() {
            // The wrapper's own onAdLoaded runs before the load listener is told, so the wrapper's
            // state is updated by the time the caller reacts.
            internalGAMAd.onAdLoaded();
            loadListener.onAdLoaded(internalGAMAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Every load error is reported as BMError.NoFill, whatever its cause, and the SDK's
            // code and message are passed on inside that error.
            loadListener.onAdLoadFailed(
                    internalGAMAd, new BMError(BMError.NoFill, adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdImpression() {
            // An impression counts as the ad being shown; the present listener is read on each
            // call and may be null, so it is checked first.
            internalGAMAd.onAdShown();
            InternalGAMAdPresentListener adPresentListener = internalGAMAd.getAdPresentListener();
            if (adPresentListener != null) {
                adPresentListener.onAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            // A click is forwarded only when a present listener is set; otherwise it is dropped.
            InternalGAMAdPresentListener adPresentListener = internalGAMAd.getAdPresentListener();
            if (adPresentListener != null) {
                adPresentListener.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
        }
    }
}
