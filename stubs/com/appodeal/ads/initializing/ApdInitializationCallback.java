// Stand-in for the Appodeal ads SDK's initialization callback; no registry here serves that SDK.
// This is NOT the real library; written from this project's callers (Ads.kt overrides it).
package com.appodeal.ads.initializing;

import java.util.List;

public interface ApdInitializationCallback {
    void onInitializationFinished(List<ApdInitializationError> errors);
}
