/*
 * Keeps whether personalised ads are allowed as a boolean in the default shared preferences,
 * reading false until something is written.
 */
package taltelin.mhead.classes.ads

import android.content.Context
import android.preference.PreferenceManager

object MConcent {
    fun isAdsPersonal(context: Context) : Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("getConcentRequered", false)
    }
    fun setAdsPersonal(context: Context, allowAdsPersonalisation: Boolean){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("getConcentRequered", allowAdsPersonalisation).apply()
    }
}
