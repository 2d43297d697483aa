/*
 * Checks the questions screen and the rating prompt. Answers toggle open and closed, and the ask
 * dialog refuses empty text but sends typed text as a mail intent. PreRate's prompt depends on the
 * number of app starts kept in shared preferences, so the second test starts MainActivity
 * repeatedly and uses ShadowDialog.reset to tell new dialogs from old ones.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import taltelin.mhead.db.Mdata;
import taltelin.mhead.helpers.PreRate;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /** Answers open and close; "ask" sends the typed question by e-mail. */
    @Test
    public void answersToggleAndAskSendsMail() {
        MainActivity activity = AppRun.start();
        AppRun.nav(activity, R.id.nav_quest);
        View answer = activity.findViewById(R.id.q1S);
        assertEquals(View.GONE, answer.getVisibility());
        activity.findViewById(R.id.q1T).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        activity.findViewById(R.id.q1T).performClick();
        // Hiding the answer takes effect only after queued main-looper work runs, so the looper is
        // advanced 500 ms before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, answer.getVisibility());

        activity.findViewById(R.id.qMine).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Positive with empty text only toasts. It starts no activity and leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.prEmpty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // The dialog's text field has no id to look up here, so it is found by walking the
        // window's view tree.
        EditText text = findEdit(dialog.getWindow().getDecorView());
        text.setText("Why?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The typed text becomes the mail body and the string resource its subject. The dialog
        // closes once the mail intent is sent.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals(activity.getString(R.string.prerate_emaail), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Why?", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    /** PreRate.showIfNeed: silent on starts 1-4, asks on the fifth, never once answered; showAlways asks at once. */
    @Test
    public void preRateAsksOnTheFifthStartOnly() {
        // Starts one to four raise no dialog, and the fifth one does.
        for (int i = 1; i <= 4; i++) {
            AppRun.start();
            assertNull("start " + i, ShadowDialog.getLatestDialog());
        }
        AppRun.start();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // Answering positively is recorded, so the sixth and seventh starts stay silent.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Clears the remembered latest dialog, so a null afterwards means no new dialog was shown.
        ShadowDialog.reset();
        AppRun.start();
        AppRun.start();
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity activity = AppRun.start();
        // With preferences cleared the start count is back to zero, so the dialog that follows can
        // only come from the showAlways argument being true.
        activity.getSharedPreferences(Mdata.APP_PREFERENCES, 0).edit().clear().commit();
        PreRate.init(activity, "a@b.c", "s", true).showIfNeed();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
