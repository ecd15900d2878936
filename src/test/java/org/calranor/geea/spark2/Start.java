package org.calranor.geea.spark2;

import android.content.Intent;
import android.net.Uri;

import com.ubisoft.trolls.SparkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, kept out of the test run: Robolectric starts SparkActivity, this class does the
 * engine's part once for each feature that the engine drives, and prints what reached the engine and
 * MoPub stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        MSDKJava.InitMobileSDK();
        ActivityController<SparkActivity> activity = Robolectric.buildActivity(SparkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("spark://start"))).setup();

        MSDKJava.displayLikeButton("https://example.com/page", -0.9f, -0.9f, 0.5f);
        MSDKJava.displayLikeButton("https://example.com/page", 0.4f, 0.6f, 0.5f);
        MSDKJava.dismissLikeButton();

        MoPubJava moPub = new MoPubJava();
        moPub.SetUserID("player-1");
        moPub.InitMoPubInterstitial(null);
        moPub.LoadMoPubInterstitial(null);
        moPub.ShowMoPubInterstitial(null);
        moPub.InitMoPubRewardedVideo(null);
        moPub.LoadMoPubRewardedVideo(null);
        moPub.ShowMoPubRewardedVideo(null);

        activity.pause().stop().restart().pause().stop().destroy();
        moPub.OnDestroyFromNative();
        MSDKJava.UnInitMobileSDK();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Engine") || item.tag.equals("MoPub")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
