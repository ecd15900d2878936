/*
 * Keeps one process-wide list of ISignal callbacks and passes each lifecycle event to all of them,
 * in the order they registered. Because it implements ISignal itself, SparkActivity calls it as it
 * would a single callback. Each loop walks a snapshot of the copy-on-write list, so a callback
 * added or removed while an event is being handed on only sees or misses the next event.
 */
package org.calranor.geea.spark2;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each lifecycle event of SparkActivity to every registered callback. Native code registers
 * from its own thread while the UI thread hands events on, so the list is copied on write.
 */
public class SignalManager implements ISignal {

    /**
     * Built eagerly when the class initializes, so getInstance needs no locking and always returns
     * the same object.
     */
    private static final SignalManager instance = new SignalManager();

    private final List<ISignal> callbacks = new CopyOnWriteArrayList<ISignal>();

    public static SignalManager getInstance() {
        return instance;
    }

    public void registerCallback(ISignal callback) {
        // Duplicates are kept: a callback registered twice gets each event twice, and one
        // unregisterCallback removes only the first copy, matched by equals.
        callbacks.add(callback);
    }

    public void unregisterCallback(ISignal callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (ISignal callback : callbacks) {
            // An exception from one callback ends the loop, so the callbacks after it miss this
            // event.
            callback.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (ISignal callback : callbacks) {
            callback.onStart();
        }
    }

    @Override
    public void onResume() {
        for (ISignal callback : callbacks) {
            callback.onResume();
        }
    }

    @Override
    public void onPause() {
        for (ISignal callback : callbacks) {
            callback.onPause();
        }
    }

    @Override
    public void onStop() {
        for (ISignal callback : callbacks) {
            callback.onStop();
        }
    }

    @Override
    public void onRestart() {
        for (ISignal callback : callbacks) {
            callback.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        for (ISignal callback : callbacks) {
            callback.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        for (ISignal callback : callbacks) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ISignal callback : callbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
