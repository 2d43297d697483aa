// Stand-in for the Appodeal ads SDK (com.appodeal.ads.Appodeal), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers use, written
// from those callers. No ad network answers here: nothing is ever loaded or shown, except that a
// test may mark an ad type loaded with setLoadedForTest.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.initializing.ApdInitializationCallback;

import java.util.ArrayList;

public final class Appodeal {
    /** Ad types are bit flags; interstitial is the only type used here. */
    public static final int INTERSTITIAL = 1;

    private static int initializedTypes = 0;
    private static int loadedTypes = 0;
    private static int showCount = 0;

    private Appodeal() {
    }

    /**
     * Marks the given ad types initialized and calls back at once, on the calling thread, with an
     * empty error list. The key is not used.
     */
    public static void initialize(Activity activity, String appKey, int adTypes,
                                  ApdInitializationCallback callback) {
        initializedTypes |= adTypes;
        callback.onInitializationFinished(new ArrayList<>());
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) == adType;
    }

    /** No video plays here, so there is nothing to mute. */
    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static String getVersion() {
        // A fixed text here, unlike Appodeal, which returns its SDK version.
        return "stand-in";
    }

    /** False unless a test marked the type loaded with setLoadedForTest. */
    public static boolean isLoaded(int adType) {
        return (loadedTypes & adType) == adType;
    }

    /** Shows nothing; counts the call and returns whether an ad of that type was loaded. */
    public static boolean show(Activity activity, int adType) {
        showCount++;
        return isLoaded(adType);
    }

    /** Test hook: marks an ad type loaded or not loaded. */
    public static void setLoadedForTest(int adType, boolean loaded) {
        if (loaded) {
            loadedTypes |= adType;
        } else {
            loadedTypes &= ~adType;
        }
    }

    /** Test hook: how many times show has been called in this process. */
    public static int getShowCountForTest() {
        return showCount;
    }
}
