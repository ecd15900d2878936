package org.calranor.geea.spark2;

import android.content.Intent;
import android.os.Bundle;

/**
 * Lifecycle events of SparkActivity, handed on by SignalManager to each registered callback.
 */
public interface ISignal {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
