/*
 * Checks through the UI that saving a record shows an interstitial only under timing and Pro rules
 * kept in the "mypref" preferences, and that the ad consent setting writes the personal ads flag
 * from the consent answer. Both tests flip static test switches on the ad libraries and reset them
 * in finally, so later tests start with no interstitial loaded and no consent.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.consent.ConsentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.ads.MConcent;
import taltelin.mhead.helpers.Utils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Saving a record shows no interstitial in the first four hours or for pro, and at most one per 180 s. */
    @Test
    public void interstitialGate() throws Exception {
        Appodeal.setLoadedForTest(Appodeal.INTERSTITIAL, true);
        try {
            MainActivity activity = AppRun.start();
            int shown = Appodeal.getShowCountForTest();
            // The last show was ten minutes ago, which passes the 180 s spacing, so the four-hour
            // rule alone holds back these two saves, the second one at 3 h 58 min.
            setAgo(activity, "canShowInTime", 10);
            saveRecord(activity);
            setAgo(activity, "registerFirstAppStartTime", 3 * 60 + 58);
            saveRecord(activity);
            assertEquals(shown, Appodeal.getShowCountForTest());

            setAgo(activity, "registerFirstAppStartTime", 4 * 60 + 1);
            saveRecord(activity);
            assertEquals(shown + 1, Appodeal.getShowCountForTest());
            // Right after a show the spacing gate blocks, so the count stays the same; four
            // minutes later 240 s exceed 180 s and the next save shows again.
            saveRecord(activity);
            assertEquals(shown + 1, Appodeal.getShowCountForTest());
            setAgo(activity, "canShowInTime", 4);
            saveRecord(activity);
            assertEquals(shown + 2, Appodeal.getShowCountForTest());

            // With Pro on there is no show, although both time gates pass.
            Money.setProEnabled(activity);
            setAgo(activity, "canShowInTime", 10);
            saveRecord(activity);
            assertEquals(shown + 2, Appodeal.getShowCountForTest());
        } finally {
            Appodeal.setLoadedForTest(Appodeal.INTERSTITIAL, false);
        }
    }

    /** The ad consent setting stores personal ads only when the consent answer allows ads. */
    @Test
    public void consentStoredByMConcent() {
        MainActivity activity = AppRun.start();
        AppRun.nav(activity, R.id.nav_settings);
        SettingsNew settings = (SettingsNew) activity.getSupportFragmentManager().findFragmentById(R.id.mainLL);
        settings.findPreference("pref_ads").performClick();
        // The first click comes while the consent answer says ads can't be shown, so personal ads
        // stay off.
        assertFalse(MConcent.INSTANCE.isAdsPersonal(activity));
        ConsentManager.setCanShowAdsForTest(true);
        try {
            settings.findPreference("pref_ads").performClick();
            assertTrue(MConcent.INSTANCE.isAdsPersonal(activity));
        } finally {
            ConsentManager.setCanShowAdsForTest(false);
        }
    }

    /**
     * Taps the fab, builds the RecordAdd it started, and saves; idling after each step lets posted
     * work run before the caller counts shows.
     */
    private static void saveRecord(MainActivity activity) throws Exception {
        activity.findViewById(R.id.fab).performClick();
        RecordAdd add = AppRun.next(activity);
        AppRun.idle();
        add.findViewById(R.id.raSave).performClick();
        AppRun.idle();
    }

    /**
     * Stores now minus the given minutes as a "yyyy-MM-dd HH:mm" line, so the test keeps its
     * margins in whole minutes. commit is synchronous, so the value is stored before the next tap.
     */
    private static void setAgo(Context context, String key, int minutes) {
        Calendar c = Utils.getCalendar("");
        c.add(Calendar.MINUTE, -minutes);
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString(key, Utils.getDateLine(c, "--")).commit();
    }
}
