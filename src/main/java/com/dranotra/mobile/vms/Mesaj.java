/*
 * Posts a status-bar notification with the given title and text under the given id. Tapping the
 * notification opens MainActivity through a back stack built from its declared parents and also
 * dismisses the notification.
 */
package com.dranotra.mobile.vms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class Mesaj {
    /**
     * MesajId is unboxed for notify, so it must not be null; reusing an id replaces the earlier
     * notification.
     */
    public  void MesajGoster(Context context,String Baslik, String Icerik, Integer MesajId) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(Baslik)
                        .setContentText(Icerik)
                        .setAutoCancel(true);
        // Pattern in milliseconds: wait 1000, then vibrate 1000.
        mBuilder.setVibrate(new long[] {1000, 1000});


        Intent resultIntent = new Intent(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(MainActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this method share
        // one PendingIntent, which is updated in place.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        Notification note = mBuilder.build();

        note.defaults |= Notification.DEFAULT_VIBRATE;

        note.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // MesajId allows you to update the notification later on.
        mNotificationManager.notify(MesajId, note);
    }
}
