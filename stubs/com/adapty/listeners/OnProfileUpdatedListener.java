// Stand-in for the Adapty billing SDK's profile listener (com.adapty.listeners); no registry here
// serves that SDK. This is NOT the real library; written from this project's callers.
package com.adapty.listeners;

import com.adapty.models.AdaptyProfile;

public interface OnProfileUpdatedListener {
    void onProfileReceived(AdaptyProfile profile);
}
