/*
 * Exposes MoPub interstitial and rewarded video ads to native code and forwards every ad event
 * back through the native methods at the bottom. Interstitials live in a map keyed by the unit id
 * the caller passed, with null standing for the unit id in the app resources. Rewarded video is
 * set up once for the whole app. The native side calls Init, then Load, then Show. Most SDK calls
 * run on the UI thread through runOnUiThread, while fields are read and written on both threads.
 * The constructor registers the object with SignalManager so that activity lifecycle events reach
 * MoPub, and OnDestroyFromNative undoes this.
 */
package org.calranor.geea.spark2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdColonyRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.VungleRewardedVideo;
import com.ubisoft.trolls.R;
import com.ubisoft.trolls.SparkActivity;

import java.util.HashMap;
import java.util.Set;

public class MoPubJava implements ISignal {

    private static String LOG_TAG = "_MoPub";
    /**
     * Set inside the UI runnable, so two init calls made before that runnable runs both queue a
     * setup.
     */
    private boolean isRewardedVideoInitialized = false;
    /**
     * Default unit for ShowMoPubRewardedVideo and LoadMoPubRewardedVideo when they get null; it
     * stays null until InitMoPubRewardedVideo runs.
     */
    private String rewardedVideoUnitID;
    /**
     * Read when the init runnable runs, so SetUserID has to happen before that for the id to reach
     * the mediation settings.
     */
    private String rewardedVideoUserID;
    /**
     * Keys are the unit ids exactly as passed, so a null key holds the interstitial for the
     * resource's default unit.
     */
    private HashMap<String, MoPubInterstitial> mInterstitials;
    /**
     * Key of the most recently registered interstitial, which Show and Load use when they get
     * null.
     */
    private String mInterstitialUnitId;


    public MoPubJava(){
        SignalManager.getInstance().registerCallback(this);
        mInterstitials = new HashMap<String, MoPubInterstitial>();
    }

    /**
     * Destroys each cached interstitial, then drops the map and stops receiving lifecycle events.
     */
    public void OnDestroyFromNative(){
        // Destroy interstitials
        for (MoPubInterstitial interstitial : mInterstitials.values()) {
            interstitial.destroy();
        }
        mInterstitials = null;
        SignalManager.getInstance().unregisterCallback(this);
    }

    public void InitMoPubInterstitial(final String unitId) {
        // The lookup runs on the caller thread, but the insert happens on the UI thread. Two calls
        // for one unit before the first runnable runs both queue a runnable, and only the first
        // creates an interstitial.
        MoPubInterstitial interstitial = mInterstitials.get(unitId);

        if (interstitial == null) {
            SparkActivity.thiz.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, where the map is written, so a second queued
                    // runnable for the same unit stops here.
                    if (mInterstitials.containsKey(unitId))
                        return;
                    MoPubInterstitial interstitial;
                    // A null unit id loads the unit from the string resource, but the entry is
                    // still stored under the null key, which HashMap allows.
                    if (unitId == null)
                        interstitial = new MoPubInterstitial(SparkActivity.thiz, SparkActivity.thiz.getString(R.string.mopubInterstitialUnitID));
                    else
                        interstitial = new MoPubInterstitial(SparkActivity.thiz, unitId);

                    if (interstitial == null)
                        OnMopubDidFail();
                    else{
                        mInterstitials.put(unitId, interstitial);

                        // The most recently registered interstitial is used when no unit id is given
                        mInterstitialUnitId = unitId;

                        // Init listener
                        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                            @Override
                            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                                // Each event passes the unitId captured at registration, which may
                                // be null, rather than asking the interstitial for its id.
                                OnInterstitialDidLoad(unitId);
                            }

                            @Override
                            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                OnInterstitialDidFail(unitId);
                            }

                            @Override
                            public void onInterstitialShown(MoPubInterstitial interstitial) {
                                // The listener has one shown event, so the native side gets the
                                // will-appear and did-appear calls back to back; dismissal below
                                // works the same way.
                                OnInterstitialWillAppear(unitId);
                                OnInterstitialDidAppear(unitId);
                            }

                            @Override
                            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                                OnInterstitialDidClick(unitId);
                            }

