/*
 * Collects a routine's subject, description and a start and end time from six number pickers, then
 * stores it in the "routine" table of reminderinfo.db. When the notification box is ticked, it
 * also schedules a daily alarm that starts ReminderService. onCreate seeds each picker and its
 * matching int field with the current time, and the pickers' listeners keep those fields in step
 * afterwards. The save button runs setAlarm, which derives the alarm moment from the start time,
 * checks the text fields, inserts the row, reads its id back and uses that id as the alarm's
 * request code.
 */
package com.elmeria.asus.diary;

import android.app.AlarmManager;
import android.app.PendingIntent;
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

public class New_Routine extends AppCompatActivity
{
    EditText subjectET,descriptionEt;
    String subject,description,date,time;
    CheckBox checkBoxNotification;
    PendingIntent pendingIntent1;
    AlarmManager alarmManager;
    Toolbar appbar;
    int id;
    public String message;
    /**
     * Holds 1 while the notification box is ticked and 0 otherwise. It is stored as the row's
     * status and also decides whether an alarm is set. It starts at 1 to match the box being
     * checked in onCreate.
     */
    int notification = 1;
    /**
     * Sent to the service as the "voice" extra; nothing in this class changes it from 0.
     */
    int voice = 0;
    int alarmStatus = 1;
    int customvoices = 1;
    NumberPicker start_hour;
    NumberPicker start_minute;
    NumberPicker start_daypart;
    int start_hours;
    int start_minutes;
    int start_dayparts;
    NumberPicker end_hour;
    NumberPicker end_minute;
    NumberPicker end_daypart;
    int end_hours;
    int end_minutes;
    int end_dayparts;
    /**
     * Indexed by a day-part picker value, so 0 shows AM and 1 shows PM, the same numbering
     * Calendar.AM_PM uses.
     */
    String[] dayPartNames = {"AM", "PM"};
    /**
     * Two-digit labels for both minute pickers, so minute 5 shows as "05".
     */
    String[] showmin =new String[60];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new__routine);

        // Fills all 60 labels before any minute picker is given them.
        for(int i=0;i<60;i++)
        {
            showmin[i]=String.format("%02d", i);
        }



        subjectET=(EditText)findViewById(R.id.subject);
        descriptionEt = (EditText) findViewById(R.id.description);
        checkBoxNotification=(CheckBox)findViewById(R.id.notification);
        alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);

        // Ticked by default to match the initial value of notification; the click listener then
        // copies each toggle into that field.
        checkBoxNotification.setChecked(true);
        checkBoxNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBoxNotification.isChecked())
                    notification =1;
                else
                    notification =0;


            }
        });


        Calendar calendar = Calendar.getInstance();
        start_hour = (NumberPicker) findViewById(R.id.start_hour);

        start_hour.setMaxValue(12);
        start_hour.setMinValue(0);
        // Calendar.HOUR runs from 0 to 11, so at 3 PM this picker shows 3. The field is set as
        // well because the listener fires only on later changes, which lets a user who never
        // touches the picker still save the current hour.
        start_hour.setValue(calendar.get(Calendar.HOUR));
        start_hours=calendar.get(Calendar.HOUR);

        start_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                start_hours = i1;
            }
        });

        start_minute = (NumberPicker) findViewById(R.id.start_minute);

        start_minute.setDisplayedValues(showmin);
        start_minute.setMaxValue(59);
        start_minute.setMinValue(0);
        start_minute.setValue(calendar.get(Calendar.MINUTE));
        start_minutes=calendar.get(Calendar.MINUTE);

        start_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                start_minutes = i1;
            }
        });

        start_daypart=(NumberPicker)findViewById(R.id.start_daypart);
        start_daypart.setMaxValue(1);
        start_daypart.setMinValue(0);
        start_daypart.setDisplayedValues(dayPartNames);
        // Calendar.AM_PM gives 0 or 1, the same indexes dayPartNames uses.
        start_daypart.setValue(calendar.get(Calendar.AM_PM));
        start_dayparts=calendar.get(Calendar.AM_PM);
        start_daypart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                start_dayparts = i1;
            }
        });


        // The end pickers mirror the start ones and begin at the same current time. Only their
        // text reaches the database; the alarm uses the start time alone.
        end_hour = (NumberPicker)findViewById(R.id.end_hour);

        end_hour.setMaxValue(12);
        end_hour.setMinValue(0);
        end_hour.setValue(calendar.get(Calendar.HOUR));
        end_hours=calendar.get(Calendar.HOUR);

        end_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                end_hours = i1;
            }
        });

        end_minute=(NumberPicker)findViewById(R.id.end_minute);

        end_minute.setDisplayedValues(showmin);
        end_minute.setMaxValue(59);
        end_minute.setMinValue(0);
        end_minute.setValue(calendar.get(Calendar.MINUTE));
        end_minutes=calendar.get(Calendar.MINUTE);
        end_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                end_minutes = i1;
            }
        });


        end_daypart=(NumberPicker)findViewById(R.id.end_daypart);
        end_daypart.setMaxValue(1);
        end_daypart.setMinValue(0);
        end_daypart.setDisplayedValues(dayPartNames);
        end_daypart.setValue(calendar.get(Calendar.AM_PM));
        end_dayparts=calendar.get(Calendar.AM_PM);
        end_daypart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                end_dayparts = i1;
            }
        });



    }

        /**
         * Click handler for the save button; all of the work happens in setAlarm.
         */
        public void save(View view)
        {
            setAlarm();

        }
    public void setAlarm()
    {
        // Starts from now, so the date is today and the seconds and milliseconds of the current
        // moment stay; only hour, minute and day part are replaced below.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());

// The alarm is set to minute 35 of the hour five hours before the chosen start hour. Hour 12 of
// the picker is hour 0 of its day part.
if((start_hours%12-5)<0)
{





        // Example: a 2 PM start gives 2-5 = -3, so the hour is 2+12-5 = 9 and PM flips to AM,
        // ringing at 9:35 AM. A 12 PM start gives 0+7 = 7 AM. A 2 AM start flips to PM and lands
        // at 9:35 PM today.
        calendar.set(Calendar.HOUR, start_hours%12+12-5);
        calendar.set(Calendar.MINUTE,35);

        if(start_dayparts == 1)
        {
            calendar.set(Calendar.AM_PM,Calendar.AM);
        }
         else
        {
            calendar.set(Calendar.AM_PM,Calendar.PM);
        }

}
        else{
            // Here the start hour is 5 to 11, so subtracting keeps the day part; an 8 AM start
            // rings at 3:35 AM.
            calendar.set(Calendar.HOUR, start_hours-5);
            calendar.set(Calendar.MINUTE,35);

            if(start_dayparts == 1)
            {
                calendar.set(Calendar.AM_PM,Calendar.PM);
            }
            else
            {
                calendar.set(Calendar.AM_PM,Calendar.AM);
            }

        }




        long alarmSchdTime=calendar.getTimeInMillis();

        // A computed time already past today rings first tomorrow, then daily.
        if(System.currentTimeMillis() > alarmSchdTime)
            alarmSchdTime += AlarmManager.INTERVAL_DAY;

            subject = subjectET.getText().toString();
            description = descriptionEt.getText().toString();
            message=description;
             String start;

            // Minutes are not zero-padded here, so hour 9, minute 5, PM is stored as "9:5 PM".
            start=(start_hours)+":"+start_minutes+" "+dayPartNames[start_dayparts];
             String end;

            end=(end_hours)+":"+end_minutes+" "+dayPartNames[end_dayparts];

            // The description needs at least three characters and the subject at least two.
            // Otherwise nothing is stored or scheduled and a dialog is shown, although the alarm
            // time above has already been computed.
            if(description.length()>2&& subject.length()>=2) {
                ReminderDatabase database = new ReminderDatabase(this,"reminderinfo.db","routine","(id INTEGER PRIMARY KEY AUTOINCREMENT,subjectName VARCHAR,teacher VARCHAR,startTime VARCHAR,endTime VARCHAR,status INTEGER)");

                // The notification flag is written as the row's status, so an unticked routine is
                // still saved, just without an alarm.
                database.insert2(subject, description,start,end, notification);
                // The new row's id is read as column 0 of the last row showData returns, which
                // takes that row to be the one just inserted.
                Cursor c = database.showData();
                c.moveToLast();
                id=c.getInt(0);
                c.close();
                database.close();

                // The extras carry the description as the message, plus fixed values for voice,
                // custom voice and path; only notification varies.
                Intent intent1 = new Intent(this, ReminderService.class).setAction("routine");
                intent1.putExtra("message",message);
                intent1.putExtra("notification",this.notification);
                intent1.putExtra("voice",this.voice);
                intent1.putExtra("customvoice",0);
                intent1.putExtra("path","");


                if(notification ==1)
                {

                    // The row id is the request code, so each routine gets its own PendingIntent.
                    // Cancelling it later needs the same id and a ReminderService intent with the
                    // "routine" action, which keeps it apart from assignments and reminders.
                    pendingIntent1 = PendingIntent.getService(this, id, intent1, 0);
                    // Repeats once a day.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,alarmSchdTime, AlarmManager.INTERVAL_DAY, pendingIntent1);
                }


                Toast.makeText(getApplicationContext(), "New Routine Added Successfully", Toast.LENGTH_LONG).show();
                // The activity closes only after a successful save; a failed check keeps it open.
                finish();
            }
            else
                getMessage();


    }
    /**
     * Leaves the screen without saving or scheduling anything.
     */
    public void canel(View view)
    {
        finish();
    }
    /**
     * Shown when the text checks in setAlarm fail. OK only dismisses the dialog, so the user's
     * input stays in the fields.
     */
    public void getMessage()
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle("Please enter subject name and Teacher Name");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.show();

    }

}
