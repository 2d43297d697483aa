/*
 * Builds the app's settings screen as a preference fragment: onCreatePreferences loads the
 * preference tree from R.xml.settings, then onCreate attaches a click handler to each keyed entry.
 * Taps start a rating prompt, a confirmed wipe of all records, the Money2 screen, the ad set-up,
 * Money.restore, or an external web page. Every key looked up must exist in that XML, since
 * findPreference returns null for an unknown key. onViewCreated then styles the root view.
 */
package taltelin.mhead;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import kotlin.collections.builders.zrussvo;

import taltelin.mhead.classes.MRecord;
import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.ads.Ads;
import taltelin.mhead.helpers.PreRate;
import taltelin.mhead.helpers.Utils;

public class SettingsNew extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the keys below exist.
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        getActivity().setTitle(getString(zrussvo.d(R.string.a_Settings)));

        // Each listener returns true, so the preference treats the click as handled and runs no
        // default action, such as launching an intent attached in XML.
        findPreference("prefRate").setOnPreferenceClickListener(preference -> {
            PreRate.rateMe(getActivity());
            return true;
        });
        findPreference("prefDelete").setOnPreferenceClickListener(preference -> {
            AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
            ad.setTitle(R.string.sm_Delete);
            ad.setPositiveButton(R.string.m_Cancel, (dialog, arg1) -> dialog.cancel());
            // Only the negative button, labelled Ok, deletes every record through
            // MRecord.deleteAll and then shows a toast; the positive button, labelled Cancel, just
            // dismisses the dialog.
            ad.setNegativeButton(R.string.m_Ok, (dialog, arg1) -> {
                MRecord.deleteAll(getActivity());
                Utils.toast(getActivity(), getString(zrussvo.d(R.string.m_HasBeenDeleted)));
            });
            AlertDialog dialog = ad.create();
            // The window may be null, so the animation style is set only when it exists, and
            // before show() so that the opening transition already uses it.
            if (dialog.getWindow() != null) dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.show();
            return true;
        });
        findPreference("prefMoney").setOnPreferenceClickListener(preference -> {
            Money2.Companion.Start(getActivity());
            return true;
        });
        findPreference("pref_ads").setOnPreferenceClickListener(preference -> {
            // Runs the ad SDK's set-up and consent flow of Ads.initAds again on every tap from
            // settings.
            Ads.Companion.initAds(getActivity());
            return true;
        });
        findPreference("prefRestore").setOnPreferenceClickListener(preference -> {
            Money.restore(getActivity());
            return true;
        });
        findPreference("prefPolicy").setOnPreferenceClickListener(preference -> {
            // The page opens in whichever installed app handles ACTION_VIEW for this URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/app_developer")));
            return true;
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen lies over the main tabs, so its root is opaque and takes the taps.
        view.setBackgroundResource(R.color.bg);
        view.setClickable(true);
    }
}
