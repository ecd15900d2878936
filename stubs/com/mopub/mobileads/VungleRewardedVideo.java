// Stand-in for MoPub's Vungle adapter, an ad service that can't be had here: not its code.
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;

public class VungleRewardedVideo {

    public static class VungleMediationSettings implements MediationSettings {

        private final String userId;

        private VungleMediationSettings(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "Vungle user " + userId;
        }

        public static class Builder {

            private String userId;

            public Builder withUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public VungleMediationSettings build() {
                return new VungleMediationSettings(userId);
            }
        }
    }
}
