/*
 * Handles push tokens and messages from Firebase Cloud Messaging. A new token is stored locally in
 * persistent data and in a static field on MainApplication. A message with a data payload becomes
 * a notification. Its text and title fall back to the notification payload and then to the app
 * name. Tapping it opens a news detail screen when a "u" value is present, and the main screen
 * otherwise. A big picture is shown when the "i" image URL loads.
 */
package es.telvaro.gazzanet.configuration;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.data.PersistentData;

import java.util.concurrent.atomic.AtomicInteger;

public class FirebaseMsgService extends FirebaseMessagingService {

    public static final String TAG = "FirebaseMsgService";


    /**
     * These are keys in the data map: the message text, the item opened on tap, and the image URL.
     */
    public static final String NOTIFICATION_MESSAGE = "mensaje";
    public static final String NOTIFICATION_URL = "u";
    public static final String NOTIFICATION_IMAGE = "i";


    /**
     * The counter is static, so ids keep rising across messages; the first id is 1. Distinct ids
     * stop notifications from replacing each other and give each PendingIntent its own request
     * code.
     */
    private final static AtomicInteger notificationIdCounter = new AtomicInteger(0);
    public static int getID() {
        return  notificationIdCounter.incrementAndGet();
    }

    @Override
    public void startIntentSender(IntentSender intent, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, @Nullable Bundle options) throws IntentSender.SendIntentException {
        Log.d(TAG, "startIntentSender: ");
        super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }


    @Override
    public void onNewToken(@NonNull final String token) {
        sendRegistrationToServer(token);
        super.onNewToken(token);
    }

    /**
     * Storage is local only, under "TOKEN_FIREBASE" and in MainApplication.firebaseToken; nothing
     * is sent over the network here.
     */
    public void sendRegistrationToServer(String firebaseToken) {

        Log.d(TAG, "onCreate: TOKEN FIREBASE received");
        PersistentData.saveParam(getApplicationContext(), "TOKEN_FIREBASE", firebaseToken);
        MainApplication.firebaseToken = firebaseToken;
    }

    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {

        // A message with an empty data map posts no notification; only the logging runs.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // This one id serves as the notification id, the PendingIntent request code and the
            // suffix of the arg_from extra.
            final int finalIdNotificacion = getID();

            String mensaje;
            // For example, data {"u":"x"} with no notification payload gives the app name as the
            // text.
            if (!TextUtils.isEmpty(remoteMessage.getData().get(NOTIFICATION_MESSAGE))){
                mensaje = remoteMessage.getData().get(NOTIFICATION_MESSAGE);
            } else {
                if (remoteMessage.getNotification() != null) {
                    mensaje = remoteMessage.getNotification().getBody();
                } else {
                    mensaje = getString(R.string.app_name);
                }
            }

            // The title comes only from the notification payload and falls back to the app name
            // when it is missing or empty.
            String noticiaTitle = remoteMessage.getNotification() != null && !TextUtils.isEmpty(remoteMessage.getNotification().getTitle()) ?
                    remoteMessage.getNotification().getTitle() : getString(R.string.app_name);

            final String noticiaId = remoteMessage.getData().get(NOTIFICATION_URL);
            final String imgUrl = remoteMessage.getData().get(NOTIFICATION_IMAGE);

            Intent intent;
            // Both targets start in a new task that clears any existing one; the detail screen
            // treats the id as a "noticia" item.
            if (!TextUtils.isEmpty(noticiaId)) {
                intent = new Intent(getApplicationContext(), CMSSingleDetailActivity.class);

                intent.putExtra("arg_from", "notificaciones/" + finalIdNotificacion);
                intent.putExtra("arg_url_cms_item", noticiaId);
                intent.putExtra("arg_tipo_cms_item", "noticia");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(getApplicationContext(), MainContainerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.trackingChannel))
                    .setSmallIcon(R.drawable.gazzanet_small)
                    .setContentTitle(noticiaTitle)
                    .setContentText(mensaje)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setPriority(remoteMessage.getPriority())
                    .setTicker(mensaje);

            // From API 31 a PendingIntent must declare its mutability. FLAG_UPDATE_CURRENT
            // refreshes the extras when a PendingIntent with the same request code already exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                mBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), finalIdNotificacion, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                mBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), finalIdNotificacion, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }


            mBuilder.setAutoCancel(true);

            if (! TextUtils.isEmpty(imgUrl)){

                Bitmap bitmap = null;
                try {
                    // Picasso's get() blocks until the image arrives; the width is scaled to 800
                    // and a height of 0 keeps the aspect ratio. Any failure is logged and falls
                    // back to the text style.
                    bitmap = Picasso.get().load(imgUrl).resize(800, 0).get();
                } catch (Exception e) {
                    Log.e(TAG, "onMessageReceived: image load failed", e);
                }

                if (bitmap != null) {
                    mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setBigContentTitle(noticiaTitle)
                            .setSummaryText(mensaje));
                } else {
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(mensaje)
                            .setBigContentTitle(noticiaTitle)
                            .setSummaryText(getString(R.string.ver_en_app)));
                }

                notify(finalIdNotificacion, mBuilder);
            } else {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(mensaje)
                        .setBigContentTitle(noticiaTitle)
                        .setSummaryText(getString(R.string.ver_en_app)));

                notify(finalIdNotificacion, mBuilder);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification payload is only logged here, apart from its use as fallback text
            // and title above.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * The small icon is set again, then the notification is posted. On API 26 and above, the
     * trackingChannel channel is created before posting because notifications there need a
     * channel. Older versions post through NotificationManagerCompat.
     */
    private void notify(int id, NotificationCompat.Builder builder){
        builder.setSmallIcon(R.drawable.gazzanet_small);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String applicationName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.trackingChannel), getString(R.string.trackingChannel), importance);
            channel.setDescription(applicationName);
            NotificationManager notificationManager1 = (NotificationManager) getSystemService(NotificationManager.class);
            // If the system service is unavailable, nothing is posted.
            if (notificationManager1 != null) {
                notificationManager1.createNotificationChannel(channel);
                notificationManager1.notify(id, builder.build());
            }
        } else {
            notificationManager.notify(id, builder.build());
        }
    }


}
