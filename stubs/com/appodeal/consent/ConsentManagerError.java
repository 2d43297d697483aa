// Stand-in for the Appodeal consent error; no registry here serves that SDK.
// This is NOT the real library. The caller only names the type (the stand-in never fails).
package com.appodeal.consent;

public class ConsentManagerError {
}
