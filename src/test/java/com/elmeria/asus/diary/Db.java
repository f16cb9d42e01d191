/*
 * Test helpers that read app state back directly: table rows from reminderinfo.db and alarms from
 * Robolectric's shadow AlarmManager. alarm and message let a test find one scheduled alarm by the
 * request code the app used and read the text it will deliver. pendingAlarm asks whether the app
 * still holds a given alarm intent.
 */
package com.elmeria.asus.diary;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

/** Reads what the app stored and scheduled. */
final class Db {
    private Db() {
    }

    /** The rows of a reminderinfo.db table: the id, then the columns asked for, joined by "|". */
    static List<String> rows(String table, int... columns) {
        Context app = RuntimeEnvironment.getApplication();
        List<String> rows = new ArrayList<>();
        // Flags 0 is OPEN_READWRITE without create, so the database must already exist. It is
        // closed again before returning.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("reminderinfo.db").getPath(), null, 0);
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder().append(cursor.getInt(0));
            for (int i = 0; i < columns.length; i++) {
                // Column 0 must be the integer id. With columns 1 and 5 a row reads "1 Maths|0",
                // and with no columns it is just "1".
                row.append(i == 0 ? " " : "|").append(cursor.getString(columns[i]));
            }
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    /** The scheduled alarm whose PendingIntent has this request code. */
    static ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm alarm : alarms()) {
            // The first match wins. No match throws, so the test fails with the request code in
            // the message.
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm under request code " + requestCode);
    }

    /** The alarm PendingIntent that the app holds under this action and request code, or null. */
    static PendingIntent pendingAlarm(String action, int requestCode) {
        Context app = RuntimeEnvironment.getApplication();
        // FLAG_NO_CREATE returns the existing PendingIntent for this request code and action on
        // ReminderService, or null when none is held, without creating one.
        return PendingIntent.getService(app, requestCode, new Intent(app, ReminderService.class).setAction(action),
                PendingIntent.FLAG_NO_CREATE);
    }

    static Intent intent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    static String message(ScheduledAlarm alarm) {
        return intent(alarm).getStringExtra("message");
    }
}
