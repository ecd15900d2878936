// Stand-in for MoPub, an ad service that can't be had here: not MoPub's code. Its interstitials
// fill at once and close as soon as they are shown; each call is logged under the tag "MoPub".
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static final String TAG = "MoPub";

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** The listener that the code set, for a test to send the events that this stand-in never sends. */
    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public void load() {
        Log.i(TAG, "load interstitial " + adUnitId);
        ready = true;
        listener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.i(TAG, "show interstitial " + adUnitId);
        ready = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        Log.i(TAG, "destroy interstitial " + adUnitId);
        ready = false;
    }
}
