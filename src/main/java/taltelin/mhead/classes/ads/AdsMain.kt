/*
 * Startup variant of Ads that also records the first app start and seeds the cooldown key before
 * initializing Appodeal, without checking whether it was already initialized.
 * registerFirstAppStart must run before Ads.isAdsFree, since that check reads the time it writes.
 */
package taltelin.mhead.classes.ads

import android.app.Activity
import android.content.Context
import com.appodeal.ads.Appodeal
import taltelin.mhead.helpers.Utils
import java.util.Calendar

class AdsMain(var activity: Activity) {
    private val hasPro: Boolean

    init {
        registerFirstAppStart()
        hasPro = Ads.isAdsFree(activity)
        if (!hasPro) {
            setAppStart()
            // inits
            Appodeal.muteVideosIfCallsMuted(true)
            Ads.initAds(activity)
        }
    }
    fun show() {
        if (!hasPro && Ads.canShowInTime(activity) && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Utils.setTimePassedFromStart(activity, "canShowInTime")
            Appodeal.show(activity, Appodeal.INTERSTITIAL)
        }
    }
    /**
     * Stores the calendar from Utils.getCalendar("") moved back one minute, formatted with "--",
     * under the canShowInTime key that Ads.canShowInTime checks.
     */
    fun setAppStart() {
        val t: Calendar = Utils.getCalendar("")
        t.add(Calendar.MINUTE, -1)
        activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString(
            "canShowInTime",
            Utils.getDateLine(t, "--")
        ).apply()
    }

    private fun registerFirstAppStart() {
        if (!activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("registerFirstAppStart", false)) {
            activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("registerFirstAppStart", true).apply()
            Utils.setTimePassedFromStart(activity, "registerFirstAppStartTime")
        }
    }
}
