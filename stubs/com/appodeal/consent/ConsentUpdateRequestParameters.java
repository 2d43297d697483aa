// Stand-in for the Appodeal consent request parameters; no registry here serves that SDK.
// This is NOT the real library; written from this project's caller (Ads.kt).
package com.appodeal.consent;

import android.app.Activity;

public class ConsentUpdateRequestParameters {
    /** No consent server is asked here, so the values are not kept. */
    public ConsentUpdateRequestParameters(Activity activity, String appKey, Boolean tagForUnderAgeOfConsent,
                                          String sdkName, String sdkVersion) {
    }
}