                            @Override
                            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                OnInterstitialWillDisappear(unitId);
                                OnInterstitialDidDisappear(unitId);
                            }
                        });
                    }
                }
            });
        }
    }

    public void InitMoPubRewardedVideo(String unitID) {
        // Only the first call picks the unit id; later calls, even with a different id, keep the
        // first one.
        if (!isRewardedVideoInitialized) {
            if (unitID == null)
                rewardedVideoUnitID = SparkActivity.thiz.getString(R.string.mopubRewardedVideoUnitID);
            else
                rewardedVideoUnitID = unitID;
            SparkActivity.thiz.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Initialize rewarded video with the mediation settings for the current user.
                    MoPub.initializeRewardedVideo(
                            SparkActivity.thiz,
                            new AdColonyRewardedVideo.AdColonyGlobalMediationSettings(rewardedVideoUserID, null),
                            new VungleRewardedVideo.VungleMediationSettings.Builder()
                                    .withUserId(rewardedVideoUserID)
                                    .build()
                    );

                    isRewardedVideoInitialized = true;

                    // The MoPub onCreate hook runs here because this class's own onCreate does
                    // nothing.
                    MoPub.onCreate(SparkActivity.thiz);

                    // Set up a listener for rewarded video callbacks.
                    MoPub.setRewardedVideoListener(new MoPubRewardedVideoListener() {
                        @Override
                        public void onRewardedVideoLoadSuccess(@NonNull String unitID) {
                            OnVideoAdDidLoad(unitID);
                        }

                        @Override
                        public void onRewardedVideoLoadFailure(@NonNull String unitID, @NonNull MoPubErrorCode errorCode) {
                            OnVideoAdDidFail(unitID);
                        }

                        @Override
                        public void onRewardedVideoStarted(@NonNull String unitID) {
                            OnVideoAdWillAppear(unitID);
                            OnVideoAdDidAppear(unitID);
                        }

                        @Override
                        public void onRewardedVideoPlaybackError(@NonNull String unitID, @NonNull MoPubErrorCode errorCode) {
                            OnVideoAdDidFailToPlay(unitID);
                        }

                        @Override
                        public void onRewardedVideoClosed(@NonNull String unitID) {
                            OnVideoAdWillDisappear(unitID);
                            OnVideoAdDidDisappear(unitID);
                        }

                        // Only a successful reward reaches native code, with its label and amount;
                        // the list of unit ids is ignored.
                        @Override
                        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                            if (reward.isSuccessful())
                                OnVideoAdShouldReward(reward.getLabel(), reward.getAmount());
                        }
                    });
                }
            });
        }
    }

    /**
     * Showing needs a finished load: an interstitial that is not ready only logs a warning, and
     * nothing is queued to show it later.
     */
    public void ShowMoPubInterstitial(final String unitId) {
        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                String adUnitId;
                if (unitId == null)
                    adUnitId = mInterstitialUnitId;
                else
                    adUnitId = unitId;
                MoPubInterstitial interstitial = mInterstitials.get(adUnitId);
                if (interstitial != null)
                {
                    if (interstitial.isReady())
                        interstitial.show();
                    else
                        Log.w(LOG_TAG, "Ad is not loaded");
                }
                else
                    Log.w(LOG_TAG, "MoPub is not initialized.");
            }
        });
    }

    /**
     * Load success or failure arrives later through the listener set in InitMoPubInterstitial.
     */
    public void LoadMoPubInterstitial(final String unitId) {
        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adUnitId;
                if (unitId == null)
                    adUnitId = mInterstitialUnitId;
                else
                    adUnitId = unitId;
                MoPubInterstitial interstitial = mInterstitials.get(adUnitId);
                if (interstitial != null)
                    interstitial.load();
                else
                    Log.e(LOG_TAG, "MoPub is not initialized.");
            }
        });
    }

    /**
     * The unit is resolved on the caller thread, so calling this with null before
     * InitMoPubRewardedVideo passes null to MoPub.
     */
    public void ShowMoPubRewardedVideo(final String unitId){
        String adUnitId;
        if (unitId != null)
            adUnitId = unitId;
        else
            adUnitId = rewardedVideoUnitID;
        final String unitIdForAd = adUnitId;

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MoPub.hasRewardedVideo(unitIdForAd))
                    MoPub.showRewardedVideo(unitIdForAd);
                else
                    Log.w(LOG_TAG, "No rewarded video available");
            }
        });

    }

    /**
     * Success or failure of the load is reported through the listener set in
     * InitMoPubRewardedVideo.
     */
    public void LoadMoPubRewardedVideo(String unitId){
        String adUnitId;
        if (unitId != null)
            adUnitId = unitId;
        else
            adUnitId = rewardedVideoUnitID;
        final String unitIdForAd = adUnitId;

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.loadRewardedVideo(unitIdForAd);
            }
        });
    }

    public void SetUserID(String userID){
        rewardedVideoUserID = userID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * The lifecycle hooks each post the matching MoPub call to the UI thread; onCreate,
     * onWindowFocusChanged and onActivityResult do nothing.
     */
    @Override
    public void onStart() {
        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.onStart(SparkActivity.thiz);
            }
        });

    }

    @Override
    public void onDestroy() {

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.onDestroy(SparkActivity.thiz);
            }
        });

    }

    @Override
    public void onPause() {

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.onPause(SparkActivity.thiz);
            }
        });

    }

    @Override
    public void onResume() {

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.onResume(SparkActivity.thiz);
            }
        });

    }

    @Override
    public void onStop() {

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.onStop(SparkActivity.thiz);
            }
        });

    }

    @Override
    public void onRestart() {

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPub.onRestart(SparkActivity.thiz);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    private native void OnVideoAdDidFail(String UnitId);

    private native void OnVideoAdWillAppear(String UnitId);

    private native void OnVideoAdDidFailToPlay(String UnitId);

    private native void OnVideoAdDidAppear(String UnitId);

    private native void OnVideoAdWillDisappear(String UnitId);

    private native void OnVideoAdDidDisappear(String UnitId);

    private native void OnVideoAdShouldReward(String currencyType, int amount);

    private native void OnInterstitialDidLoad(String UnitId);

    private native void OnInterstitialDidFail(String UnitId);

    private native void OnInterstitialWillAppear(String UnitId);

    private native void OnInterstitialDidAppear(String UnitId);

    private native void OnInterstitialDidClick(String UnitId);

    private native void OnInterstitialWillDisappear(String UnitId);

    private native void OnInterstitialDidDisappear(String UnitId);

    private native void OnVideoAdDidLoad(String UnitId);

    private native void OnMopubDidFail();




}
