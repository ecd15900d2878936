/*
 * Drives SparkActivity through Robolectric to check both routes out of it: lifecycle events must
 * reach a callback registered with SignalManager in the framework's order, and opening URIs and
 * permission results must reach the engine, read back from the log tag Engine.
 */
package com.ubisoft.trolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import org.calranor.geea.spark2.Logs;
import org.calranor.geea.spark2.ISignal;
import org.calranor.geea.spark2.SignalManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SparkActivityTest {

    @Test
    public void lifecycleReachesEveryRegisteredSignal() {
        List<String> events = new ArrayList<>();
        // The proxy records the name of each call; equals answers by identity so that
        // unregisterCallback can find the recorder in the list, and since events.add returns true
        // both branches give null, which void methods accept.
        ISignal recorder = (ISignal) Proxy.newProxyInstance(ISignal.class.getClassLoader(), new Class<?>[] {ISignal.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : events.add(method.getName()) ? null : null);
        SignalManager.getInstance().registerCallback(recorder);
        // The manager is shared by every test in the process, so the recorder is removed even when
        // an assertion or the activity throws.
        try {
            // setup() runs create, start and resume, giving the first three recorded events.
            ActivityController<SparkActivity> controller = Robolectric.buildActivity(SparkActivity.class).setup();
            assertSame(controller.get(), SparkActivity.thiz);
            controller.windowFocusChanged(true);
            controller.get().onActivityResult(1, 2, null);
            // restart() brings onRestart and then onStart, which is why onStart appears twice in
            // the expected list.
            controller.pause().stop().restart().destroy();
        } finally {
            SignalManager.getInstance().unregisterCallback(recorder);
        }
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onWindowFocusChanged", "onActivityResult",
                "onPause", "onStop", "onRestart", "onStart", "onDestroy"), events);
    }

    @Test
    public void permissionResultsAndOpeningUrisReachEngine() {
        Intent opening = new Intent(Intent.ACTION_VIEW, Uri.parse("spark://open/1"));
        ActivityController<SparkActivity> controller = Robolectric.buildActivity(SparkActivity.class, opening).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("spark://open/2")));
        // This intent has no data, so it adds nothing: the expected list holds just two URIs.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; the arrays come back in the
        // log as written.
        controller.get().onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertEquals(Arrays.asList("onAppOpenUriUpdated(spark://open/1)", "onAppOpenUriUpdated(spark://open/2)",
                "onRequestPermissionsResult(7, [android.permission.CAMERA], [0])"), Logs.of("Engine"));
    }
}
