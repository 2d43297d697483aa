// Stand-in for the Appodeal ads SDK's initialization error; no registry here serves that SDK.
// This is NOT the real library. The callers only name the type (the stand-in reports no errors).
package com.appodeal.ads.initializing;

public class ApdInitializationError {
}
