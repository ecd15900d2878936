/*
 * Checks two broadcast receivers under Robolectric. MultipleInstallReferrerReceiver passes an
 * install referrer broadcast on to each receiver class named in its meta-data values, logging
 * under Spark2 and going on when a name is no class. NotificationDeleteReceiver removes every line
 * for the broadcast's tag from the notifications file; for the clicked action it also starts
 * SparkActivity and cancels that notification.
 */
package org.calranor.geea.spark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.ubisoft.trolls.SparkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** A receiver that the referrer receiver's meta-data names. */
    public static class Target extends BroadcastReceiver {
        /**
         * Static and shared by all tests, so sendReferrer clears it before each broadcast.
         */
        static final List<Intent> received = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void sendReferrer(String... targets) throws Exception {
        ActivityInfo info = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, MultipleInstallReferrerReceiver.class), PackageManager.GET_META_DATA);
        // Replaces the receiver's meta-data in Robolectric's package manager; each name is a value
        // under its own key, so names don't overwrite each other.
        info.metaData = new Bundle();
        for (String target : targets) {
            info.metaData.putString("receiver " + target, target);
        }
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        Target.received.clear();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // Broadcasts are delivered on the main looper, so idling runs onReceive before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerReachesEachNamedReceiver() throws Exception {
        sendReferrer(Target.class.getName());
        assertEquals(1, Target.received.size());
        assertEquals("utm_source=test", Target.received.get(0).getStringExtra("referrer"));
    }

    @Test
    public void referrerSkipsNameThatIsNoClass() throws Exception {
        // The bad name comes first, so Target still receiving once shows the loop goes on past it.
        sendReferrer("org.calranor.NoSuchReceiver", Target.class.getName());
        assertEquals(1, Target.received.size());
        assertTrue(ShadowLog.getLogsForTag("Spark2").stream().anyMatch(
                item -> item.msg.equals("MultipleInstallReferrerReceiver not found class for org.calranor.NoSuchReceiver")));
    }

    private File notifications(String... lines) throws Exception {
        File file = app.getFileStreamPath("AllNotificationsFile.txt");
        // Each line is tag, comma, text; Files.write ends every line with a line separator.
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    private void sendNotificationAction(String action, int tag) {
        // The explicit component reaches the receiver without an intent filter; the tag goes as an
        // int extra.
        app.sendBroadcast(new Intent(app, NotificationDeleteReceiver.class).setAction(action).putExtra("tag", tag));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletedNotificationLeavesTheFile() throws Exception {
        // Tag 1 has two lines, first and again, and both go while the others keep their order;
        // deleting starts no activity.
        File file = notifications("1,first", "2,second", "1,again", "3,third");
        sendNotificationAction("deleted", 1);
        assertEquals(Arrays.asList("2,second", "3,third"), Files.readAllLines(file.toPath()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clickedNotificationStartsTheGameAndCancelsIt() throws Exception {
        File file = notifications("1,first", "2,second");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 2 lets the test see that clicking cancels it.
        manager.notify(2, new Notification());
        sendNotificationAction("clicked", 2);
        // Clicking also removes tag 2's line and then opens the game.
        assertEquals(Arrays.asList("1,first"), Files.readAllLines(file.toPath()));
        assertEquals(SparkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(2));
    }
}
