/*
 * Drives the class-routine screens under Robolectric and checks stored rows and the alarms that
 * repeat daily. Rows are added through New_Routine via fill and changed through Edit_Routine. The
 * @Before method shifts the default time zone so that local time is between 10 and 11 AM, and
 * restoreZone puts the saved zone back after each test. Expected alarm days come from day(), which
 * uses the same shifted zone, so the checks do not depend on when the tests run.
 */
package com.elmeria.asus.diary;

import static com.elmeria.asus.diary.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A routine first rings today, or tomorrow once today's time has passed, so the tests run in a
 * time zone where it is now between 10 and 11 in the morning: a start of 8 PM then rings at 3:35 PM
 * today, one of 10 AM at 5:35 tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutineTest {
    static final String TABLE = "routine";
    TimeZone zone = TimeZone.getDefault();
    ActivityController<Class_Routine> controller;
    Class_Routine list;

    @Before
    public void openFromHomeAtTenInTheMorning() {
        // The offset (34 - utcHour) % 24 makes local hour utcHour + 34 - utcHour = 34, which is 10
        // modulo 24. With utcHour 5 the zone is GMT+5:00 and local time 10:xx; with utcHour 23 it
        // is GMT+11:00, again 10:xx. Minutes stay those of UTC.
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
        // The list's add handler is called directly with no view instead of tapping a button.
        list.add_new_assignment(null);
        New_Routine form = follow(list, New_Routine.class);
        pick(form, R.id.start_hour, startHour);
        pick(form, R.id.start_minute, 30);
        pick(form, R.id.start_daypart, startDaypart);
        // The end is an hour after the start on the 12-hour dial: 8 gives 9, 12 gives 1. It keeps
        // the start's daypart, so 8:30 PM ends at 9:15 PM.
        pick(form, R.id.end_hour, startHour % 12 + 1);
        pick(form, R.id.end_minute, 15);
        pick(form, R.id.end_daypart, startDaypart);
        type(form, R.id.subject, subject);
        type(form, R.id.description, teacher);
        // The form is saved with no check here; tests read isFinishing to see whether it was
        // accepted.
        form.save(null);
        controller.pause().resume();
        return form;
    }

    Edit_Routine edit(int position) {
        // Taps the edit button inside the row at position, then checks that Edit_Routine was
        // started.
        tap(row(list, R.id.list, position), R.id.edit);
        return follow(list, Edit_Routine.class);
    }

    /** The day of the year, {@code days} from today. */
    static int day(int days) {
        // Calendar.add rolls over month ends, so day(1) on a month's last day is still the next
        // day of the year.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Prints the first trigger as day of year and hour:minute, followed by the repeat interval in
     * milliseconds.
     */
    static String clock(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at.get(Calendar.DAY_OF_YEAR) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE)
                + " every " + alarm.getIntervalMs();
    }

    @Test
    public void addStoresTheRowAndRingsDailyFiveHoursBeforeTheStart() {
        // A start of 8:30 PM gives an alarm at 15:35, still ahead of the 10 AM clock, so it is set
        // for today. The interval 86400000 ms is one day.
        New_Routine form = fill(8, 1, "Maths", "Mr Smith");
        assertTrue(form.isFinishing());
        assertEquals("[1 Maths|Mr Smith|8:30 PM|9:15 PM|1]", Db.rows(TABLE, 1, 2, 3, 4, 5).toString());
        ScheduledAlarm alarm = Db.alarm(1);
        assertEquals(day(0) + " 15:35 every 86400000", clock(alarm));
        assertEquals("Mr Smith", Db.message(alarm));
    }

    @Test
    public void aStartWhoseAlarmTimeHasPassedTodayIsStoredAndRingsFromTomorrow() {
        // A 10:30 AM start gives an alarm at 5:35, which has already passed at 10 AM. The row is
        // still stored, and the first ring moves to tomorrow.
        assertTrue(fill(10, 0, "Maths", "Mr Smith").isFinishing());
        assertEquals("[1 Maths|10:30 AM]", Db.rows(TABLE, 1, 3).toString());
        assertEquals(day(1) + " 5:35 every 86400000", clock(Db.alarm(1)));
    }

    @Test
    public void shortTextAndCancelStoreNothing() {
        // A one-letter subject is expected to raise the dialog titled with the prompt.
        fill(8, 1, "M", "Mr Smith");
        assertEquals("Please enter subject name and Teacher Name", dialogTitle());
        // A two-letter teacher name is refused as well: the form stays open.
        New_Routine form = fill(8, 1, "Maths", "Mr");
        assertFalse(form.isFinishing());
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
        // The start and end cells carry a label line above the time.
        assertEquals("Start Time\n8:30 PM", text(row, R.id.start_date));
        assertEquals("End Time\n9:15 PM", text(row, R.id.end_date));
    }

    @Test
    public void editUpdatesTheRowAndResetsItsOwnAlarm() {
        fill(8, 1, "Maths", "Mr Smith");
        fill(9, 1, "Physics", "Ms Jones");
        // The edit screen must open with the stored teacher name.
        Edit_Routine edit = edit(0);
        assertEquals("Mr Smith", text(edit, R.id.description));
        type(edit, R.id.description, "Mrs Smith");
        // A 7 PM start becomes 7:30 PM, so the alarm moves to 14:35 today; the second row and its
        // alarm stay as they were.
        pick(edit, R.id.start_hour, 7);
        edit.save(null);
        assertTrue(edit.isFinishing());
        assertEquals("[1 Maths|Mrs Smith|7:30 PM, 2 Physics|Ms Jones|9:30 PM]", Db.rows(TABLE, 1, 2, 3).toString());
        assertEquals("Mrs Smith", Db.message(Db.alarm(1)));
        assertEquals(day(0) + " 14:35 every 86400000", clock(Db.alarm(1)));
        assertEquals("Ms Jones", Db.message(Db.alarm(2)));
    }

    @Test
    public void editedStartsAtMidnightOrWithTodaysAlarmTimePassedRingAtTheirNextTime() {
        fill(8, 1, "Maths", "Mr Smith");
        Edit_Routine edit = edit(0);
        // 12 with daypart 0 is 12:30 AM, just past midnight; its alarm is expected at 19:35 today.
        pick(edit, R.id.start_hour, 12);
        pick(edit, R.id.start_daypart, 0);
        edit.save(null);
        assertEquals(day(0) + " 19:35 every 86400000", clock(Db.alarm(1)));
        controller.pause().resume();
        edit = edit(0);
        // Back to a 10:30 AM start: today's 5:35 has passed, so the first ring is tomorrow.
        pick(edit, R.id.start_hour, 10);
        edit.save(null);
        assertTrue(edit.isFinishing());
        assertEquals("[1 10:30 AM]", Db.rows(TABLE, 3).toString());
        assertEquals(day(1) + " 5:35 every 86400000", clock(Db.alarm(1)));
    }

    @Test
    public void editWithNotificationUntickedStoresItOffAndCancelsTheAlarm() {
        fill(8, 1, "Maths", "Mr Smith");
        Edit_Routine edit = edit(0);
        // Unticks the notification box before saving.
        tap(edit, R.id.notification);
        edit.save(null);
        assertEquals("[1 0]", Db.rows(TABLE, 5).toString());
        assertNull(Db.pendingAlarm("routine", 1));
    }

    @Test
    public void deleteAfterYesRemovesTheRow() {
        fill(8, 1, "Maths", "Mr Smith");
        fill(9, 1, "Physics", "Ms Jones");
        // Deleting the second row must take only its alarm; the first row and its alarm remain.
        tap(row(list, R.id.list, 1), R.id.delete);
        answerYes();
        assertEquals("[1 Maths]", Db.rows(TABLE, 1).toString());
        assertNull(Db.pendingAlarm("routine", 2));
        assertNotNull(Db.pendingAlarm("routine", 1));
    }

    @Test
    public void switchOffCancelsTheAlarmAndStoresStatusZero() {
        fill(8, 1, "Maths", "Mr Smith");
        // flip gives a touch then a click, as a finger on the switch does.
        flip(row(list, R.id.list, 0), R.id.status);
        assertEquals("[1 0]", Db.rows(TABLE, 5).toString());
        assertNull(Db.pendingAlarm("routine", 1));
    }

    @Test
    public void aRecycledRowShowsItsOwnSwitchAndItsBindingActsOnNoRow() {
        fill(8, 1, "Maths", "Mr Smith");
        fill(9, 1, "Physics", "Ms Jones");
        flip(row(list, R.id.list, 1), R.id.status);
        controller.pause().resume();
        View on = row(list, R.id.list, 0);
        View off = row(list, R.id.list, 1);
        touch(off.findViewById(R.id.status));
        rebind(off, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        touch(on.findViewById(R.id.status));
        rebind(on, 1);
        assertFalse(checked(on, R.id.status));
        assertEquals("[1 1, 2 0]", Db.rows(TABLE, 5).toString());
        assertNotNull(Db.pendingAlarm("routine", 1));
    }
}
