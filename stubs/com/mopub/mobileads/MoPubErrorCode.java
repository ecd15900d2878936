// Stand-in for MoPub, an ad service that can't be had here: not MoPub's code.
package com.mopub.mobileads;

/**
 * Why an ad failed to load or to play.
 */
public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_PLAYBACK_ERROR
}
