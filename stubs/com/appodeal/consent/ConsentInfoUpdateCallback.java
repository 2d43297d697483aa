// Stand-in for the Appodeal consent update callback; no registry here serves that SDK.
// This is NOT the real library; written from this project's caller (Ads.kt overrides it).
package com.appodeal.consent;

public interface ConsentInfoUpdateCallback {
    void onUpdated();

    void onFailed(ConsentManagerError error);
}
