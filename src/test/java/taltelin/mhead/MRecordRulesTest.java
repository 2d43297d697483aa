/*
 * Checks MRecord's conversion rules on a Robolectric application context. It covers typed score
 * and hour text, and the duration slider mapping in both directions, including its display text.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taltelin.mhead.classes.MRecord;

@RunWith(RobolectricTestRunner.class)
public class MRecordRulesTest {

    /** Typed inputs: score text is clamped to 1..10 (3 when unreadable), hours become minutes. */
    @Test
    public void typedScoreAndDuration() {
        MRecord r = new MRecord(RuntimeEnvironment.getApplication());
        // Empty or non-numeric text falls back to 3, 11 is clamped down to 10, and 0 and -4 are
        // raised to 1.
        String[] scores = {"", "x", "7", "10", "11", "0", "-4"};
        int[] expScores = {3, 3, 7, 10, 10, 1, 1};
        for (int i = 0; i < scores.length; i++)
            assertEquals(scores[i], expScores[i], r.getPainScore(scores[i]));
        assertEquals(3, r.getPainScore(null));
        // Comma and dot both work as the decimal mark. 0.33 h is 19.8 min and must give 19, so the
        // result is cut off, not rounded. Empty or unreadable text gives 30 minutes.
        String[] hours = {"1,5", "1.5", "2", "0.33", "", "junk"};
        int[] minutes = {90, 90, 120, 19, 30, 30};
        for (int i = 0; i < hours.length; i++)
            assertEquals(hours[i], minutes[i], r.getPainDuration(hours[i]));
    }

    /** Duration slider: progress and minutes map both ways across the three step bands. */
    @Test
    public void durationSeekBands() {
        MRecord r = new MRecord(RuntimeEnvironment.getApplication());
        // Progress 0-16 steps by 15 min (16 → 240), 17-24 by 30 min (17 → 270, 24 → 480), and
        // 25-40 by 60 min (25 → 540, 40 → 1440).
        int[] progress = {0, 1, 6, 16, 17, 24, 25, 40};
        int[] minutes = {0, 15, 90, 240, 270, 480, 540, 1440};
        for (int i = 0; i < progress.length; i++) {
            assertEquals(minutes[i], r.getTimeInMin(progress[i]));
            // Sets the field directly so getSeekProgress is checked as the exact inverse of
            // getTimeInMin.
            r.pain_duration = minutes[i];
            assertEquals(progress[i], r.getSeekProgress());
        }
        assertEquals("01:30", r.getValueTime(6));
        assertEquals("04:30", r.getValueTime(17));
        // A full day shows as 24:00, not 00:00.
        assertEquals("24:00", r.getValueTime(40));
    }
}
