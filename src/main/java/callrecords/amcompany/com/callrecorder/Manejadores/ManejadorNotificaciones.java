/*
 * Posts one auto-cancelling notification whose title is the recording string and whose text is the
 * given phone number, and which opens MainActivity when tapped. From Android 8.0 (API 26) it first
 * registers a notification channel and builds a platform Notification; on older versions it uses
 * NotificationCompat with no channel. Any exception is caught and logged, so a failed notification
 * never reaches the caller.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import callrecords.amcompany.com.callrecorder.MainActivity;
import callrecords.amcompany.com.callrecorder.R;

public class ManejadorNotificaciones
{
    public static void MostrarNotificacion(String numero, Context ctx)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The builder below must use this same ID. Registering a channel again with an
                // existing ID reuses that channel instead of adding another, so calling this on
                // every recording still leaves one channel.
                String CHANNEL_ID = "GrabaLlamadas_Chanel3v11";
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                String description = ctx.getString(R.string.ngrabacion);
                Intent intent = new Intent(ctx.getApplicationContext(), MainActivity.class);

                // Request code 0 with the same MainActivity intent makes every call share one
                // PendingIntent. FLAG_IMMUTABLE stops whoever fires it from changing the wrapped
                // intent.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                String CHANNEL_NAME = "GrabaLlamadasv11";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.setDescription(description);
                mChannel.setLightColor(Color.CYAN);
                mChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(mChannel);

                Notification.Builder bu = new Notification.Builder(ctx, CHANNEL_ID)
                        .setContentTitle(ctx.getString(R.string.ngrabacion))
                        .setContentText(numero)
                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(resultPendingIntent)
                        .setOngoing(false)
                        .setAutoCancel(true);

                Notification notification = bu.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // The fixed ID 1 means each new recording replaces the previous notification
                // instead of stacking a new one. The pre-Oreo branch uses the same ID.
                notificationManager.notify(1, notification);
            }else{
                // Below API 26 there are no channels, so the builder gets no channel ID. The large
                // icon is decoded from the launcher mipmap on each call.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx);
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                Intent intent = new Intent(ctx.getApplicationContext(), MainActivity.class);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                notificationBuilder.setContentIntent(resultPendingIntent);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher));
                notificationBuilder.setContentTitle(ctx.getString(R.string.ngrabacion));
                notificationBuilder.setContentText(numero);     //mensaje
                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);
                notificationManager.notify(1, notificationBuilder.build());
            }
        } catch (Exception e) {
            Log.e("AM-Company", "ex:" + e.getMessage());
        }
    }
}
