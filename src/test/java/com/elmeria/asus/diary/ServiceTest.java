/*
 * Exercises ReminderService and ReminderReciever directly under Robolectric. fire builds the
 * service with an alarm intent, runs one start command and lets the main looper run. Tests then
 * read posted notifications, the vibration pattern, spoken text and media players through shadows.
 * Two tests save a reminder through the real form and fire the intent of its alarm, to check that
 * the form's mode choices reach the service.
 */
package com.elmeria.asus.diary;

import static com.elmeria.asus.diary.Ui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    void fire(Intent alarm) {
        // Flags 0 and start id 1: a single plain start with the given intent.
        Robolectric.buildService(ReminderService.class, alarm).create().startCommand(0, 1);
        // Lets work the service posted to the main looper run before the test looks at its
        // effects.
        idle();
    }

    /** What the app said, once the speech engine has reported that it is ready. */
    static String spoken() {
        // Null means no speech engine was created.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) {
            return null;
        }
        // onInit is invoked by hand with SUCCESS so that speech started from the app's listener
        // runs before the last spoken text is read.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void alarmNotifiesWithTheMessageAndVibrates() {
        fire(new Intent(app, ReminderService.class).putExtra("message", "Buy books").putExtra("notification", 1));
        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("You have an assignment", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Buy books", shadowOf(shown.get(0)).getContentText());
        assertEquals(R.drawable.reminder2, shown.get(0).getSmallIcon().getResId());
        // A 50 ms delay, then four 600 ms pulses separated by three 300 ms pauses.
        assertArrayEquals(new long[]{50, 600, 300, 600, 300, 600, 300, 600},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Notification alone must not create a speech engine.
        assertNull(spoken());
    }

    @Test
    public void voiceSpeaksTheMessageAndCustomVoicePlaysTheRecording() {
        fire(new Intent(app, ReminderService.class).putExtra("message", "Buy books").putExtra("voice", 1));
        assertEquals("Buy books", spoken());

        String path = app.getFilesDir() + "/voice1.3gp";
        // Registers a 1000 ms clip with no preparing delay for this path; the shadow player needs
        // this before it can play the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player the service creates during the second fire.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        fire(new Intent(app, ReminderService.class).putExtra("message", "Call home").putExtra("voice", 1)
                .putExtra("customvoice", 1).putExtra("path", path));
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(path), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The spoken text is still the first alarm's, so the alarm with a recording is not
        // expected to speak "Call home".
        assertEquals("Buy books", spoken());
    }

    /** The reminder form, opened from the Reminder list as a user does. */
    static ReminderDataSetUp openForm() {
        // Started directly, without Home, then the add button is tapped.
        Reminder list = start(Reminder.class, new Intent());
        tap(list, R.id.add);
        return follow(list, ReminderDataSetUp.class);
    }

    @Test
    public void reminderSavedWithVoiceSpeaksWhenItsAlarmFires() {
        ReminderDataSetUp form = openForm();
        pick(form, R.id.picker_year, Calendar.getInstance().get(Calendar.YEAR) + 1);
        // No save call here: the message dialog expected after tapping voice is answered directly.
        tap(form, R.id.voice);
        type(dialog(), R.id.edit, "Practise the speech");
        tap(dialog(), R.id.save);
        fire(Db.intent(Db.alarm(1)));
        assertEquals("Practise the speech", spoken());
    }

    @Test
    public void reminderSavedWithNotificationUntickedSpeaksWhenItsAlarmFires() {
        ReminderDataSetUp form = openForm();
        pick(form, R.id.picker_year, Calendar.getInstance().get(Calendar.YEAR) + 1);
        // Unticks notification and saves; the alarm is then still expected to speak, as voice is
        // turned on in its place.
        tap(form, R.id.notification);
        form.save(null);
        type(dialog(), R.id.edit, "Practise the speech");
        tap(dialog(), R.id.save);
        fire(Db.intent(Db.alarm(1)));
        assertEquals("Practise the speech", spoken());
    }

    @Test
    public void broadcastToastsAndStartsTheServiceWithItsExtras() {
        // With no extras, the receiver is expected to toast and start ReminderService. Firing that
        // intent gives a notification whose text is "You have an assignment".
        app.sendBroadcast(new Intent(app, ReminderReciever.class));
        idle();
        assertEquals("Reminder Set Successfully", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        fire(started);
        assertEquals("You have an assignment", shadowOf(shown().get(0)).getContentText());

        // A message put on the broadcast must reach the started service's intent.
        app.sendBroadcast(new Intent(app, ReminderReciever.class).putExtra("message", "Buy books"));
        idle();
        assertEquals("Buy books", shadowOf(app).getNextStartedService().getStringExtra("message"));
    }
}
