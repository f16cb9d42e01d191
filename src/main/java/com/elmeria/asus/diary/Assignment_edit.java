/*
 * Edits one assignment, picked by its index in Assignment.list. onCreate copies the item's
 * subject, description, status and two day/month/year dates into text fields, a checkbox and six
 * number pickers, and each picker's listener writes changes back into an int field. Saving goes
 * through setAlarm, which builds the reminder time from the due-date fields and refuses a past or
 * rolled-over date. It then checks the text lengths, updates the database row keyed by the item's
 * own id, and schedules or cancels a ReminderService alarm under that same id before closing.
 * Nothing is stored before that point, and cancelling only finishes the screen.
 */
package com.elmeria.asus.diary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Assignment_edit extends AppCompatActivity {
    EditText subjectET,descriptionEt;
    NumberPicker daypart,hour,minute;
    NumberPicker picker_day;
    NumberPicker picker_month;
    NumberPicker picker_year;
    NumberPicker s_day;
    NumberPicker s_month;
    NumberPicker s_year;
    Toolbar appbar;
    CheckBox checkBoxNotification,checkBoxVoice,customvoice;
    /**
     * notification mirrors the checkbox as 1 or 0. It starts from the stored status, is written
     * back as the row's status, and decides whether an alarm is set.
     */
    int notification=0,voice=0;
    String time,date,subject,description;
    int alarmStatus=1;
    int customvoices=1;
    /**
     * day, month and year hold the due date (endDate), and the submission_ fields hold startDate.
     * id is the index into Assignment.list, while itemId is the database row id, which also serves
     * as the alarm request code.
     */
    int day,month,year,submission_year,submission_month,submission_day,id,dayPart,hours,minutes,itemId;
    public String message;

    String []amPm={"AM","PM"};

    PendingIntent pendingIntent1;
    AlarmManager alarmManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_edit);

        Intent intent=getIntent();
        // A missing extra gives 0, which selects the first list entry.
        id=intent.getIntExtra("id",0);

        checkBoxNotification=(CheckBox)findViewById(R.id.notification);
        alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
        subjectET=(EditText)findViewById(R.id.subject);
        descriptionEt=(EditText)findViewById(R.id.description);

        // A screen restored in a new process finds the list empty, and closes.
        if(id>=Assignment.list.size())
        {
            finish();
            return;
        }
        AssignmentItem assignmentItem=Assignment.list.get(id);
        notification=assignmentItem.getStatus();
        itemId=assignmentItem.id;
        // Dates are stored as day/month/year text, so "5/3/2021" splits into 5, 3 and 2021. A part
        // that is not a number makes parseInt throw.
        String[] endDate=assignmentItem.endDate.split("/");
        subjectET.setText(assignmentItem.getSubject());
        descriptionEt.setText(assignmentItem.getDescription());
        day=Integer.parseInt(endDate[0]);
        month=Integer.parseInt(endDate[1]);
        year=Integer.parseInt(endDate[2]);

        String[] startDate=assignmentItem.startDate.split("/");
        submission_day=Integer.parseInt(startDate[0]);
        submission_month=Integer.parseInt(startDate[1]);
        submission_year=Integer.parseInt(startDate[2]);

        // Only status 1 checks the box. notification still holds the raw stored value until the
        // box is clicked.
        if(assignmentItem.getStatus()==1)
        {
            checkBoxNotification.setChecked(true);

        }
        description=assignmentItem.getDescription();


        // A click sets notification from the new checked state. The value only takes effect when
        // saving.
        checkBoxNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkBoxNotification.isChecked())
                {
                    notification=1;
                }
                else {
                    notification=0;
                    if(checkBoxVoice!=null) {
                        checkBoxVoice.setChecked(true);
                    }
                }
            }
        });
        picker_day = (NumberPicker) findViewById(R.id.picker_day);
        // Bounds are set before setValue, so the stored value is placed within 1..31.
        picker_day.setMaxValue(31);
        picker_day.setMinValue(1);
        picker_day.setValue(day);
        picker_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                day = newValue;
            }
        });


        picker_month = (NumberPicker) findViewById(R.id.picker_month);
        picker_month.setMaxValue(12);
        picker_month.setMinValue(1);
        picker_month.setValue(month);
        picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                month = newValue;
            }
        });


        picker_year = (NumberPicker) findViewById(R.id.picker_year);
        picker_year.setMaxValue(3000);
        picker_year.setMinValue(2019);
        picker_year.setValue(year);
        picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                year = newValue;
            }
        });
        s_day = (NumberPicker) findViewById(R.id.s_day);
        s_day.setMaxValue(31);
        s_day.setMinValue(1);
        s_day.setValue(submission_day);
        s_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                submission_day = newValue;
            }
        });


        s_month = (NumberPicker) findViewById(R.id.s_month);
        s_month.setMaxValue(12);
        s_month.setMinValue(1);
        s_month.setValue(submission_month);
        s_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                submission_month = newValue;
            }
        });


        s_year = (NumberPicker) findViewById(R.id.s_year);
        s_year.setMaxValue(3000);
        s_year.setMinValue(2019);
        s_year.setValue(submission_year);
        s_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                submission_year = newValue;
            }
        });


    }

    /**
     * All validation and writing happen in setAlarm.
     */
    public void save(View view) {
        setAlarm();
    }


    public void setAlarm() {
        // the reminder fires at 9:35 PM on the due date
        Calendar calendar=Calendar.getInstance();
        // Starting from now keeps the current seconds and milliseconds, so the target is 21:35
        // plus those.
        calendar.setTime(new Date());
        // Calendar is lenient by default, so an out-of-range day rolls over. For example,
        // 30/2/2021 becomes 2 March 2021, and such a day is refused below.
        calendar.set(Calendar.DAY_OF_MONTH,day);
        // Calendar months count from 0, so month 3 becomes MARCH.
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.YEAR,year);
        // HOUR is the 12-hour field, so 9 together with PM gives 21:35.
        calendar.set(Calendar.HOUR,9);
        calendar.set(Calendar.MINUTE,35);
        calendar.set(Calendar.AM_PM,Calendar.PM);
        long time1=calendar.getTimeInMillis();

        // A past time or a rolled-over day rejects the whole save, so nothing is written, even
        // when notification is off.
        if(System.currentTimeMillis()>time1||calendar.get(Calendar.DAY_OF_MONTH)!=day)
        {
            Toast.makeText(getApplicationContext(),"Please select valid date and time",Toast.LENGTH_LONG).show();
        }
        else {
            subject=subjectET.getText().toString();
            description=descriptionEt.getText().toString();
            message=description;
            // Parts are joined without padding, as in 5/3/2021, the same form onCreate splits.
            date=day+"/"+month+"/"+year;
            String submissionDate=submission_day+"/"+submission_month+"/"+submission_year;

            // The description needs at least 3 characters and the subject at least 2. A
            // description of "ab" fails and shows the dialog, and nothing is saved.
            if(description.length()>2&&subject.length()>=2)
            {

                ReminderDatabase database=new ReminderDatabase(this,"reminderinfo.db","assignment","(id INTEGER PRIMARY KEY AUTOINCREMENT,subject VARCHAR,description VARCHAR,startDate VARCHAR,endDate VARCHAR,status INTEGER)");
                // Updates the row found by itemId, writing both dates and notification as its
                // status.
                database.update(itemId,subject,description,submissionDate,date,notification);
                Intent intent=new Intent(this,ReminderService.class).setAction("assignment");
                intent.putExtra("message",message);
                intent.putExtra("notification",notification);
                // Voice, custom voice and path are always sent as off or empty values.
                intent.putExtra("voice",0);
                intent.putExtra("customvoice",0);
                intent.putExtra("path","");
                // When notification is 0, no alarm is set here and the row's alarm is cancelled.
                if(notification==1){
                    // The row's own id is the request code, as the list screen cancels it.
                    // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent, and
                    // set() replaces that alarm's time.
                    pendingIntent1 = PendingIntent.getService(this, itemId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // RTC_WAKEUP counts in wall-clock time and can wake the device when time1
                    // arrives.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, time1, pendingIntent1);
                }
                else {
                    // With flags 0, getService returns the matching PendingIntent, creating one if
                    // none exists. After cancel it can no longer be sent.
                    PendingIntent.getService(this, itemId, intent, 0).cancel();
                }
                Toast.makeText(getApplicationContext(),"New Assignment Added Successfully",Toast.LENGTH_LONG).show();
                finish();

            }
            else {
                getMessage();
            }
        }

    }

    /**
     * Closes without saving. Picker and text changes exist only in this activity's fields.
     */
    public void canel(View view) {
        finish();
    }


    /**
     * Shown when the text checks fail. Dismissing it leaves the screen open with the input kept.
     */
    public void getMessage()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Please enter subject name and assignment details");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
