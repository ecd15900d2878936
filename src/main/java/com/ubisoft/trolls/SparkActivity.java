/*
 * Hosts the game: the class loads the native library "spark" once, each instance publishes itself
 * in thiz, and every lifecycle callback, after the framework's own handling, goes to the
 * SignalManager singleton, which passes it to the callbacks registered there. URIs that open the
 * app, from the first intent or any later one, and permission results skip SignalManager and go
 * straight to NativeMethods, since ISignal has no method for them.
 */
package com.ubisoft.trolls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;

import org.calranor.geea.spark2.NativeMethods;
import org.calranor.geea.spark2.SignalManager;

/**
 * The game's activity. It loads the native engine and hands its lifecycle events to SignalManager
 * and its activity-level events to NativeMethods.
 */
public class SparkActivity extends Activity {

    /** The running activity, for the Java classes that the engine calls. */
    public static SparkActivity thiz;

    static {
        // Runs once when the class is initialized, before any instance exists; if the library
        // can't be found, an UnsatisfiedLinkError stops the class from loading.
        System.loadLibrary("spark");
    }

    /** The display size in pixels. */
    public Point GetDeviceScreenSize() {
        Point size = new Point();
        // getRealSize gives the whole display, not the smaller area left by system bars that
        // getSize reports.
        getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreate is handed on, so registered callbacks and the code they call can
        // already read this instance; it is never cleared, so after onDestroy it still holds the
        // last activity created.
        thiz = this;
        SignalManager.getInstance().onCreate(savedInstanceState);
        onAppOpenUri(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not replaced by a new intent, so the new one is read directly.
        onAppOpenUri(intent);
    }

    private static void onAppOpenUri(Intent intent) {
        Uri uri = intent.getData();
        // Intents without data, such as a plain ACTION_MAIN, send nothing to the engine.
        if (uri != null) {
            NativeMethods.onAppOpenUriUpdated(uri.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SignalManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SignalManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SignalManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SignalManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SignalManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SignalManager.getInstance().onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SignalManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SignalManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results have no ISignal method, so they bypass the registered callbacks.
        NativeMethods.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
