// Stand-in for MoPub, an ad service that can't be had here: not MoPub's code.
package com.mopub.common;

/**
 * Settings that a mediated ad network gets when rewarded video is initialized.
 */
public interface MediationSettings {
}
