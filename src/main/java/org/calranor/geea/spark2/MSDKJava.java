/*
 * Bridges a native game layer to activity lifecycle events and to a Facebook like button shown in
 * a popup window. InitMobileSDK creates one instance and registers it with SignalManager, after
 * which start, stop, restart and activity results reach the native callbacks. displayLikeButton
 * turns normalized coordinates into pixels through posToScreen and the shared static pos, then
 * builds the popup on the UI thread, replacing any popup already shown. dismissLikeButton tears
 * the popup down and clears all of that static state. The Facebook SDK is initialized on the first
 * display call, and only then are activity results also passed to LikeView.
 */
package org.calranor.geea.spark2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.Settings;
import com.facebook.internal.LikeButton;
import com.facebook.widget.LikeView;
import com.ubisoft.trolls.SparkActivity;

class MSDKJava implements ISignal {

    /**
     * The one registered instance; null until InitMobileSDK and again after UnInitMobileSDK.
     */
    public static MSDKJava msdkJava = null;


    /**
     * A repeated call does nothing while an instance exists, so the instance is never registered
     * twice.
     */
    public static void InitMobileSDK() {
        if (msdkJava == null) {
            msdkJava = new MSDKJava();
            SignalManager.getInstance().registerCallback(msdkJava);
        }
    }



    public static void UnInitMobileSDK() {
        if (msdkJava != null) {
            SignalManager.getInstance().unregisterCallback(msdkJava);
            msdkJava = null;
        }
    }

    static LikeView likeView;
    static String likeTarget;
    static boolean sdkInit = false;
    static boolean showingLikeView = false;
    static LinearLayout mainLayout;
    static PopupWindow popUp;

    static Rect pos;

    /**
     * Height-to-width ratio for the button: a width of 540 gives a height of (int)(540 *
     * 0.4057971) = 219.
     */
    static final float MAGIC_IOS_LIKE_BUTTON_RATIO = 0.4057971F;

    /**
     * Maps bl_x and bl_y from -1..1 to pixels with the origin at the top left; the point is the
     * button's bottom-left corner, hence the subtraction of pos.h. Width is half the screen width
     * times version. On a 1080x1920 screen with version 1 and point (0, 0): w = 540, h = 219, x =
     * 540, y = 1920 - 960 - 219 = 741.
     */
    static void posToScreen(float bl_x, float bl_y, float version) {
        Point screenSize = new Point(SparkActivity.thiz.GetDeviceScreenSize());

        pos = new Rect();
        pos.w = (int)(screenSize.x * version / 2);
        pos.h = (int) (pos.w * MAGIC_IOS_LIKE_BUTTON_RATIO);

        pos.x = (int) (screenSize.x * (1 + bl_x) / 2);
        pos.y = (int) (screenSize.y - screenSize.y * (1 + bl_y) / 2 - pos.h);
   }

    public static void displayLikeButton(String target, float x, float y, float version)
    {
        if (!sdkInit) {
            Settings.sdkInitialize(SparkActivity.thiz);
            sdkInit = true;
        }
        // likeTarget is written on the caller thread and read later on the UI thread. A second call
        // before the runnable runs overwrites it. The runnable uses the pos computed here, as a
        // dismiss still queued clears the field.
        posToScreen(x, y,  version);
        final Rect position = pos;

        likeTarget = target;

        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one popup exists at a time, so any earlier popup is dismissed and its
                // layout detached before the new one is built.
                if (showingLikeView) {
                    popUp.dismiss();
                    mainLayout.removeAllViews();
                    ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
                }

                likeView = new LikeView(SparkActivity.thiz);
                likeView.setObjectId(likeTarget);
                likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.LEFT);

                // Reaches into LikeView's child views to size the button itself, which depends on
                // LikeView holding a layout whose first child is a LikeButton.
                LinearLayout linearlayout = (LinearLayout) likeView.getChildAt(0);
                LikeButton b =  (LikeButton)linearlayout.getChildAt(0);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(position.w, position.h);
                b.setLayoutParams(p);
                b.setSingleLine(true);

                mainLayout = new LinearLayout(SparkActivity.thiz);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The popup needs a parent view attached to the window, so the new layout is added
                // beside the game's content view before showAtLocation.
                SparkActivity.thiz.addContentView(mainLayout, params);

                // The popup gets the same size as the button, so nothing around the button is
                // shown.
                popUp = new PopupWindow(likeView, position.w, position.h);
                popUp.showAtLocation(mainLayout, Gravity.NO_GRAVITY, position.x, position.y);
                popUp.update();

                showingLikeView = true;
            }
        });
    }

    /**
     * Does nothing when no popup is showing; otherwise it resets every field that
     * displayLikeButton set, so the next display starts from scratch.
     */
    public static void dismissLikeButton()
    {
        SparkActivity.thiz.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showingLikeView) {
                    popUp.dismiss();
                    mainLayout.removeAllViews();
                    ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
                    pos = null;
                    likeView = null;
                    popUp = null;
                    mainLayout = null;
                    showingLikeView = false;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        msdk_start_callback();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        msdk_stop_callback();
    }

    @Override
    public void onRestart() {
        msdk_restart_callback();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The native side gets every result, whether or not the Facebook SDK was initialized.
        msdk_result(requestCode, resultCode, data);
        // LikeView's result handling needs Settings.sdkInitialize, which only displayLikeButton
        // performs.
        if (sdkInit) {
            LikeView.handleOnActivityResult(SparkActivity.thiz, requestCode, resultCode, data);
        }
    }


    /**
     * Implemented in native code and called from the lifecycle hooks above.
     */
    public native void msdk_start_callback();

    public native void msdk_stop_callback();

    public native void msdk_restart_callback();

    public native void msdk_result(int requestCode, int resultCode, Intent data);

}
