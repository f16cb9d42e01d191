package com.elmeria.asus.diary;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

/**
 * On a broadcast it shows a toast and starts ReminderService with the broadcast's extras. For
 * those missing, the service falls back to its defaults: notification 1, voice 0, customvoice 0,
 * and the text "You have an assignment".
 */
public class ReminderReciever extends BroadcastReceiver {

    TextToSpeech t1;
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Reminder Set Successfully", Toast.LENGTH_LONG).show();

        Intent intentService = new Intent(context, ReminderService.class);
        // The broadcast's extras go on to the service, which gives defaults to the missing ones.
        intentService.putExtras(intent);
        context.startService(intentService);
    }

    public void setVibration(Context context) {
        Vibrator v=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        // Pattern: no delay, buzz 1000 ms, pause 100 ms, buzz 1000 ms; the repeat index -1 plays
        // it once.
        long[] mVibratePattern = new long[]{0, 1000, 100,1000};
        v.vibrate(mVibratePattern, -1);
    }
    public void setNotifcation(Context context,String message) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setContentTitle("You have an assignment");
        b.setContentText(message);
        b.setPriority(NotificationCompat.PRIORITY_MAX);
        b.setWhen(0);
        b.setSmallIcon(R.drawable.reminder2);
        NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        b.setAutoCancel(true);
        // Uses the same id 111 as ReminderService, so a new notification replaces the one shown.
        nm.notify(111,b.build());

    }
}
