// Stand-in for the Adapty billing SDK's profile model (com.adapty.models.AdaptyProfile); no
// registry here serves that SDK. This is NOT the real library; written from this project's callers.
package com.adapty.models;

import java.util.Map;

public class AdaptyProfile {
    private final Map<String, AccessLevel> accessLevels;

    public AdaptyProfile(Map<String, AccessLevel> accessLevels) {
        this.accessLevels = accessLevels;
    }

    /** Access levels by id; an id that is absent has no access level at all. */
    public Map<String, AccessLevel> getAccessLevels() {
        return accessLevels;
    }

    public static class AccessLevel {
        private final boolean active;

        public AccessLevel(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }
}
