package com.elmeria.asus.diary;

import static com.elmeria.asus.diary.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A routine's alarm falls on today, so the tests run in a time zone where it is now between 10
 * and 11 in the morning: a start of 8 PM then rings at 3:35 PM today, one of 10 AM at 5:35, past.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutineTest {
    static final String TABLE = "routine";
    TimeZone zone = TimeZone.getDefault();
    ActivityController<Class_Routine> controller;
    Class_Routine list;

    @Before
    public void openFromHomeAtTenInTheMorning() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (34 - utcHour) % 24 + ":00"));
        Home home = start(Home.class, new Intent());
        tap(home, R.id.classnotes);
        controller = Robolectric.buildActivity(Class_Routine.class, shadowOf(home).getNextStartedActivity()).setup();
        list = controller.get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    New_Routine fill(int startHour, int startDaypart, String subject, String teacher) {
        list.add_new_assignment(null);
        New_Routine form = follow(list, New_Routine.class);
        pick(form, R.id.start_hour, startHour);
        pick(form, R.id.start_minute, 30);
        pick(form, R.id.start_daypart, startDaypart);
        pick(form, R.id.end_hour, startHour + 1);
        pick(form, R.id.end_minute, 15);
        pick(form, R.id.end_daypart, startDaypart);
        type(form, R.id.subject, subject);
        type(form, R.id.description, teacher);
        form.save(null);
        controller.pause().resume();
        return form;
    }

    static String clock(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at.get(Calendar.DAY_OF_YEAR) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE)
                + " every " + alarm.getIntervalMs();
    }

    @Test
    public void addStoresTheRowAndRingsDailyFiveHoursBeforeTheStart() {
        New_Routine form = fill(8, 1, "Maths", "Mr Smith");
        assertTrue(form.isFinishing());
        assertEquals("[1 Maths|Mr Smith|8:30 PM|9:15 PM|1]", Db.rows(TABLE, 1, 2, 3, 4, 5).toString());
        ScheduledAlarm alarm = Db.alarm(1);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + " 15:35 every 86400000", clock(alarm));
        assertEquals("Mr Smith", Db.message(alarm));
    }

    @Test
    public void pastStartShortTextAndCancelStoreNothing() {
        New_Routine form = fill(10, 0, "Maths", "Mr Smith");
        assertEquals("Please select valid date and time", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        fill(8, 1, "M", "Mr Smith");
        assertEquals("Please enter subject name and Teacher Name", dialogTitle());
        form = fill(8, 1, "Maths", "Mr");
        form.canel(null);
        assertTrue(form.isFinishing());
        assertEquals(0, Db.rows(TABLE).size());
        assertEquals(0, Db.alarms().size());
    }

    @Test
    public void listShowsEachRowsTexts() {
        fill(8, 1, "Maths", "Mr Smith");
        View row = row(list, R.id.list, 0);
        assertEquals("Maths", text(row, R.id.subject));
        assertEquals("Mr Smith", text(row, R.id.description));
        assertEquals("Start Time\n8:30 PM", text(row, R.id.start_date));
        assertEquals("End Time\n9:15 PM", text(row, R.id.end_date));
    }

    @Test
    public void editUpdatesTheRowAndResetsItsOwnAlarm() {
        fill(8, 1, "Maths", "Mr Smith");
        fill(9, 1, "Physics", "Ms Jones");
        tap(row(list, R.id.list, 0), R.id.edit);
        Edit_Routine edit = follow(list, Edit_Routine.class);
        assertEquals("Mr Smith", text(edit, R.id.description));
        type(edit, R.id.description, "Mrs Smith");
        pick(edit, R.id.start_hour, 7);
        edit.save(null);
        assertTrue(edit.isFinishing());
        assertEquals("[1 Maths|Mrs Smith|7:30 PM, 2 Physics|Ms Jones|9:30 PM]", Db.rows(TABLE, 1, 2, 3).toString());
        assertEquals("Mrs Smith", Db.message(Db.alarm(1)));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + " 14:35 every 86400000", clock(Db.alarm(1)));
        assertEquals("Ms Jones", Db.message(Db.alarm(2)));
    }

    @Test
    public void deleteAfterYesRemovesTheRow() {
        fill(8, 1, "Maths", "Mr Smith");
        fill(9, 1, "Physics", "Ms Jones");
        tap(row(list, R.id.list, 1), R.id.delete);
        answerYes();
        assertEquals("[1 Maths]", Db.rows(TABLE, 1).toString());
    }

    @Test
    public void switchOffCancelsTheAlarmAndStoresStatusZero() {
        fill(8, 1, "Maths", "Mr Smith");
        flip(row(list, R.id.list, 0), R.id.status);
        assertEquals("[1 0]", Db.rows(TABLE, 5).toString());
        assertNull(Db.pendingAlarm("routine", 1));
    }
}
