/*
 * Passes one broadcast on to several receivers named in this receiver's own manifest meta-data. It
 * looks itself up with the meta-data included, treats each meta-data value as a class name, and
 * creates each class by reflection. Each instance then gets the same context and intent. A class
 * that can't be found or built is logged and skipped, and the rest still run.
 */
package org.calranor.geea.spark2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class MultipleInstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityInfo ai = null;
        try {
            // The component name is fixed, so the lookup finds this receiver's own manifest entry.
            ai = context.getPackageManager().getReceiverInfo(new ComponentName(context, "org.calranor.geea.spark2.MultipleInstallReferrerReceiver"), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Spark2", "MultipleInstallReferrerReceiver cannot get ActivityInfo for MultipleInstallReferrerReceiver. ");
            return;
        }
        if (ai == null) {
            Log.w("Spark2", "MultipleInstallReferrerReceiver get ActivityInfo for MultipleInstallReferrerReceiver = null. ");
        }
        else {
            Bundle aBundle = ai.metaData;
            Set<String> aKeys = aBundle.keySet();
            for (String k : aKeys) {
                String v = aBundle.getString(k);
                try {
                    // Needs a no-argument constructor. An exception thrown by the created
                    // receiver's onReceive is also caught below and logged with the same failure
                    // message.
                    BroadcastReceiver broadcastReceiver = (BroadcastReceiver)Class.forName(v).newInstance();
                    broadcastReceiver.onReceive(context, intent);
                    Log.i("Spark2", "MultipleInstallReferrerReceiver PASS REFERRER TO " + v);
                } catch (ClassNotFoundException e) {
                    Log.w("Spark2", "MultipleInstallReferrerReceiver not found class for " + v);
                } catch (Exception e) {
                    Log.w("Spark2", "MultipleInstallReferrerReceiver failed to new BroadcastReceiver " + v);
                }
            }
        }
    }
}
