/*
 * Lets the user edit one class-routine entry and reschedule its daily alarm. onCreate takes the
 * list position from the "id" extra and fills the subject and description fields and six pickers
 * from the stored start and end times. Picker listeners keep the matching int fields current. save
 * calls setAlarm, which computes a daily alarm time from the start time and checks the two text
 * fields. It then writes the row through ReminderDatabase and, depending on the notification flag,
 * sets a repeating alarm or cancels the existing one. When the text checks fail, getMessage shows
 * a plain alert and the screen stays open.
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

public class Edit_Routine extends AppCompatActivity {
    Toolbar appbar;
    public  String message;
    String subject,description;
    AlarmManager alarmManager;
    NumberPicker start_hour,start_minute,start_daypart,end_hour,end_minute,end_daypart;
    PendingIntent pendingIntent1;
    CheckBox checkBoxNotification,checkBoxVoice,customvoice;
    int  notification=0,voice=0,alarmStatus=1,customvoices=1,start_dayparts,start_hours,start_minutes,end_dayparts,end_hours,end_minutes,itemId;
    int id;
    String time,date;
    EditText subjectET,descriptionEt;
    String [] dayPartNames= {"AM", "PM"};
    /**
     * Zero-padded minute labels, "00" through "59", shown by both minute pickers.
     */
    String [] showmin=new String[60];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__routine);
        // Label i is shown for picker value i, which matches the 0 to 59 range set below.
        for(int i=0;i<60;i++){
            showmin[i]= String.format("%02d",i);
        }
        id=getIntent().getIntExtra("id",0);
        checkBoxNotification=(CheckBox)findViewById(R.id.notification);
        alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
        subjectET=findViewById(R.id.subject);
        descriptionEt=findViewById(R.id.description);
        // A screen restored in a new process finds the list empty, and closes.
        if(id>=Class_Routine.list.size()){
            finish();
            return;
        }
        AssignmentItem info=Class_Routine.list.get(id);
        itemId=info.id;
        // Starts from the stored status, so a save that leaves the box alone keeps it.
        notification=info.status;
        // start and end times are stored as "h:m AM|PM"
        String s[]=info.startDate.split(":");
        subjectET.setText(info.subject);
        descriptionEt.setText(info.description);
        start_hours=Integer.parseInt(s[0]);
        s=s[1].split(" ");
        start_minutes=Integer.parseInt(s[0]);
        if(s[1].equals("AM")){
            start_dayparts=0;
        }
        else{
            start_dayparts=1;
        }
        s=info.endDate.split(":");
        end_hours=Integer.parseInt(s[0]);
        s=s[1].split(" ");
        end_minutes=Integer.parseInt(s[0]);
        if(s[1].equals("AM")){
            end_dayparts=0;
        }
        else{
            end_dayparts=1;
        }
        if(info.status==1){
            checkBoxNotification.setChecked(true);
        }

        description=info.description;
        checkBoxNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBoxNotification.isChecked()) {
                    notification = 1;

                } else {
                    notification = 0;
                    // Nothing in this class assigns checkBoxVoice, so this guard skips the call
                    // and only notification changes.
                    if (checkBoxVoice != null) {
                        checkBoxVoice.setChecked(true);
                    }

                }
            }

        });


        Calendar  calendar=Calendar.getInstance();
        start_hour =(NumberPicker)findViewById(R.id.start_hour);
        // As in EditActivity, 0 and 12 are both allowed; setAlarm reduces the start hour modulo
        // 12.
        start_hour.setMaxValue(12);
        start_hour.setMinValue(0);
        start_hour.setValue(start_hours);
        start_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                start_hours=newVal;
            }
        });

        start_minute =(NumberPicker)findViewById(R.id.start_minute);
        start_minute.setDisplayedValues(showmin);
        start_minute.setMaxValue(59);
        start_minute.setMinValue(0);
        start_minute.setValue(start_minutes);
        start_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int  newVal) {
                start_minutes=newVal;
            }
        });
        start_daypart=(NumberPicker)findViewById(R.id.start_daypart);
        start_daypart.setMaxValue(1);
        start_daypart.setMinValue(0);
        start_daypart.setDisplayedValues(dayPartNames);
        start_daypart.setValue(start_dayparts);
        start_daypart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                start_dayparts=newVal;
            }
        });
        end_hour=(NumberPicker)findViewById(R.id.end_hour);
        end_hour.setMaxValue(12);
        end_hour.setMinValue(0);
        end_hour.setValue(end_hours);

        end_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                end_hours=newVal;
            }
        });
        end_minute=(NumberPicker)findViewById(R.id.end_minute);
        end_minute.setDisplayedValues(showmin);
        end_minute.setMaxValue(59);
        end_minute.setMinValue(0);
        end_minute.setValue(end_minutes);

        end_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                end_minutes=newVal;
            }
        });
        end_daypart=(NumberPicker)findViewById(R.id.end_daypart);
        end_daypart.setMaxValue(1);
        end_daypart.setMinValue(0);
        end_daypart.setDisplayedValues(dayPartNames);
        end_daypart.setValue(end_dayparts);
        end_daypart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                end_dayparts=newVal;
            }
        });
    }


    public void save(View v){
        setAlarm();
    }
    public void setAlarm() {
        Calendar c=Calendar.getInstance();
        // Seconds and milliseconds stay as they are now; only hour, minute and day part are
        // replaced, on today's date.
        c.setTime(new Date());
        // alarm time is five hours before the start hour, at minute 35; hour 12 of the picker is
        // hour 0 of its day part
        if(start_hours%12-5<0) {
            // Example: start 3 AM gives 3 - 5 < 0, so HOUR 10 with PM, which is 10:35 PM on
            // today's date; start 12 PM gives 0 - 5 < 0, so HOUR 7 with AM.
            c.set(Calendar.HOUR, start_hours%12 + 12 - 5);
            c.set(Calendar.MINUTE, 35);
            if (start_dayparts == 1) {
                c.set(Calendar.AM_PM, Calendar.AM);
            } else {
                c.set(Calendar.AM_PM, Calendar.PM);
            }
        }
        else {
            // Example: start 8 PM gives HOUR 3 with PM, which is 3:35 PM; start 5 AM gives HOUR 0
            // with AM, which is 12:35 AM.
            c.set(Calendar.HOUR, start_hours - 5);
            c.set(Calendar.MINUTE, 35);

            if (start_dayparts == 1) {
                c.set(Calendar.AM_PM, Calendar.PM);
            } else {
                c.set(Calendar.AM_PM, Calendar.AM);
            }
        }
        long startTime=c.getTimeInMillis();
        // If today's computed alarm time has already passed, the alarm rings first tomorrow.
        if(System.currentTimeMillis()>startTime) {
            startTime+=AlarmManager.INTERVAL_DAY;
        }
           subject=subjectET.getText().toString();
           description=descriptionEt.getText().toString();
           message=description;
            // Minutes are not padded, so minute 5 is stored as "9:5 AM"; onCreate parses this back
            // correctly.
            String startTime1=start_hours+":"+start_minutes+" "+dayPartNames[start_dayparts];
           String  endTime=end_hours+":"+end_minutes+" "+dayPartNames[end_dayparts];
            // The description needs at least three characters and the subject at least two;
            // otherwise nothing is written and only the alert appears.
            if(description.length()>2&&subject.length()>=2) {
                ReminderDatabase reminderDatabase = new ReminderDatabase(this, "reminderinfo.db", "routine", "(id INTEGER PRIMARY KEY AUTOINCREMENT,subjectName VARCHAR,teacher VARCHAR,startTime VARCHAR,endTime VARCHAR,status INTEGER)");

                // Rewrites row itemId, storing the notification flag as its status.
                reminderDatabase.update2(itemId,subject, description, startTime1, endTime,notification);

                // The "routine" action makes this intent unequal to EditActivity's ReminderService
                // intent, so the two do not share a PendingIntent even when their row ids match.
                Intent in = new Intent(this, ReminderService.class).setAction("routine");

                in.putExtra("message", message);
                in.putExtra("notification", notification);
                // Routine alarms always carry no voice, no custom voice and an empty path.
                in.putExtra("voice", 0);
                in.putExtra("customvoice", 0);
                in.putExtra("path", "");

                // With notification off, no alarm is scheduled and the row's alarm is cancelled.
                if(notification==1){
                    // Under the row's own id, with the new extras put into an existing PendingIntent.
                    pendingIntent1 = PendingIntent.getService(this, itemId, in, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The interval is one day.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime,AlarmManager.INTERVAL_DAY, pendingIntent1);
                }
                else {
                    // Flags 0 with the same request code and intent fetch the matching
                    // PendingIntent, and cancelling it stops any alarm set through it.
                    PendingIntent.getService(this, itemId, in, 0).cancel();
                }
                Toast.makeText(getApplicationContext(), "New Routine Added Successfully", Toast.LENGTH_LONG).show();
                // The screen closes only after a successful save.
                finish();
            }
            else{
                getMessage();
            }

    }

    public void canel(View v){
        finish();
    }
    /**
     * Shows only a titled alert with an OK button; unlike EditActivity's prompt it takes no input,
     * and the user fixes the fields on the screen.
     */
    public  void  getMessage(){
        AlertDialog.Builder builder=new AlertDialog.Builder(Edit_Routine.this);
        builder.setTitle("Please enter subject name and Teacher Name");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();


    }
}
