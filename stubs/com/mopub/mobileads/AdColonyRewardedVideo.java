// Stand-in for MoPub's AdColony adapter, an ad service that can't be had here: not its code.
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;

public class AdColonyRewardedVideo {

    public static class AdColonyGlobalMediationSettings implements MediationSettings {

        private final String userId;

        public AdColonyGlobalMediationSettings(String userId, String customId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "AdColony user " + userId;
        }
    }
}
