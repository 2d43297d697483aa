// Stand-in for the Appodeal consent manager (com.appodeal.consent), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers use, written from
// those callers. No consent server is asked; ads may not be shown unless a test says so.
package com.appodeal.consent;

public final class ConsentManager {
    private static boolean canShowAds = false;

    private ConsentManager() {
    }

    /** Calls onUpdated at once, on the calling thread. */
    public static void requestConsentInfoUpdate(ConsentUpdateRequestParameters parameters,
                                                ConsentInfoUpdateCallback callback) {
        callback.onUpdated();
    }

    /** False unless a test called setCanShowAdsForTest(true). */
    public static boolean canShowAds() {
        return canShowAds;
    }

    /** Test hook: sets what canShowAds answers. */
    public static void setCanShowAdsForTest(boolean value) {
        canShowAds = value;
    }
}
