/*
 * Runs when a reminder fires: it reads the message and alert flags from the starting intent, shows
 * a notification, plays a custom audio file or speaks the text, and always vibrates. Missing
 * extras default to notification on, voice and custom audio off, and the text "You have an
 * assignment". play and speak work through the path, context and t1 fields, which onStartCommand
 * sets first.
 */
package com.elmeria.asus.diary;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.Locale;

public class ReminderService extends Service {
    TextToSpeech t1;
    String message="You have an assignment",path;
    Context context;
    int customvoice;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=getApplicationContext();
        message = intent.getStringExtra("message");
        // Without a message extra the default text is shown and spoken.
        if (message == null) message = "You have an assignment";
        // Defaults: notification 1, voice 0, customvoice 0.
        int notification = intent.getIntExtra("notification", 1);
        int voice = intent.getIntExtra("voice", 0);
        path=intent.getStringExtra("path");
        customvoice=intent.getIntExtra("customvoice",0);


        if (notification == 1) {
            setNotifcation(context, message);
        }
        // Custom audio wins over speech; with both flags at 1 only the file plays.
        if (customvoice==1) {
            play();
        }
        else {if (voice == 1) {
            speak(message);

        }}
        setVibration(context);

        // If the process is killed, the system does not restart the service for this start.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public void play(){
        try {
            MediaPlayer mp = new MediaPlayer();
            // path comes from the intent extra; prepare runs synchronously before start.
            mp.setDataSource(path);
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Each player releases itself once playback ends.
                    player.release();
                }
            });
            mp.start();
        } catch (IOException e) {}
    }

    public void speak(final String message){
        // A new engine is created on every call and stored in t1, which onInit uses.
        t1=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Speaking waits for onInit because the engine cannot speak before it is
                // initialised.
                if(status != TextToSpeech.ERROR)
                {
                    t1.setLanguage(Locale.UK);
                    t1.speak(message,TextToSpeech.QUEUE_FLUSH,null);
                }
            }
        });

    }

    public void setVibration(Context context) {
        Vibrator v=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        // Waits 50 ms, then four 600 ms pulses with 300 ms gaps; -1 plays the pattern once.
        long[] mVibratePattern = new long[]{50, 600, 300,600,300,600,300,600};
        v.vibrate(mVibratePattern, -1);
    }
    public void setNotifcation(Context context,String message2) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setContentTitle("You have an assignment");
        b.setContentText(message2);
        b.setPriority(NotificationCompat.PRIORITY_MAX);
        b.setSmallIcon(R.drawable.reminder2);
        NotificationManager nm=(NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        b.setAutoCancel(true);
        // The fixed id 111 makes each new reminder's notification replace the one still showing.
        nm.notify(111,b.build());

    }


}
