// Stand-in for the Adapty billing SDK (com.adapty), which no registry here serves. This is NOT the
// real library: it holds only the members this project's callers use, written from those callers.
// There is no store or server behind it. It answers "unpaid" (no "premium" access level) until a
// test calls setPremiumForTest(true).
package com.adapty;

import android.app.Activity;
import android.content.Context;

import com.adapty.listeners.OnProfileUpdatedListener;
import com.adapty.models.AdaptyProfile;
import com.adapty.utils.AdaptyResult;
import com.adapty.utils.ResultCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Adapty {
    private static boolean premium = false;
    private static OnProfileUpdatedListener profileUpdatedListener;

    private Adapty() {
    }

    /** Nothing to connect to here; the key is not used. */
    public static void activate(Context context, String apiKey) {
    }

    /** Calls back at once, on the calling thread, with the current profile. */
    public static void getProfile(ResultCallback<AdaptyProfile> callback) {
        // Adapty fetches the profile and calls back later. Here the callback has run before
        // getProfile returns.
        callback.onResult(new AdaptyResult.Success<>(currentProfile()));
    }

    public static void setOnProfileUpdatedListener(OnProfileUpdatedListener listener) {
        profileUpdatedListener = listener;
    }

    /** Nothing is restored from a store; calls back at once with the current profile. */
    public static void restorePurchases(ResultCallback<AdaptyProfile> callback) {
        callback.onResult(new AdaptyResult.Success<>(currentProfile()));
    }

    /**
     * No purchase goes through here: calls back at once with an Error, unless a test has set
     * premium, in which case it calls back with Success and the premium profile.
     */
    public static void makePurchase(Activity activity, ResultCallback<AdaptyProfile> callback) {
        if (premium) {
            callback.onResult(new AdaptyResult.Success<>(currentProfile()));
        } else {
            callback.onResult(new AdaptyResult.Error<>(
                    "Purchase did not go through: this billing stand-in has no store behind it"));
        }
    }

    /**
     * Test hook: sets whether the profile has an active "premium" access level, and passes the
     * new profile to the registered profile-updated listener at once.
     */
    public static void setPremiumForTest(boolean active) {
        premium = active;
        if (profileUpdatedListener != null) {
            profileUpdatedListener.onProfileReceived(currentProfile());
        }
    }

    private static AdaptyProfile currentProfile() {
        Map<String, AdaptyProfile.AccessLevel> levels = new HashMap<>();
        if (premium) {
            levels.put("premium", new AdaptyProfile.AccessLevel(true));
        }
        return new AdaptyProfile(Collections.unmodifiableMap(levels));
    }
}
