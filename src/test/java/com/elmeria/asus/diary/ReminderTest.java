/*
 * Drives the Reminder screens end to end under Robolectric and checks stored rows, scheduled
 * alarms and the extras of the intents those alarms carry. Each test starts at Home and opens the
 * list. It adds reminders through fill, which walks the date-and-time form and its message dialog,
 * then pauses and resumes the list before rows are read. edit and save do the same for the edit
 * screen. The fields month, day and hour are read by fill at call time, so a test that sets them
 * before calling fill changes what gets picked.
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    static final String TABLE = "reminderinfo";
    /**
     * A year ahead keeps the picked date in the future whatever today is; fill treats any year
     * from here on as valid.
     */
    int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /** The month, day and hour that fill picks. */
    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * The 15th exists in every month, so the default month from the clock is always valid.
     */
    int day = 15;
    /**
     * With daypart 1 this shows as 3:20 PM and rings at 15:20.
     */
    int hour = 3;
    /**
     * Kept so tests can pause and resume the list after a form or edit screen closes.
     */
    ActivityController<Reminder> controller;
    Reminder list;

    @Before
    public void openFromHome() {
        // The list is built from the intent Home started after the tap, so it gets what Home put
        // in that intent.
        Home home = start(Home.class, new Intent());
        tap(home, R.id.reminder);
        controller = Robolectric.buildActivity(Reminder.class, shadowOf(home).getNextStartedActivity()).setup();
        list = controller.get();
    }

    /** Picks the date and hour, 20 past, PM, saves, and answers the message dialog with {@code message}. */
    ReminderDataSetUp fill(int year, String message) {
        // follow asserts that the add button really started ReminderDataSetUp before building it.
        tap(list, R.id.add);
        ReminderDataSetUp form = follow(list, ReminderDataSetUp.class);
        pick(form, R.id.picker_year, year);
        pick(form, R.id.picker_month, month);
        pick(form, R.id.picker_day, day);
        pick(form, R.id.hour, hour);
        pick(form, R.id.minute, 20);
        // Daypart 1 is PM, which the expected texts such as "3:20 PM" bear out.
        pick(form, R.id.daypart, 1);
        // The click handler is called directly with no view, as the layout's onClick would call
        // it.
        form.save(null);
        // Only a date that is not in the past is expected to bring up the toast and message
        // dialog; with nextYear - 2 no dialog is answered and message may be null.
        if (year >= nextYear) {
            assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
            type(dialog(), R.id.edit, message);
            tap(dialog(), R.id.save);
        }
        // Pausing and resuming mirrors the return from the form, before any test reads the list's
        // rows.
        controller.pause().resume();
        return form;
    }

    EditActivity edit(int position) {
        // Taps the edit button inside the row at position, then checks that EditActivity was the
        // screen started.
        tap(row(list, R.id.recycle, position), R.id.edit);
        return follow(list, EditActivity.class);
    }

    /** Saves the edit with the message that the prompt shows. */
    static void save(EditActivity edit) {
        edit.save(null);
        tap(dialog(), R.id.save);
        // The edit screen must close once the dialog is saved.
        assertTrue(edit.isFinishing());
    }

    /**
     * Formats the trigger time as day/month/year hour:minute without zero padding, so five past
     * three reads 15:5. Calendar.MONTH counts from 0, hence the + 1.
     */
    static String at(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at.get(Calendar.DAY_OF_MONTH) + "/" + (at.get(Calendar.MONTH) + 1) + "/" + at.get(Calendar.YEAR) + " "
                + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
    }

    @Test
    public void addStoresTheRowAndSchedulesThePickedDateAndTime() {
        ReminderDataSetUp form = fill(nextYear, "Buy books");
        assertTrue(form.isFinishing());
        // 3:20 PM comes from hour 3, minute 20 and daypart 1 picked in fill.
        assertEquals("[1 1|0|3:20 PM|15/" + month + "/" + nextYear + "|1|Buy books]",
                Db.rows(TABLE, 1, 2, 4, 5, 6, 7).toString());
        ScheduledAlarm alarm = Db.alarm(1);
        // 3 PM becomes hour 15 in the 24-hour clock that at() prints.
        assertEquals("15/" + month + "/" + nextYear + " 15:20", at(alarm));
        Intent fired = Db.intent(alarm);
        assertEquals("Buy books", fired.getStringExtra("message"));
        // A default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(1, fired.getIntExtra("notification", -1));
        assertEquals(0, fired.getIntExtra("customvoice", -1));
    }

    @Test
    public void pastDateShortMessageAndCancelStoreNothing() {
        // A past year is expected to give the invalid date toast and leave the form open.
        ReminderDataSetUp form = fill(nextYear - 2, null);
        assertEquals("Please select valid date and time", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A two-letter message is expected to be refused: the dialog stays up, its field is
        // emptied and the form stays open.
        form = fill(nextYear, "ab");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(dialog(), R.id.edit));
        assertFalse(form.isFinishing());
        // Cancelling closes the form; neither attempt may have stored a row or set an alarm.
        form.canel(null);
        assertTrue(form.isFinishing());
        assertEquals(0, Db.rows(TABLE).size());
        assertEquals(0, Db.alarms().size());
    }

    @Test
    public void listShowsEachRowsTexts() {
        fill(nextYear, "Buy books");
        View row = row(list, R.id.recycle, 0);
        assertEquals("Buy books", text(row, R.id.description));
        assertEquals("15/" + month + "/" + nextYear, text(row, R.id.date));
        assertEquals("3:20 PM", text(row, R.id.time));
    }

    @Test
    public void editUpdatesTheRowAndItsAlarmAndKeepsNotifying() {
        fill(nextYear, "Buy books");
        fill(nextYear, "Call home");
        EditActivity edit = edit(0);
        pick(edit, R.id.minute, 45);
        edit.save(null);
        // The prompt opens with the stored message, which the test then replaces.
        assertEquals("Buy books", text(dialog(), R.id.edit));
        type(dialog(), R.id.edit, "Buy new books");
        tap(dialog(), R.id.save);
        assertTrue(edit.isFinishing());
        // Minute 45 turns the first row into 3:45 PM while the second keeps 3:20 PM.
        assertEquals("[1 1|3:45 PM|Buy new books, 2 1|3:20 PM|Call home]", Db.rows(TABLE, 1, 4, 7).toString());
        ScheduledAlarm alarm = Db.alarm(1);
        assertEquals("15/" + month + "/" + nextYear + " 15:45", at(alarm));
        assertEquals("Buy new books", Db.message(alarm));
        assertEquals(1, Db.intent(alarm).getIntExtra("notification", 0));
        assertEquals("Call home", Db.message(Db.alarm(2)));
    }

    @Test
    public void twelveAndZeroOClockPmRingAtNoonWhenSetAndWhenEdited() {
        String noon = day + "/" + month + "/" + nextYear + " 12:20";
        // hour is set before fill because fill reads the field when it picks.
        hour = 12;
        fill(nextYear, "Buy books");
        assertEquals(noon, at(Db.alarm(1)));
        hour = 0;
        // Hour 0 with PM is expected to store and ring exactly like hour 12 with PM: 12:20, never
        // 0:20.
        fill(nextYear, "Call home");
        assertEquals("[1 12:20 PM, 2 12:20 PM]", Db.rows(TABLE, 4).toString());
        assertEquals(noon, at(Db.alarm(2)));
        // Saving the edit with nothing changed must keep the noon alarm.
        save(edit(0));
        assertEquals(noon, at(Db.alarm(1)));
    }

    @Test
    public void the31stCanBePickedAndStaysWhenEdited() {
        // January and March both have 31 days, so day 31 stays valid when the edit moves the month
        // to 3.
        month = 1;
        day = 31;
        fill(nextYear, "Buy books");
        assertEquals("31/1/" + nextYear + " 15:20", at(Db.alarm(1)));
        EditActivity edit = edit(0);
        // The edit screen's day picker must open on 31 and not fall back to a smaller day.
        assertEquals(31, ((NumberPicker) edit.findViewById(R.id.picker_day)).getValue());
        pick(edit, R.id.picker_month, 3);
        save(edit);
        assertEquals("[1 31/3/" + nextYear + "]", Db.rows(TABLE, 5).toString());
        assertEquals("31/3/" + nextYear + " 15:20", at(Db.alarm(1)));
    }

    @Test
    public void editingOneModeOffTurnsTheOtherOnAndStoresIt() {
        fill(nextYear, "Buy books");
        EditActivity edit = edit(0);
        // Turning notification off is expected to turn voice on; the second edit turns voice off
        // and expects notification back on.
        tap(edit, R.id.notification);
        save(edit);
        assertEquals("[1 0|1]", Db.rows(TABLE, 1, 2).toString());
        assertEquals(1, Db.intent(Db.alarm(1)).getIntExtra("voice", 0));
        // The list is refreshed before the second edit so its row carries the stored modes.
        controller.pause().resume();
        edit = edit(0);
        tap(edit, R.id.voice);
        save(edit);
        assertEquals("[1 1|0]", Db.rows(TABLE, 1, 2).toString());
        assertEquals(1, Db.intent(Db.alarm(1)).getIntExtra("notification", 0));
    }

    @Test
    public void anAssignmentAndAReminderWithTheSameIdKeepAlarmsOfTheirOwn() {
        // An assignment is added through AssignmentTest's own helpers so both items get id 1 in
        // their tables.
        AssignmentTest assignments = new AssignmentTest();
        assignments.openFromHome();
        assignments.fill(nextYear, "History", "Essay on the war");
        fill(nextYear, "Pay the fees");
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : Db.alarms()) {
            // Each alarm is keyed by its PendingIntent request code; both are expected to be 1 yet
            // stay as two separate alarms.
            alarms.add(shadowOf(alarm.operation).getRequestCode() + " " + at(alarm) + " " + Db.message(alarm));
        }
        // Sorting removes any dependence on scheduling order: the strings differ first at the
        // hour, and "15:20" sorts before "21:35".
        Collections.sort(alarms);
        String day = "15/" + month + "/" + nextYear;
        assertEquals("[1 " + day + " 15:20 Pay the fees, 1 " + day + " 21:35 Essay on the war]", alarms.toString());
    }

    @Test
    public void deleteAfterYesRemovesTheRow() {
        fill(nextYear, "Buy books");
        // Delete must ask first; only the Yes answer removes the row and clears the list.
        tap(row(list, R.id.recycle, 0), R.id.delete);
        answerYes();
        assertEquals(0, Db.rows(TABLE).size());
        assertEquals(0, rowCount(list, R.id.recycle));
    }

    @Test
    public void switchOffCancelsTheAlarmAndStoresStatusZero() {
        fill(nextYear, "Buy books");
        // flip gives a touch then a click, as a finger on the switch does.
        flip(row(list, R.id.recycle, 0), R.id.status);
        assertEquals("[1 0]", Db.rows(TABLE, 6).toString());
        assertNull(Db.pendingAlarm(null, 1));
    }

    @Test
    public void aRecycledRowShowsItsOwnSwitchAndItsBindingActsOnNoRow() {
        fill(nextYear, "Buy books");
        fill(nextYear, "Call home");
        flip(row(list, R.id.recycle, 1), R.id.status);
        controller.pause().resume();
        View on = row(list, R.id.recycle, 0);
        touch(on.findViewById(R.id.status));
        rebind(on, 1);
        assertFalse(checked(on, R.id.status));
        assertEquals("[1 1, 2 0]", Db.rows(TABLE, 6).toString());
        assertNotNull(Db.pendingAlarm(null, 1));
    }
}
