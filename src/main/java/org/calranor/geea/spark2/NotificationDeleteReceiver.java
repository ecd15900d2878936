/*
 * Handles broadcasts from posted notifications. For the "clicked" action it launches SparkActivity
 * the way the launcher would and cancels the notification whose id is the tag. For every action it
 * then rewrites the notifications file without the lines for that tag: each line to keep is
 * appended to a temp file, and the temp file then replaces the original. If reading or writing
 * fails, the temp file is deleted and the original is left as it was.
 */
package org.calranor.geea.spark2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ubisoft.trolls.SparkActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class NotificationDeleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle b_extras = intent.getExtras();
        // getInt returns 0 when no "tag" extra is present.
        int tag = b_extras.getInt("tag");
        String sAction = intent.getAction();
        // Other actions skip the launch and the cancel but still remove the line from the file
        // below.
        if (sAction.equals("clicked"))
        {
            Intent startIntent = new Intent(context, SparkActivity.class);
            startIntent.setAction(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try
            {
                // The launch goes through a PendingIntent built on the spot with request code 0.
                PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT).send();
            }
            catch (PendingIntent.CanceledException e)
            {
                e.printStackTrace();
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag doubles as the notification id, so this removes the notification from the
            // status bar.
            nm.cancel(tag);
        }
        //remove the notification matching tag from the notifications file
        String sNotificationFileName = "AllNotificationsFile.txt";
        String sTempNotificationFileName = "Temp_AllNotificationsFile.txt";
        File fProduction = context.getFileStreamPath(sNotificationFileName);
        if (fProduction.exists())/* file exists */
        {
            //Save All pending notifications
            File notificationFileNew = new File(context.getFilesDir(), sTempNotificationFileName);//file to be filled with the remaining notifications
            try
            {
                // Creating the file up front means there is still a file to rename when every line
                // is dropped and nothing is ever written.
                notificationFileNew.createNewFile();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try /* open and load AllNotificationsFile.txt */
            {
                InputStream instream = context.openFileInput(sNotificationFileName);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                try
                {
                    int iTag = 0;
                    while ((line = buffreader.readLine()) != null)
                    {
                        // The tag is the first comma-separated field: the line "12,Title,Body"
                        // gives 12 and is dropped when the tag is 12.
                        String[] notificationInfosText = line.split(",");

                        iTag = Integer.parseInt(notificationInfosText[0]);
                        if(tag != iTag)
                        {
                            try{
                                // Reopened in append mode for each kept line, so kept lines stay
                                // in their original order.
                                OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(sTempNotificationFileName, Context.MODE_APPEND));
                                try {
                                    out.write(line);
                                    out.write("\n");
                                } finally {
                                    out.close();
                                }
                            }
                            catch(IOException e){
                                // A lost line must not replace the original file.
                                throw e;
                            }
                        }
                    }
                    // Runs even when every line matched, which leaves an empty file in place of
                    // the original, but not after a failed read or write.
                    fProduction.delete();
                    // Deleting first makes room for the temp file to take the original's name.
                    notificationFileNew.renameTo(new File(context.getFilesDir(), sNotificationFileName));
                }
                catch (IOException e)
                {
                    // A failed read or write lands here, before the delete and rename, so the
                    // original file survives.
                    notificationFileNew.delete();
                    e.printStackTrace();
                }
                try /* close  AllNotificationsFile.txt */
                {
                    instream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }
}
