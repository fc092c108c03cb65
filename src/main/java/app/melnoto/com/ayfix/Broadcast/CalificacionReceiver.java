/*
 * Posts a high-priority notification asking the user to rate technicians each time any broadcast
 * reaches this receiver; tapping it leads into MainActivity.
 */
package app.melnoto.com.ayfix.Broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import app.melnoto.com.ayfix.Activity.MainActivity;
import app.melnoto.com.ayfix.R;

import static android.media.RingtoneManager.TYPE_NOTIFICATION;

public class CalificacionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_sms)
                .setContentTitle("Calificame!")
                .setContentText("Tienes Fixman sin calificar")
                .setPriority(Notification.PRIORITY_MAX)
                .setLights(Color.CYAN, 1,0)
                .setSound(RingtoneManager.getDefaultUri(TYPE_NOTIFICATION))
                .setOngoing(false);
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities that MainActivity declares, so Back from the opened screen
        // follows that chain instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts and
        // replaces its extras instead of creating another.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.
                FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new broadcast replace the previous notification instead of
        // stacking another one.
        notificationManager.notify(1,notificationBuilder.build());

    }
}
