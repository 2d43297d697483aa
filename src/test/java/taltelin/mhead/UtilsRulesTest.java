/*
 * Pins the behaviour of the Utils helpers against the Robolectric application context. Dates are
 * read from dot, dash and date-only text and written back in several format codes. Space-separated
 * id strings become integer lists and back, all or nothing. timePassedFromStart keeps a start time
 * per key in the app's shared preferences and measures whole units from it. Checks against the
 * clock allow two minutes of slack rather than exact values.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import taltelin.mhead.db.Mdata;
import taltelin.mhead.helpers.Utils;
import taltelin.mhead.helpers.Utils.TimePassedFromStart;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /** getCalendar reads the dot, dash and space forms that getDateLine writes; bad input gives now. */
    @Test
    public void dateLinesRoundTrip() {
        // All format codes are checked on the same parsed calendar. "--" gives date and time, ".."
        // gives day-first with dots, "-" gives the date only and "t" the time only, and an unknown
        // code gives an empty string.
        Calendar c = Utils.getCalendar("2024-03-05 07:09");
        assertEquals("2024-03-05 07:09", Utils.getDateLine(c, "--"));
        assertEquals("05.03.2024 07:09", Utils.getDateLine(c, ".."));
        assertEquals("2024-03-05", Utils.getDateLine(c, "-"));
        assertEquals("07:09", Utils.getDateLine(c, "t"));
        assertEquals("", Utils.getDateLine(c, "?"));
        assertEquals("2024-03-05 07:09", Utils.getDateLine(Utils.getCalendar("05.03.2024 07:09"), "--"));
        // Input with a date but no time parses as midnight in either form.
        assertEquals("2024-03-05 00:00", Utils.getDateLine(Utils.getCalendar("05.03.2024"), "--"));
        assertEquals("2024-03-05 00:00", Utils.getDateLine(Utils.getCalendar("2024-03-05"), "--"));
        // Both empty and unparseable text fall back to the current time. Seconds are zero, and the
        // test allows 120000 ms of drift.
        for (String now : new String[]{"", "2024-xx-05"}) {
            Calendar n = Utils.getCalendar(now);
            assertEquals(0, n.get(Calendar.SECOND));
            assertTrue(Math.abs(n.getTimeInMillis() - System.currentTimeMillis()) < 120_000);
        }
    }

    /** Id lists: all numbers or nothing, and joined back with the separator. */
    @Test
    public void idLists() {
        assertEquals(Arrays.asList(3, 7, 12), Utils.getListFromString("3 7 12"));
        assertEquals(Arrays.asList(5), Utils.getListFromString("5"));
        // Any bad token, empty text, null or a double space gives an empty list, never a partial
        // one; the message names the failing input.
        for (String bad : new String[]{"3 x", "x", "", null, "3  7"})
            assertTrue(bad, Utils.getListFromString(bad).isEmpty());
        // Elements of any type are joined with the given separator, and an empty or null list
        // gives an empty string.
        assertEquals("3 7 12", Utils.getStringFromList(new ArrayList<>(Arrays.asList(3, 7, 12)), " "));
        assertEquals("a and b", Utils.getStringFromList(new ArrayList<>(Arrays.asList("a", "b")), " and "));
        assertEquals("", Utils.getStringFromList(new ArrayList<>(), " "));
        assertEquals("", Utils.getStringFromList(null, " "));
    }

    /** timePassedFromStart: the first call stores now and gives 0 / false; later calls count from it. */
    @Test
    public void timePassedFromStart() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences sp = c.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE);
        // The first call for a key stores now and returns 0.
        assertEquals(0, Utils.timePassedFromStart(c, "a", TimePassedFromStart.seconds));
        // With a threshold of 0 the first call still returns false, because it only stores the
        // start; the next call for the same key returns true.
        assertFalse(Utils.timePassedFromStart(c, "b", TimePassedFromStart.seconds, 0));
        for (String key : new String[]{"a", "b"})
            assertTrue(Math.abs(Utils.getCalendar(sp.getString(key, "x")).getTimeInMillis() - System.currentTimeMillis()) < 120_000);
        assertTrue(Utils.timePassedFromStart(c, "b", TimePassedFromStart.seconds, 0));
        Calendar start = Utils.getCalendar("");
        start.add(Calendar.HOUR_OF_DAY, -3);
        // Writes a start three hours back under key c, in the "--" form the helper reads.
        sp.edit().putString("c", Utils.getDateLine(start, "--")).commit();
        assertEquals(3, Utils.timePassedFromStart(c, "c", TimePassedFromStart.hours));
        // Only whole units count, so three hours is 0 days.
        assertEquals(0, Utils.timePassedFromStart(c, "c", TimePassedFromStart.days));
        // The threshold is inclusive: three hours passes at 3 and fails at 4.
        assertTrue(Utils.timePassedFromStart(c, "c", TimePassedFromStart.hours, 3));
        assertFalse(Utils.timePassedFromStart(c, "c", TimePassedFromStart.hours, 4));
        assertFalse(Utils.timePassedFromStart(c, "c", TimePassedFromStart.days, 1));
    }
}
