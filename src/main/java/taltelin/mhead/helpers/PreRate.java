/*
 * init builds a PreRate with the feedback address and subject, and setDialogText may replace the
 * feedback dialog's title and message before showIfNeed runs. showIfNeed counts calls in shared
 * preferences. Before an answer, each call adds one, and the question shows on every call from the
 * fifth on, or on every call when showAlways is set. Pressing either button stores the answer, and
 * later calls then return at once. Closing the question without a button leaves it unanswered, so
 * it is asked again next time.
 */
package taltelin.mhead.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import taltelin.mhead.R;
import taltelin.mhead.db.Mdata;

/**
 * Asks once, from the fifth start on, whether the user likes the app: yes opens the store page,
 * no opens a feedback dialog that sends an e-mail. Either answer is stored and ends the asking.
 */
public class PreRate {
    private final Activity activity;
    private final String email, subject;
    private final boolean showAlways;
    /**
     * Not final, so setDialogText can replace the defaults set in the constructor.
     */
    private String title, message;

    public static PreRate init(Activity activity, String email, String subject, boolean showAlways) {
        return new PreRate(activity, email, subject, showAlways);
    }

    private PreRate(Activity activity, String email, String subject, boolean showAlways) {
        this.activity = activity;
        this.email = email;
        this.subject = subject;
        this.showAlways = showAlways;
        title = activity.getString(R.string.prFeedbackTitle);
        message = activity.getString(R.string.prFeedbackMessage);
    }

    /**
     * Returns this, so it can be chained after init.
     */
    public PreRate setDialogText(String title, String message) {
        this.title = title;
        this.message = message;
        return this;
    }

    public void showIfNeed() {
        SharedPreferences sp = activity.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE);
        // Once answered, nothing is counted or shown again.
        if (sp.getBoolean("preRateAnswered", false)) return;
        int starts = sp.getInt("preRateStarts", 0) + 1;
        // The count is stored before the check, so every call counts, even one that shows no
        // dialog or has showAlways set.
        sp.edit().putInt("preRateStarts", starts).apply();
        // The fourth call has starts 4 and returns; the fifth, with starts 5, shows the question.
        if (!showAlways && starts < 5) return;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.prLike)
                .setPositiveButton(R.string.prYes, (d, which) -> {
                    sp.edit().putBoolean("preRateAnswered", true).apply();
                    rateMe(activity);
                })
                .setNegativeButton(R.string.prNo, (d, which) -> {
                    sp.edit().putBoolean("preRateAnswered", true).apply();
                    showFeedbackDialog();
                })
                .create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }

    public void showFeedbackDialog() {
        EditText text = new EditText(activity);
        text.setHint(R.string.prHint);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(text)
                .setPositiveButton(R.string.prSend, null)
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
        // Set after show() so that an empty text keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (text.getText().toString().equals("")) {
                Utils.toast(activity, activity.getString(R.string.prEmpty));
                return;
            }
            // ACTION_SENDTO with a mailto: address limits the choice to e-mail apps; the typed
            // text becomes the body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
            try {
                activity.startActivity(intent);
                // Dismissed only after the mail app has started; if none exists, the dialog stays
                // open with the text kept.
                dialog.dismiss();
            } catch (ActivityNotFoundException e) {
                Utils.toast(activity, activity.getString(R.string.prNoMail));
            }
        });
    }

    public static void rateMe(Activity activity) {
        try {
            // Tries the store app's market: link first and falls back to the web page when no app
            // can open it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
