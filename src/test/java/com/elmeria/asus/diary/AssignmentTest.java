/*
 * Drives the assignment screens end to end under Robolectric. It starts from Home, fills the
 * New_Assignment form, edits through Assignment_edit, and checks what landed in the assignment
 * table and the alarm manager through Db. Each test begins with the list opened from Home's
 * assignment entry. fill opens a fresh form from the list, sets the pickers and both texts, saves,
 * then cycles the list. Alarms are found by request code, which these tests show equals the row
 * id.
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

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {
    /**
     * Column indexes used below follow the table order: 1 subject, 2 description, 3 start date, 4
     * end date, 5 status.
     */
    static final String TABLE = "assignment";
    /**
     * Picking next year keeps due dates in the future. nextYear - 2 gives a past date, and
     * nextYear - 1 is the current year.
     */
    int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
    ActivityController<Assignment> controller;
    Assignment list;

    @Before
    public void openFromHome() {
        Home home = start(Home.class, new Intent());
        tap(home, R.id.assignment);
        controller = Robolectric.buildActivity(Assignment.class, shadowOf(home).getNextStartedActivity()).setup();
        list = controller.get();
    }

    New_Assignment fill(int year, String subject, String description) {
        return fill(year, subject, description, true);
    }

    New_Assignment fill(int year, String subject, String description, boolean notify) {
        list.add_new_assignment(null);
        New_Assignment form = follow(list, New_Assignment.class);
        // The notification box starts ticked, so one tap turns the reminder off.
        if (!notify) {
            tap(form, R.id.notification);
        }
        pick(form, R.id.picker_year, year);
        pick(form, R.id.picker_day, 15);
        type(form, R.id.subject, subject);
        type(form, R.id.description, description);
        form.save(null);
        // Cycling pause and resume mirrors returning from the form, before the list rows are read.
        controller.pause().resume();
        return form;
    }

    Assignment_edit edit(int position) {
        tap(row(list, R.id.list, position), R.id.edit);
        return follow(list, Assignment_edit.class);
    }

    @Test
    public void addStoresTheRowAndSchedulesTheDueDateAt2135() {
        New_Assignment form = fill(nextYear, "Maths", "Chapter 4 exercises");
        assertTrue(form.isFinishing());
        // Columns 1, 2 and 5 give subject, description and status, where status 1 means on.
        assertEquals("[1 Maths|Chapter 4 exercises|1]", Db.rows(TABLE, 1, 2, 5).toString());
        ScheduledAlarm alarm = Db.alarm(1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the year, day and time are compared. The month is whatever the month picker starts
        // on.
        assertEquals(nextYear + "-15 21:35", at.get(Calendar.YEAR) + "-" + at.get(Calendar.DAY_OF_MONTH) + " "
                + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertEquals("Chapter 4 exercises", Db.message(alarm));
    }

    @Test
    public void withNotificationUntickedTheRowIsStoredOffAndNoAlarmIsSet() {
        fill(nextYear, "Maths", "Chapter 4 exercises", false);
        assertEquals("[1 Maths|0]", Db.rows(TABLE, 1, 5).toString());
        assertEquals(0, Db.alarms().size());
    }

    @Test
    public void pastDateShortTextAndCancelStoreNothing() {
        // Three refusals come in turn: a past year raises a toast, a one-letter subject raises a
        // dialog, and a two-letter description keeps the form open. Each call opens a new form,
        // and cancelling the last one leaves no row and no alarm.
        New_Assignment form = fill(nextYear - 2, "Maths", "Chapter 4 exercises");
        assertEquals("Please select valid date and time", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form = fill(nextYear, "M", "Chapter 4 exercises");
        assertEquals("Please enter subject name and assignment details", dialogTitle());
        form = fill(nextYear, "Maths", "Ch");
        assertFalse(form.isFinishing());
        form.canel(null);
        assertTrue(form.isFinishing());
        assertEquals(0, Db.rows(TABLE, 1).size());
        assertEquals(0, Db.alarms().size());
    }

    @Test
    public void listShowsEachRowsTexts() {
        fill(nextYear, "Maths", "Chapter 4 exercises");
        View row = row(list, R.id.list, 0);
        assertEquals("Maths", text(row, R.id.subject));
        assertEquals("Chapter 4 exercises", text(row, R.id.description));
        // The start date is today's day and month in the current year. The due date takes day 15
        // and the month picker's starting month.
        String today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/";
        assertEquals("Start Date\n" + today + (nextYear - 1), text(row, R.id.start_date));
        assertEquals("Submission Date\n15/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + nextYear, text(row, R.id.end_date));
        assertTrue(checked(row, R.id.status));
    }

    @Test
    public void editUpdatesTheRowAndResetsItsOwnAlarm() {
        fill(nextYear, "Maths", "Chapter 4 exercises");
        fill(nextYear, "Physics", "Lab report");
        // Position 0 is the first row added, Maths, so only alarm 1 may change while alarm 2 keeps
        // its text.
        Assignment_edit edit = edit(0);
        assertEquals("Chapter 4 exercises", text(edit, R.id.description));
        type(edit, R.id.description, "Chapter 5 exercises");
        pick(edit, R.id.picker_day, 20);
        edit.save(null);
        assertTrue(edit.isFinishing());
        assertEquals("[1 Maths|Chapter 5 exercises, 2 Physics|Lab report]", Db.rows(TABLE, 1, 2).toString());
        assertEquals("Chapter 5 exercises", Db.message(Db.alarm(1)));
        assertEquals("Lab report", Db.message(Db.alarm(2)));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Db.alarm(1).getTriggerAtMs());
        assertEquals(20, at.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void deleteAfterYesRemovesTheRow() {
        fill(nextYear, "Maths", "Chapter 4 exercises");
        fill(nextYear, "Physics", "Lab report");
        // answerYes confirms the delete dialog. pendingAlarm returning null shows that row 1's
        // alarm intent no longer exists, while row 2's remains.
        tap(row(list, R.id.list, 0), R.id.delete);
        answerYes();
        assertEquals("[2 Physics]", Db.rows(TABLE, 1).toString());
        assertEquals(1, rowCount(list, R.id.list));
        assertNull(Db.pendingAlarm("assignment", 1));
        assertNotNull(Db.pendingAlarm("assignment", 2));
    }

    @Test
    public void daysRunTo31AndADayTheMonthLacksIsRefused() {
        list.add_new_assignment(null);
        New_Assignment form = follow(list, New_Assignment.class);
        pick(form, R.id.picker_year, nextYear);
        // February has no 30th, so this save must be refused. s_day is set to 31 to show that the
        // start-day picker reaches 31.
        pick(form, R.id.picker_month, 2);
        pick(form, R.id.picker_day, 30);
        pick(form, R.id.s_day, 31);
        type(form, R.id.subject, "Maths");
        type(form, R.id.description, "Chapter 4 exercises");
        form.save(null);
        assertEquals("Please select valid date and time", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Db.rows(TABLE).size());
        // January has 31 days, so the same day is accepted and stored as end date 31/1, with the
        // alarm at 21:35 that day.
        pick(form, R.id.picker_month, 1);
        pick(form, R.id.picker_day, 31);
        form.save(null);
        assertTrue(form.isFinishing());
        String start = "31/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + (nextYear - 1);
        assertEquals("[1 " + start + "|31/1/" + nextYear + "]", Db.rows(TABLE, 3, 4).toString());
        assertEquals("31/1/" + nextYear + " 21:35", ReminderTest.at(Db.alarm(1)));

        controller.pause().resume();
        // Both day pickers reopen at 31. Moving only the month to March moves the end date and the
        // alarm, while the start date stays.
        Assignment_edit edit = edit(0);
        assertEquals(31, ((NumberPicker) edit.findViewById(R.id.picker_day)).getValue());
        assertEquals(31, ((NumberPicker) edit.findViewById(R.id.s_day)).getValue());
        pick(edit, R.id.picker_month, 3);
        edit.save(null);
        assertEquals("[1 " + start + "|31/3/" + nextYear + "]", Db.rows(TABLE, 3, 4).toString());
        assertEquals("31/3/" + nextYear + " 21:35", ReminderTest.at(Db.alarm(1)));
    }

    @Test
    public void editWithNotificationUntickedStoresItOffAndCancelsTheAlarm() {
        fill(nextYear, "Maths", "Chapter 4 exercises");
        Assignment_edit edit = edit(0);
        // Unticking on edit must both store status 0 and cancel the pending alarm for row 1.
        tap(edit, R.id.notification);
        edit.save(null);
        assertEquals("[1 0]", Db.rows(TABLE, 5).toString());
        assertNull(Db.pendingAlarm("assignment", 1));
    }

    @Test
    public void editScreenRestoredWithoutItsListClosesInsteadOfCrashing() {
        // With the shared static list emptied, the edit screen for entry 0 has no data and must
        // finish rather than throw.
        Assignment.list.clear();
        assertTrue(start(Assignment_edit.class, new Intent().putExtra("id", 0)).isFinishing());
    }

    @Test
    public void aRecycledRowShowsItsOwnSwitchAndItsBindingActsOnNoRow() {
        fill(nextYear, "Maths", "Chapter 4 exercises");
        fill(nextYear, "Physics", "Lab report", false);
        View on = row(list, R.id.list, 0);
        // The row view is touched and then rebound to Physics. It must show Physics' off state,
        // and the old binding must not change either row's status or cancel alarm 1.
        touch(on.findViewById(R.id.status));
        rebind(on, 1);
        assertFalse(checked(on, R.id.status));
        assertEquals("[1 1, 2 0]", Db.rows(TABLE, 5).toString());
        assertNotNull(Db.pendingAlarm("assignment", 1));
    }

    @Test
    public void switchOffCancelsTheAlarmAndStoresStatusZero() {
        fill(nextYear, "Maths", "Chapter 4 exercises");
        flip(row(list, R.id.list, 0), R.id.status);
        assertEquals("[1 0]", Db.rows(TABLE, 5).toString());
        assertNull(Db.pendingAlarm("assignment", 1));
    }
}
