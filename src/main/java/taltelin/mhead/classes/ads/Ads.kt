/*
 * Gates Appodeal interstitials behind a pro check and a first-start window, initializes the SDK,
 * and limits how often ads show. The constructor caches the pro result and initializes Appodeal
 * only if interstitials are not yet initialized. show then requires no pro, an elapsed cooldown
 * and a loaded ad. After initialization, a consent update may mark personalised ads through
 * MConcent.
 */
package taltelin.mhead.classes.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.appodeal.ads.Appodeal
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.appodeal.ads.initializing.ApdInitializationError
import com.appodeal.consent.ConsentInfoUpdateCallback
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import taltelin.mhead.classes.Money
import taltelin.mhead.helpers.Utils

class Ads(private val activity: Activity) {
    /**
     * Computed once at construction, so a later change in pro status or in the first-start window
     * only affects a new Ads.
     */
    private val hasPro: Boolean
    init{
        hasPro = isAdsFree(activity)
        if (!hasPro) {
            if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                Log.d("sosa", "isinit ads")
                Appodeal.muteVideosIfCallsMuted(true)
                initAds(activity)
            } else Log.d("sosa", "isinit ads = no, did before")
        }
    }

    companion object {
        // Appodeal application key
        const val appKey = "YOUR_APPODEAL_APP_KEY"

        fun isAdsFree(context: Context) : Boolean {
            // Pro always yields true; otherwise the result is the negation of the four-hour check
            // against the time under registerFirstAppStartTime, which AdsMain records on first
            // start.
            return if (Money.isProEnabled(context)) true else !Utils.timePassedFromStart(context, "registerFirstAppStartTime", Utils.TimePassedFromStart.hours, 4).also {
                    if (!it) Log.d("sosa", "isinit ads no")
                }
        }

        fun canShowInTime(context: Context) : Boolean {
            Log.d("sosa", "check time")
            // Checks 180 seconds against the time under canShowInTime, which show rewrites after
            // each display.
            return Utils.timePassedFromStart(context, "canShowInTime", Utils.TimePassedFromStart.seconds, 180)
        }

        fun initAds(activity: Activity) {
            Appodeal.initialize(activity, appKey, Appodeal.INTERSTITIAL,
                object : ApdInitializationCallback {
                    override fun onInitializationFinished(errors: List<ApdInitializationError>?) {
                        // The consent request runs whatever errors initialization reports, and its
                        // own failures are ignored in onFailed.
                        ConsentManager.requestConsentInfoUpdate(
                            ConsentUpdateRequestParameters(
                                activity, appKey, false,
                                "Appodeal", Appodeal.getVersion()
                            ),
                            object : ConsentInfoUpdateCallback {
                                override fun onUpdated() {
                                    // Only a positive result is written, so a stored true is never
                                    // cleared here.
                                    if (ConsentManager.canShowAds()) MConcent.setAdsPersonal(activity, true)
                                }
                                override fun onFailed(error: ConsentManagerError) {
                                }
                            }
                        )
                    }
                })
        }
    }
    fun show(){
        if (!hasPro && canShowInTime(activity) && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // Saved before showing, restarting the 180-second cooldown.
            Utils.setTimePassedFromStart(activity, "canShowInTime")
            Appodeal.show(activity, Appodeal.INTERSTITIAL)
        }
    }
}
