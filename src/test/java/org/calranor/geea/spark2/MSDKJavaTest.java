/*
 * Checks MSDKJava against a Robolectric SparkActivity: after InitMobileSDK, starts, stops,
 * restarts and activity results reach the engine, a second init adds nothing and UnInitMobileSDK
 * stops them. displayLikeButton shows its view in a PopupWindow placed from its position and
 * scale, a second call replaces the first, and dismissLikeButton closes it; dismissing and showing
 * again from another thread still ends with a showing button. MSDKJava keeps this in static
 * fields, which the tests read directly.
 */
package org.calranor.geea.spark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ubisoft.trolls.SparkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MSDKJavaTest {

    private ActivityController<SparkActivity> activity;

    @Before
    public void createActivity() {
        // Only created, so each test picks the later lifecycle steps itself and InitMobileSDK can
        // run before onStart.
        activity = Robolectric.buildActivity(SparkActivity.class).create();
    }

    @After
    public void unInit() {
        // The static registration and popup would otherwise carry into the next test; both calls
        // must also work when nothing was set up.
        MSDKJava.UnInitMobileSDK();
        MSDKJava.dismissLikeButton();
    }

    @Test
    public void lifecycleAndResultsReachEngine() {
        MSDKJava.InitMobileSDK();
        // Resume and pause send nothing to the engine; msdk_start_callback appears twice because
        // restart() runs onStart after onRestart.
        activity.start().resume().pause().stop().restart();
        Intent request = new Intent("pick");
        activity.get().startActivityForResult(request, 3);
        // receiveResult calls onActivityResult, which reaches MSDKJava through SignalManager;
        // request code 3 and result code 4 come back in msdk_result.
        shadowOf(activity.get()).receiveResult(request, 4, new Intent("picked"));
        assertEquals(Arrays.asList("msdk_start_callback()", "msdk_stop_callback()", "msdk_restart_callback()",
                "msdk_start_callback()", "msdk_result(3, 4, Intent { act=picked })"), Logs.of("Engine"));
    }

    @Test
    public void initRegistersOnceUntilUnInit() {
        MSDKJava.InitMobileSDK();
        // Initializing twice must not register twice: one start gives one callback.
        MSDKJava.InitMobileSDK();
        activity.start();
        MSDKJava.UnInitMobileSDK();
        // After UnInitMobileSDK the stop reaches nothing.
        activity.stop();
        assertEquals(Collections.singletonList("msdk_start_callback()"), Logs.of("Engine"));
    }

    @Test
    public void likeButtonShowsAtItsPlaceUntilDismissed() {
        View game = new View(activity.get());
        activity.get().setContentView(game);
        // visible() attaches the activity's window, which the popup needs before it can show.
        activity.start().resume().visible();
        MSDKJava.displayLikeButton("https://example.com/page", 0, 0, 0.5f);
        assertTrue(game.isAttachedToWindow());
        PopupWindow popUp = MSDKJava.popUp;
        assertTrue(popUp.isShowing());
        assertSame(MSDKJava.likeView, popUp.getContentView());
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) popUp.getContentView().getRootView().getLayoutParams();
        // Width, height, x and y of the popup's window for position 0, 0 and scale 0.5 on
        // Robolectric's default screen; any change to the placing arithmetic moves them.
        assertEquals(Arrays.asList(80, 32, 160, 203), Arrays.asList(place.width, place.height, place.x, place.y));

        MSDKJava.dismissLikeButton();
        assertFalse(popUp.isShowing());
        assertNull(MSDKJava.popUp);
        ViewGroup content = activity.get().findViewById(android.R.id.content);
        // The button lives in its own window, so the content view still holds only the game's
        // view.
        assertSame(game, content.getChildAt(0));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void secondLikeButtonReplacesFirst() {
        activity.start().resume().visible();
        MSDKJava.displayLikeButton("https://example.com/one", 0, 0, 0.5f);
        PopupWindow first = MSDKJava.popUp;
        MSDKJava.displayLikeButton("https://example.com/two", -1, -1, 1);
        assertFalse(first.isShowing());
        assertTrue(MSDKJava.popUp.isShowing());
        // Scale 1 doubles the width that scale 0.5 gave in the test above: 80 becomes 160.
        assertEquals(160, MSDKJava.popUp.getWidth());
    }

    @Test
    public void dismissThenDisplayFromEngineThreadShowsButton() throws Exception {
        activity.start().resume().visible();
        MSDKJava.displayLikeButton("https://example.com/one", 0, 0, 0.5f);
        Thread engine = new Thread(() -> {
            MSDKJava.dismissLikeButton();
            MSDKJava.displayLikeButton("https://example.com/two", 0, 0, 0.5f);
        });
        engine.start();
        engine.join();
        // Whatever the two calls posted to the main looper runs here, in posting order; the second
        // button must still be showing afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MSDKJava.popUp.isShowing());
    }

    @Test
    public void dismissWithoutButtonDoesNothing() {
        MSDKJava.dismissLikeButton();
        // With no button shown, dismissing throws nothing and leaves popUp null.
        assertNull(MSDKJava.popUp);
    }
}
