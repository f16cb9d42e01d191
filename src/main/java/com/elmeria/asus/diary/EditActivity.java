/*
 * Lets the user edit one stored reminder and reschedule its alarm. onCreate finds the reminder by
 * the list position passed in the "id" extra and parses its stored date and time into fields. It
 * then binds number pickers and check boxes, whose listeners write those fields back. The save
 * button calls setAlarm, which checks the chosen moment, rewrites the row through ReminderDatabase
 * and hands AlarmManager a PendingIntent for ReminderService. setAlarm saves only once message
 * holds at least three characters; message starts null, so a first save usually opens getMessage's
 * prompt, and that prompt's save button calls setAlarm again.
 */
package com.elmeria.asus.diary;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class EditActivity extends AppCompatActivity {
    /**
     * Built by setAlarm in the same text forms that onCreate parses from the stored row.
     */
    String time,date;
    Toolbar appbar;
    /**
     * Set only by the prompt dialog's save button; setAlarm stores it as the row's description.
     */
    public  String message;
    AlarmManager alarmManager;
    NumberPicker picker_day,daypart,picker_month,picker_year,hour,minute;
    PendingIntent pendingIntent1;
    CheckBox checkBoxNotification,checkBoxVoice,customvoice;
    /**
     * notification and voice are 0/1 flags; dayPart is 0 for AM and 1 for PM and indexes
     * dayPartNames.
     */
    int  notification=0,voice=0,alarmStatus=1,customvoices=0,dayPart;
     /**
      * id starts as a position in Reminder.list, while itemId is the database row id used for the
      * update and as the alarm's request code.
      */
     int day,month,year,itemId,hours,minutes,id;
     String description;
    String [] dayPartNames= {"AM", "PM"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // With no extra, position 0 (the first list entry) is edited.
        id=getIntent().getIntExtra("id",0);
        checkBoxNotification=(CheckBox)findViewById(R.id.notification);
        checkBoxVoice=(CheckBox)findViewById(R.id.voice);
        customvoice=(CheckBox)findViewById(R.id.customvoice);
        alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);

        // A screen restored in a new process finds the list empty, and closes.
        if(id>=Reminder.list.size()){
            finish();
            return;
        }
        ReminderInfo info=Reminder.list.get(id);
        itemId=info.id;

        // stored date is "day/month/year", time is "h:mm AM|PM"
        String s[]=info.date.split("/");
        day=Integer.parseInt(s[0]);
        month=Integer.parseInt(s[1]);
        year=Integer.parseInt(s[2]);
        // Example: "9:05 PM" splits into "9" and "05 PM", then into "05" and "PM", giving hours 9,
        // minutes 5 and dayPart 1; any word other than "AM" counts as PM.
        s=info.time.split((":"));
        hours=Integer.parseInt(s[0]);
        s=s[1].split(" ");
        minutes=Integer.parseInt(s[0]);
        if(s[1].equals("AM")){
            dayPart=0;
        }
        else{
            dayPart=1;
        }
        // The fields start from the stored row, so a save that leaves the boxes alone keeps it.
        notification=info.notification;
        voice=info.voicemeasse;
        if(info.notification==1){
            checkBoxNotification.setChecked(true);
        }
        if(info.voicemeasse==1){
            checkBoxVoice.setChecked(true);
        }
        description=info.description;
        // Unchecking notification forces voice on, and the voice listener does the reverse, so at
        // least one delivery mode stays on.
        checkBoxNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBoxNotification.isChecked()) {
                    notification = 1;

                } else {
                    notification = 0;
                    checkBoxVoice.setChecked(true);
                    voice = 1;

                }
            }

        });

        checkBoxVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking voice also opens the message prompt.
                if (checkBoxVoice.isChecked()) {
                    getMessage();
                    voice = 1;

                } else {
                    voice = 0;
                    checkBoxNotification.setChecked(true);
                    notification = 1;

                }
            }

        });

        customvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking also opens Voice_List, whose static path setAlarm later reads;
                // unchecking resets only the flag.
                if (customvoice.isChecked()) {
                    customvoices = 1;
                    startActivity(new Intent(getApplicationContext(),Voice_List.class));
                }
                else{
                    customvoices = 0;
                }
            }
        });


        appbar=(Toolbar)findViewById(R.id.appbar);
        appbar.setTitle("Edit");
        appbar.setTitleTextColor(Color.WHITE);
        picker_day=(NumberPicker)findViewById(R.id.picker_day);
        // 31 is offered for every month; setAlarm rejects a day the month lacks.
        picker_day.setMaxValue(31);
        picker_day.setMinValue(1);
        picker_day.setValue(day);
        picker_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day=newVal;
            }
        });

        daypart=(NumberPicker)findViewById(R.id.daypart);
        daypart.setMaxValue(1);
        daypart.setMinValue(0);
        daypart.setDisplayedValues(dayPartNames);
        daypart.setValue(dayPart);
        daypart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPart=newVal;
            }
        });
        picker_month=(NumberPicker)findViewById(R.id.picker_month);
        picker_month.setMaxValue(12);
        picker_month.setMinValue(1);
        picker_month.setValue(month);
        picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month=newVal;
            }
        });

        picker_year=(NumberPicker)findViewById(R.id.picker_year);

        picker_year.setMaxValue(3000);
        picker_year.setMinValue(2019);
        picker_year.setValue(year);
        picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year=newVal;
            }
        });
        hour=findViewById(R.id.hour);
        // Both 0 and 12 are allowed, and setAlarm treats them as the same hour.
        hour.setMaxValue(12);
        hour.setMinValue(0);
        hour.setValue(hours);
        hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours=newVal;
            }
        });
        minute=findViewById(R.id.minute);
        minute.setMaxValue(59);
        minute.setMinValue(0);
        minute.setValue(minutes);
        minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minutes=newVal;
            }
        });


    }
    public void setAlarm() {
        Calendar c=Calendar.getInstance();
        // Seconds and milliseconds keep the current time's values, since only the fields below are
        // overwritten.
        c.setTime(new Date());
        c.set(Calendar.DAY_OF_MONTH,day);
        c.set(Calendar.MONTH,month-1);
        c.set(Calendar.YEAR,year);
        // The picker's hour 12 is hour 0 of its day part.
        c.set(Calendar.HOUR,hours%12);
        c.set(Calendar.MINUTE,minutes);
        // Example: picker hour 12 with PM gives HOUR 0 and PM, which is noon; 12 with AM gives
        // midnight.
        c.set(Calendar.AM_PM,dayPart);

        long startTime=c.getTimeInMillis();
        // A time in the past, or a day the month lacks, is rejected and nothing is saved.
        if(System.currentTimeMillis()>startTime||c.get(Calendar.DAY_OF_MONTH)!=day) {
            // Example: day 31 with month 2 rolls over into March in the lenient Calendar, so the
            // read-back day is no longer 31.
            Toast.makeText(getApplicationContext(),"Please select valid date and time",Toast.LENGTH_LONG).show();

        }
        else {
            String m;
            // Example: minute 5 becomes "05".
            m = String.format("%02d", minutes);
            // Hour 0 is written as 12, so a stored time never starts with "0:"; this also changes
            // the hours field itself.
            if (hours == 0) {
                hours = 12;
                time = hours + ":" + m + " " + dayPartNames[dayPart];
            } else
                time = hours + ":" + m + " " + dayPartNames[dayPart];
            // Unpadded numbers, split on "/" by onCreate when the row is edited again.
            date = day + "/" + month + "/" + year;

            // Still null if the prompt has never been saved, in which case the prompt opens
            // instead of saving.
            if(message!=null&&message.length()>2) {
                ReminderDatabase reminderDatabase = new ReminderDatabase(getApplicationContext(), "reminderinfo.db", "reminderinfo", "(id INTEGER PRIMARY KEY AUTOINCREMENT,notification INTEGER,voiceMesse INTEGER,path VARCHAR,time VARCHAR,date VARCHAR,status INTEGER,des VARCHAR)");

                // Rewrites row itemId with status 1, an empty path and the typed message as its
                // description.
                reminderDatabase.update(itemId, notification, voice, "", time, date, 1, message);

                Cursor cursor = reminderDatabase.showData();
                cursor.moveToLast();
                // id takes the first column of the last row returned by showData; cursor and
                // database are both closed before the alarm is set.
                id = cursor.getInt(0);
                cursor.close();
                reminderDatabase.close();

                Intent in = new Intent(this, ReminderService.class);

                in.putExtra("message", message);
                in.putExtra("notification", notification);
                in.putExtra("voice", voice);
                in.putExtra("customvoice", customvoices);
                // Whatever Voice_List.path holds at this moment, whether or not a custom voice was
                // picked on this screen.
                in.putExtra("path", Voice_List.path);

                // FLAG_UPDATE_CURRENT puts the new extras into the reminder's existing
                // PendingIntent. RTC_WAKEUP fires once at startTime and wakes the device. Setting an
                // equal PendingIntent replaces the earlier alarm.
                pendingIntent1 = PendingIntent.getService(this, itemId, in, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent1);
               Toast.makeText(getApplicationContext(), "Reminder Set Successfully", Toast.LENGTH_LONG).show();

                // The screen closes only here; a bad date or a missing message leaves it open.
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(),"Please enter your message",Toast.LENGTH_LONG).show();
                getMessage();
            }
        }

    }


    public void save(View v){
        setAlarm();
    }

    public void canel(View v){
        finish();
    }
    /**
     * Shows a custom dialog for the reminder text, prefilled with the stored description rather
     * than any earlier typed message.
     */
    public  void  getMessage(){

        AlertDialog.Builder builder=new AlertDialog.Builder(EditActivity.this);
        LayoutInflater inflater=getLayoutInflater();
        View view=inflater.inflate(R.layout.textmessage,null);
        builder.setView(view);
        final Dialog dialog=builder.show();
        final EditText editText = view.findViewById(R.id.edit);
        editText.setText(description);
        Button cansel=view.findViewById(R.id.cancel);
        Button save=view.findViewById(R.id.save);
        cansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves message as it was, so a later save may still ask again.
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message=editText.getText().toString();
                if(message!=null&&message.length()>2){

                   // setAlarm can still reject the date; the dialog closes either way.
                   setAlarm();
                    dialog.dismiss();
                }
                else{
                    // A message of two characters or fewer opens a new prompt in place of this one.
                    dialog.dismiss();
                    getMessage();
                }
            }
        });


    }
}
