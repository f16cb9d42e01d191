/*
 * Form for adding an assignment: number pickers hold a reminder date and a submission date, a
 * checkbox turns the notification on or off, and two text fields take a subject and a description.
 * Each picker listener copies its value into a matching int field, so the fields mirror what is
 * shown, starting from today. Saving goes through setAlarm. It rejects a past or impossible date,
 * checks the text lengths and inserts a row into the assignment table. If notification is on, it
 * schedules ReminderService through AlarmManager at 21:35 on the chosen day, then closes the
 * screen.
 */
package com.elmeria.asus.diary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class New_Assignment extends AppCompatActivity {
    /**
     * 1 while the checkbox is ticked, 0 otherwise. It starts at 1 because onCreate ticks the box,
     * and it is passed to insert and decides whether an alarm is set.
     */
    int notification = 1;
    int voice = 0;
    int id,day,dayPart,year,month,hours,minutes;
    CheckBox checkBoxNotification;
    NumberPicker picker_day,picker_month,picker_year,hour,minute,daypart;
    EditText subjectET,descriptionEt;
    String description,time,date,subject;
    AlarmManager alarmManager;
    PendingIntent pendingIntent1;
    int alarmStatus = 1;
    int customvoices = 1;
    String[] str = {"AM","PM"},showmin=new String[60];
    public String message;
    int submission_day,submission_month,submission_year;
    NumberPicker s_day,s_month,s_year;
    Toolbar appbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__assignment);

        // Fills showmin with two-digit labels, so 7 becomes "07" and the array runs from "00" to
        // "59".
        for(int i=0;i<60;i++){
            showmin[i] = String.format("%02d", i);
        }
        subjectET = findViewById(R.id.subject);
        descriptionEt = findViewById(R.id.description);

        checkBoxNotification = findViewById(R.id.notification);

         alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        checkBoxNotification.setChecked(true);
          checkBoxNotification.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // The listener runs after the click has toggled the box, so isChecked gives the
                  // new state.
                  if (checkBoxNotification.isChecked()) {
                      notification  = 1;
                  } else {
                      notification = 0;
                  }
              }
          });

        // One Calendar snapshot seeds all six pickers and their fields, so both dates start on
        // today. The month pickers add 1 because Calendar months count from 0, making January 1.
        Calendar cal = Calendar.getInstance();

        picker_day = findViewById(R.id.picker_day);
        // The range is 1 to 31 for every month. An impossible day, such as 31 in a 30-day month,
        // is caught later in setAlarm, not here.
        picker_day.setMaxValue(31);
        picker_day.setMinValue(1);
        // set currend day
        picker_day.setValue(cal.get(Calendar.DATE));
        // Set alongside the picker so the field holds today even if the user never touches the
        // picker.
        day = cal.get(Calendar.DATE);
        picker_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            public void onValueChange(NumberPicker picker1, int oldVal, int newVal){
                day = newVal;
            }});
        picker_month = findViewById(R.id.picker_month);
        picker_month.setMaxValue(12);
        picker_month.setMinValue(1);
        // set currend month
        picker_month.setValue(cal.get(Calendar.MONTH)+1);
        month = cal.get(Calendar.MONTH)+1;
        picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            public void onValueChange(NumberPicker picker2, int oldVal, int newVal){
                month = newVal;
            }});

        picker_year = findViewById(R.id.picker_year);
        picker_year.setMaxValue(3000);
        picker_year.setMinValue(2019);
        picker_year.setValue(cal.get(Calendar.YEAR));
        year = cal.get(Calendar.YEAR);
        picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            public void onValueChange(NumberPicker picker3, int oldVal, int newVal){
                year = newVal;
            }});

        // The submission pickers work like the three above, but they only feed the stored
        // submission date string. They take no part in the alarm time or in validation.
        s_day = findViewById(R.id.s_day);
        s_day.setMaxValue(31);
        s_day.setMinValue(1);
        // set currend day
        s_day.setValue(cal.get(Calendar.DATE));
        submission_day = cal.get(Calendar.DATE);
        s_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            public void onValueChange(NumberPicker picker4, int oldVal, int newVal){
                submission_day = newVal;
            }});

        s_month = findViewById(R.id.s_month);
        s_month.setMaxValue(12);
        s_month.setMinValue(1);
        // set currend month
        s_month.setValue(cal.get(Calendar.MONTH)+1);
        submission_month = cal.get(Calendar.MONTH)+1;
        s_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            public void onValueChange(NumberPicker picker5, int oldVal, int newVal){
                submission_month = newVal;
            }});

        s_year = findViewById(R.id.s_year);
        s_year.setMaxValue(3000);
        s_year.setMinValue(2019);
        s_year.setValue(cal.get(Calendar.YEAR));
        submission_year = cal.get(Calendar.YEAR);
        s_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            public void onValueChange(NumberPicker picker6, int oldVal, int newVal){
                submission_year = newVal;
            }});

    }
    /**
     * Takes a View so it can serve as a click handler; all the work is done in setAlarm.
     */
    public void save(View view){
    setAlarm();
    }

    public void setAlarm() {
        Calendar cal = Calendar.getInstance();
        // Starts from now, overwrites the date and sets 9 PM: HOUR is the 12-hour field and AM_PM
        // picks the half of the day. Seconds and milliseconds keep their current values.
        cal.setTime(new Date());
        cal.set(Calendar.DAY_OF_MONTH, day);
        // Subtracts 1 to turn the 1-based picker month back into Calendar's 0-based month.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR, 9);
        cal.set(Calendar.MINUTE, 35);
        cal.set(Calendar.AM_PM, Calendar.PM);
        long startTime = cal.getTimeInMillis();
        // A time already past is rejected. Choosing today after 21:35 therefore fails. So is a day
        // the month lacks, such as 30/2, which the lenient Calendar rolls into the next month.
        if (System.currentTimeMillis() > startTime || cal.get(Calendar.DAY_OF_MONTH) != day) {
            Toast.makeText(getApplicationContext(), "Please select valid date and time", Toast.LENGTH_LONG).show();
        } else {
            subject = subjectET.getText().toString();
            description = descriptionEt.getText().toString();
            message = description;

            // Dates are stored as plain day/month/year strings with no zero padding; day 5 and
            // month 3 give "5/3/" followed by the year.
            date = day + "/" + month + "/" + year;
            String submission_date = submission_day + "/" + submission_month + "/" + submission_year;

            // The description needs at least 3 characters and the subject at least 2. A subject
            // "IT" passes, but a description "ok" sends the user to the dialog with nothing saved.
            if (description.length() > 2 && subject.length() >= 2) {
                ReminderDatabase db = new ReminderDatabase(New_Assignment.this, "reminderinfo.db",
                        "assignment", "(id INTEGER PRIMARY KEY AUTOINCREMENT,subject VARCHAR,description VARCHAR,startDate VARCHAR,endDate VARCHAR,status INTEGER)");
                db.insert(subject, description, submission_date, date, notification);
                // Reads column 0 of the last row that showData returns as the new assignment's id.
                // It becomes the PendingIntent request code, so each assignment gets its own
                // pending intent instead of replacing another with an equal intent.
                Cursor cursor = db.showData();
                cursor.moveToLast();
                id = cursor.getInt(0);
                cursor.close();
                db.close();

                // The "assignment" action and the extras tell ReminderService what to deliver;
                // voice and custom voice are fixed at 0 for assignments.
                Intent intent1 = new Intent(New_Assignment.this, ReminderService.class).setAction("assignment");

                intent1.putExtra("message", message);
                intent1.putExtra("notification", notification);
                intent1.putExtra("voice", 0);

                intent1.putExtra("customvoice", 0);
                intent1.putExtra("path", "");

                // With notification off, the row is still inserted, carrying 0, but no alarm is
                // scheduled.
                if (notification==1) {
                    pendingIntent1 = PendingIntent.getService(New_Assignment.this, id, intent1, 0);
                    // RTC_WAKEUP fires at the wall-clock startTime and wakes the device if it is
                    // asleep.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent1);
                }
                Toast.makeText(getApplicationContext(), "New Assignment Added Successfully", Toast.LENGTH_LONG).show();
                finish();
            }
           else
               getMessage();
        }
    }

    /**
     * Closes the form without saving anything.
     */
    public void canel(View view){
        finish();
    }

    /**
     * Modal prompt shown when the subject or description is too short. OK only dismisses it,
     * leaving the typed text in place.
     */
    public void getMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please enter subject name and assignment details");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
