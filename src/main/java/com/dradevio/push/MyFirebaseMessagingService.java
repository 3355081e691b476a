package com.dradevio.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dradevio.R;
import com.dradevio.activity.NotificationHubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Shows one notification per incoming FCM message, whether it carries a data payload, a
 * notification payload, or both.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * These are fields, not locals, so they outlive a single message. title is also reused below
     * by setContentInfo.
     */
    String title = "",pageUrl="";
     public static final String NOTIF_CHANNEL_ID = "my_channel_01";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception skips the notification for this message, but super.onMessageReceived still
        // runs.
        try {

            String message = "";
      /*
    Handling data payload
    Data payload for content and title
      */

            if (remoteMessage.getData().size() > 0) {
                // A missing key gives null, which overwrites whatever the field held from an
                // earlier message.
                Log.e("Payload", "Message data payload: " + remoteMessage.getData());
                message = remoteMessage.getData().get("body");
                title = remoteMessage.getData().get("title");
                pageUrl = remoteMessage.getData().get("detail_url");
            }

      /*
        Handling notification payload
         Notification payload for content and title
      */

            if (remoteMessage.getNotification() != null) {
                Log.e("Body", "Message Notification Body: " + remoteMessage.getNotification().getBody());
                // When both payloads are present, the notification payload wins for body and
                // title. detail_url is still read from the data map.
                message = remoteMessage.getNotification().getBody();
                title = remoteMessage.getNotification().getTitle();
                pageUrl = remoteMessage.getData().get("detail_url");
            }
            // Also runs when neither payload is present. Then message is empty and title and
            // pageUrl keep the previous message's values.
            sendNotification(message, title, pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMessageReceived(remoteMessage);
    }

    private void writeToStorage(String title, String body) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String fullDirectoryPath = Environment.getExternalStorageDirectory() + File.separator + "payloadCheck";
            File file = new File(fullDirectoryPath);
            file.mkdirs();
            String datetime = "date_time" + System.currentTimeMillis();
            File newFile = new File(fullDirectoryPath, datetime + ".txt");
            try {
                newFile.createNewFile(); // Creates the new file

                FileOutputStream fOut = new FileOutputStream(newFile);

                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                myOutWriter.write(title + ":" + body);

                myOutWriter.close();

                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                Log.e("Storage Exception", "File write failed: " + e.toString());
            }
        }
    }


    /**
     * @param message    message - content of notification
     * @param notifTitle title of notification
     * @param detailUrl  url of the page opened from the notification
     *                   This method prepare the whole notification with pending intent i.e. to refer some UI on the basis of
     *                   particular action and call createNotifChannel() method to create the notification channel when it is missing.
     */
    private void sendNotification(String message, String notifTitle, String detailUrl) {

        Bitmap notificationIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Intent notifIntent = new Intent(this, NotificationHubActivity.class);
        // A unique action makes each Intent distinct under Intent.filterEquals. Without it, every
        // PendingIntent with request code 0 would collapse into one, and FLAG_UPDATE_CURRENT would
        // give all earlier notifications the newest page_url.
        notifIntent.setAction(Long.toString(System.currentTimeMillis()));
        // If NotificationHubActivity is already in the task, the activities above it are closed
        // and that instance receives the new intent.
        notifIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifIntent.putExtra("page_url", detailUrl);
        notifIntent.putExtra("toolbarName", "नोटिफिकेशन");

        //Creating pending intent for notification action
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, /*Request code*/ notifIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //Getting default notification sound
        Uri notifUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Used as the notification id and ranges from 1 to 100. Two messages that draw the same id
        // replace each other in the drawer.
        int notificationId = getRandomNumber();

        //Creating notification builder instance
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setContentTitle(notifTitle)
                .setContentText(message)
                .setAutoCancel(true)    //Remove notification when tapped on it
                .setSound(notifUri)     //Setting notification sound
                .setContentIntent(pendingIntent)
                .setContentInfo(title)
                .setLargeIcon(notificationIcon).setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.small_notification);

        //creating notification manager instance
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //create notification channel for oreo and above devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            // A channel's importance cannot be changed by the app after creation. It is created
            // only when absent, so editing createNotifChannel has no effect on devices that
            // already have the channel.
            if (notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null) {
                createNotifChannel(notificationManager);
            }
        }

        // Below Oreo the channel id passed to the builder is ignored, and sound, lights and
        // vibration come from the builder.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * creating notification channel to show notification in phone drawer
     *
     * @param notificationManager - manager to send the notification on the basis of channel ID
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotifChannel(NotificationManager notificationManager) {
        //get importance to set the importance at notification channel

        //importance for heads-up notification
        int importance = NotificationManager.IMPORTANCE_HIGH;

        //Create Notification Channel
        NotificationChannel channel = new NotificationChannel(NOTIF_CHANNEL_ID,
                "NewsApp",
                importance);

        //create channel in notification manager
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * @return number
     * Returns the random int value between 1 and 100
     */
    private int getRandomNumber() {
        try {
            // Math.random() is in [0, 1), so the result is 1 to 100. For example, 0.4237 * 100 + 1
            // = 43.37, which truncates to 43.
            return (int) ((Math.random() * (100)) + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
            /*
            Returning a number on the basis of system current time in milliseconds
             */
                return (int) (System.currentTimeMillis() / 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //returning hardcoded value in case of failure
            return 88;
        }
    }
}
