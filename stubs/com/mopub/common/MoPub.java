// Stand-in for MoPub, an ad service that can't be had here: not MoPub's code. Its rewarded videos
// fill at once and grant nothing; each call is logged under the tag "MoPub".
package com.mopub.common;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPub {

    private static final String TAG = "MoPub";

    private static MoPubRewardedVideoListener rewardedVideoListener;
    private static final Set<String> loadedVideos = new HashSet<String>();

    public static void initializeRewardedVideo(Activity activity, MediationSettings... settings) {
        Log.i(TAG, "initializeRewardedVideo " + Arrays.toString(settings));
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** The listener that the code set, for a test to send the events that this stand-in never sends. */
    public static MoPubRewardedVideoListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        Log.i(TAG, "loadRewardedVideo " + adUnitId);
        loadedVideos.add(adUnitId);
        rewardedVideoListener.onRewardedVideoLoadSuccess(adUnitId);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedVideos.contains(adUnitId);
    }

    /** Plays the video to its end at once. */
    public static void showRewardedVideo(String adUnitId) {
        Log.i(TAG, "showRewardedVideo " + adUnitId);
        loadedVideos.remove(adUnitId);
        rewardedVideoListener.onRewardedVideoStarted(adUnitId);
        rewardedVideoListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.failure());
        rewardedVideoListener.onRewardedVideoClosed(adUnitId);
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
