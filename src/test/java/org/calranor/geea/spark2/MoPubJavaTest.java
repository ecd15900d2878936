/*
 * Checks how MoPubJava turns MoPub's interstitial and rewarded-video callbacks into engine events,
 * read back from the log tag Engine. The com.mopub classes used here load at once, play ads out
 * when shown and log each call under MoPub, while MoPubJava's own notices go to _MoPub. The tests
 * also cover null unit ids, ads that aren't ready, and lifecycle forwarding through SignalManager
 * until OnDestroyFromNative.
 */
package org.calranor.geea.spark2;

import static org.junit.Assert.assertEquals;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.ubisoft.trolls.SparkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubJavaTest {

    private ActivityController<SparkActivity> activity;
    private MoPubJava moPub;

    @Before
    public void createActivity() {
        // Creating the activity first sets SparkActivity.thiz before MoPubJava is built.
        activity = Robolectric.buildActivity(SparkActivity.class).create();
        moPub = new MoPubJava();
    }

    @After
    public void unregister() {
        // SignalManager is a process-wide singleton, so a MoPubJava left registered would get the
        // lifecycle events of later tests.
        SignalManager.getInstance().unregisterCallback(moPub);
    }

    @SuppressWarnings("unchecked")
    private MoPubInterstitial.InterstitialAdListener interstitialListener(String unitId) throws Exception {
        // mInterstitials is private and keyed by unit id; reading it is the only way to reach the
        // listener MoPubJava set, since the MoPubInterstitial here never reports failures or
        // clicks.
        Field interstitials = MoPubJava.class.getDeclaredField("mInterstitials");
        interstitials.setAccessible(true);
        return ((Map<String, MoPubInterstitial>) interstitials.get(moPub)).get(unitId).getInterstitialAdListener();
    }

    @Test
    public void interstitialEventsReachEngine() {
        moPub.InitMoPubInterstitial("unit-1");
        moPub.LoadMoPubInterstitial("unit-1");
        moPub.ShowMoPubInterstitial("unit-1");
        // Shown and dismissed each yield two engine events, a will and a did, all carrying the
        // unit id.
        assertEquals(Arrays.asList("OnInterstitialDidLoad(unit-1)", "OnInterstitialWillAppear(unit-1)",
                "OnInterstitialDidAppear(unit-1)", "OnInterstitialWillDisappear(unit-1)",
                "OnInterstitialDidDisappear(unit-1)"), Logs.of("Engine"));
    }

    @Test
    public void rewardedVideoEventsReachEngineWithoutReward() {
        moPub.SetUserID("player-7");
        moPub.InitMoPubRewardedVideo("video-1");
        // null here means the unit given to InitMoPubRewardedVideo: the events name video-1.
        moPub.LoadMoPubRewardedVideo(null);
        // The completion here carries MoPubReward.failure(), so no OnVideoAdShouldReward is sent.
        moPub.ShowMoPubRewardedVideo(null);
        assertEquals(Arrays.asList("OnVideoAdDidLoad(video-1)", "OnVideoAdWillAppear(video-1)", "OnVideoAdDidAppear(video-1)",
                "OnVideoAdWillDisappear(video-1)", "OnVideoAdDidDisappear(video-1)"), Logs.of("Engine"));
        // The user id set before init goes into both mediation settings.
        assertEquals("initializeRewardedVideo [AdColony user player-7, Vungle user player-7]", Logs.of("MoPub").get(0));
    }

    @Test
    public void successfulRewardReachesEngine() {
        moPub.InitMoPubRewardedVideo("video-1");
        // A successful reward passes its label and amount, gems and 5.
        MoPub.getRewardedVideoListener().onRewardedVideoCompleted(Collections.singleton("video-1"), MoPubReward.success("gems", 5));
        assertEquals(Collections.singletonList("OnVideoAdShouldReward(gems, 5)"), Logs.of("Engine"));
    }

    @Test
    public void failuresAndClicksReachEngineWithUnitId() throws Exception {
        moPub.InitMoPubInterstitial("unit-1");
        MoPubInterstitial.InterstitialAdListener interstitial = interstitialListener("unit-1");
        // The interstitial argument is null, yet the events name unit-1, so the listener must know
        // its unit by itself.
        interstitial.onInterstitialFailed(null, MoPubErrorCode.NO_FILL);
        interstitial.onInterstitialClicked(null);
        moPub.InitMoPubRewardedVideo("video-1");
        MoPubRewardedVideoListener video = MoPub.getRewardedVideoListener();
        video.onRewardedVideoLoadFailure("video-1", MoPubErrorCode.NO_FILL);
        video.onRewardedVideoPlaybackError("video-1", MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        assertEquals(Arrays.asList("OnInterstitialDidFail(unit-1)", "OnInterstitialDidClick(unit-1)",
                "OnVideoAdDidFail(video-1)", "OnVideoAdDidFailToPlay(video-1)"), Logs.of("Engine"));
    }

    @Test
    public void nullUnitIdsTakeResourcesAndLatestInterstitial() {
        moPub.InitMoPubInterstitial(null);
        moPub.LoadMoPubInterstitial(null);
        moPub.InitMoPubInterstitial("unit-2");
        moPub.LoadMoPubInterstitial(null);
        moPub.InitMoPubRewardedVideo(null);
        moPub.LoadMoPubRewardedVideo(null);
        // Init with null takes interstitial-unit, and the next load with null uses the latest
        // interstitial, unit-2; the rewarded-video init also calls MoPub.onCreate, and a null load
        // uses rewarded-video-unit.
        assertEquals(Arrays.asList("load interstitial interstitial-unit", "load interstitial unit-2",
                "initializeRewardedVideo [AdColony user null, Vungle user null]", "onCreate",
                "loadRewardedVideo rewarded-video-unit"), Logs.of("MoPub"));
        // The engine gets the interstitial id as it was passed, null, but the video id as
        // resolved.
        assertEquals(Arrays.asList("OnInterstitialDidLoad(null)", "OnInterstitialDidLoad(unit-2)",
                "OnVideoAdDidLoad(rewarded-video-unit)"), Logs.of("Engine"));
    }

    @Test
    public void adsThatAreNotReadyOnlyLog() {
        moPub.InitMoPubInterstitial("unit-1");
        moPub.ShowMoPubInterstitial("unit-1");
        moPub.ShowMoPubInterstitial("unknown");
        moPub.LoadMoPubInterstitial("unknown");
        moPub.ShowMoPubRewardedVideo("video-unknown");
        assertEquals(Collections.emptyList(), Logs.of("Engine"));
        // Showing an initialized but unloaded interstitial, showing or loading an unknown unit,
        // and showing a video never loaded each only log a notice, in that order, and send the
        // engine nothing.
        assertEquals(Arrays.asList("Ad is not loaded", "MoPub is not initialized.", "MoPub is not initialized.",
                "No rewarded video available"), Logs.of("_MoPub"));
    }

    @Test
    public void lifecycleReachesMoPubUntilDestroyedFromNative() {
        moPub.InitMoPubInterstitial("unit-1");
        // MoPub sees every lifecycle step, including the second onStart that restart() brings,
        // until onDestroy.
        activity.start().resume().pause().stop().restart().pause().stop().destroy();
        // Destroys the interstitials, unit-1 here, and ends the forwarding.
        moPub.OnDestroyFromNative();
        // A new activity after OnDestroyFromNative adds nothing to the MoPub log.
        Robolectric.buildActivity(SparkActivity.class).setup();
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onPause",
                "onStop", "onDestroy", "destroy interstitial unit-1"), Logs.of("MoPub"));
    }
}
