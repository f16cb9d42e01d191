/*
 * Lets the user pick a date and a 12-hour time, write a reminder text, choose notification, spoken
 * or custom-audio alerts, and then store the reminder and schedule it. Picker listeners copy each
 * change into int fields, and the check boxes set 0/1 flags. setAlarm reads only those fields,
 * rejects past or impossible times, and needs a message longer than 2 characters. It then inserts
 * a row through ReminderDatabase and uses the new row's id as the request code of an AlarmManager
 * PendingIntent that starts ReminderService with the flags as extras. getMessage and setAlarm can
 * call each other: the dialog's save runs setAlarm, and setAlarm reopens the dialog when no
 * message is set.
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class ReminderDataSetUp extends AppCompatActivity {
    CheckBox checkBoxNotification;
    CheckBox checkBoxVoice,customvoice;
    /**
     * 0/1 flags written to the database row and passed as extras to ReminderService; notification
     * starts at 1 to match the box ticked in onCreate.
     */
    int notification=1;
    int voice=0;
    int alarmStatus=1;
    int customvoices=0;
    /**
     * Each int mirrors its picker and is updated by that picker's listener; setAlarm reads these
     * ints, never the pickers.
     */
    NumberPicker picker_day,picker_month,picker_year,hour,minute,daypart;int day,month,year,hours,minutes,dayPart;
    Toolbar appbar;
    String time;
    String date;
    String[] dayPartLabels=new String[]{"AM","PM"};
    /**
     * Two-digit labels shown by the minute picker, so minute 5 displays as "05".
     */
    String[] showmin=new String[60];
    public String message;
    AlarmManager alarmManager;
    PendingIntent pendingIntent1;
    /**
     * Database id of the last stored reminder, used as the PendingIntent request code.
     */
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_data_set_up);

        for(int i=0;i<60;++i)
            showmin[i]=String.format("%02d",i);

        checkBoxNotification=findViewById(R.id.notification);
        checkBoxVoice=findViewById(R.id.voice);
        customvoice=findViewById(R.id.customvoice);


        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        checkBoxNotification.setChecked(true);
        checkBoxNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the notification box ticks the voice box, so at least one of the two
                // boxes stays ticked, and turns voice on.
                if (checkBoxNotification.isChecked())
                    notification=1;
                else
                {notification=0;checkBoxVoice.setChecked(true);voice=1;}
            }
        });

        checkBoxVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking voice opens the message dialog; saving a long enough text there calls
                // setAlarm, so a valid date and message set the reminder right away.
                if(checkBoxVoice.isChecked())
                {
                    getMessage();
                    voice=1;
                }
                else
                {
                    voice=0;
                    // Unticking voice forces notification back on, mirroring the notification
                    // box's listener.
                    checkBoxNotification.setChecked(true);
                    notification=1;
                }
            }
        });
        customvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen audio's path is not kept here; setAlarm reads Voice_List.path when it
                // builds the service intent.
                if(customvoice.isChecked()){
                    customvoices=1;
                    startActivity(new Intent(getApplicationContext(),Voice_List.class));
                }
                else
                    customvoices=0;
            }
        });

        // Current time, used only to preset every picker and its mirrored field.
        Calendar c=Calendar.getInstance();

        appbar= findViewById(R.id.appbar);
        appbar.setTitle("Reminder");
        appbar.setTitleTextColor(Color.WHITE);

        picker_day=findViewById(R.id.picker_day);
        // Every month gets 1 to 31 here; setAlarm rejects a day the chosen month lacks.
        picker_day.setMaxValue(31);
        picker_day.setMinValue(1);
        picker_day.setValue(c.get(Calendar.DAY_OF_MONTH));
        day=c.get(Calendar.DAY_OF_MONTH);
        picker_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){

            @Override
            public void onValueChange(NumberPicker npw,int ov,int nv){

                day=nv;
            }
        });

        daypart=findViewById(R.id.daypart);
        daypart.setMaxValue(1);
        daypart.setMinValue(0);
        daypart.setDisplayedValues(dayPartLabels);
        // Calendar.AM_PM is 0 for AM and 1 for PM, which are also the indexes into dayPartLabels.
        daypart.setValue(c.get(Calendar.AM_PM));
        dayPart=c.get(Calendar.AM_PM);
        daypart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPart=newVal;
            }
        });

        picker_month=findViewById(R.id.picker_month);
        picker_month.setMaxValue(12);
        picker_month.setMinValue(1);
        // Calendar.MONTH counts from 0, so the picker shows 1 to 12 and setAlarm subtracts 1
        // again.
        picker_month.setValue(c.get(Calendar.MONTH) + 1);
        month=c.get(Calendar.MONTH) + 1;
        picker_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){

            @Override
            public void onValueChange(NumberPicker npm,int om,int nm){
                month=nm;
            }
        });

        picker_year=findViewById(R.id.picker_year);
        picker_year.setMaxValue(3000);
        picker_year.setMinValue(2019);
        picker_year.setValue(c.get(Calendar.YEAR));
        year=c.get(Calendar.YEAR);
        picker_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                year=newVal;
            }
        });

        hour=findViewById(R.id.hour);
        // Calendar.HOUR gives 0 to 11, so noon or midnight presets the picker to 0; 12 is also
        // selectable and setAlarm treats it the same as 0.
        hour.setMaxValue(12);
        hour.setMinValue(0);

        hour.setValue(c.get(Calendar.HOUR));
        hours=c.get(Calendar.HOUR);
        hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours=newVal;
            }
        });

        minute=findViewById(R.id.minute);
        minute.setDisplayedValues(showmin);
        minute.setMaxValue(59);
        minute.setMinValue(0);
        minute.setValue(c.get(Calendar.MINUTE));
       minutes=c.get(Calendar.MINUTE);

        minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                minutes=newVal;
            }
        });
    }

    /**
     * Its View parameter fits the click-handler form; it runs setAlarm and nothing else.
     */
    public void save(View v){
        setAlarm();

    }
    public void setAlarm(){
        Calendar calendar = Calendar .getInstance();
        // Starting from now keeps the current seconds and milliseconds; only the fields set below
        // change.
        calendar.setTime(new Date());
        // Calendar is lenient, so an impossible day rolls over when the time is computed: day 31
        // with month 4 becomes 1 May, which the DAY_OF_MONTH check below catches.
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.YEAR,year);
        // The picker's hour 12 is hour 0 of its day part.
        calendar.set(Calendar.HOUR,hours%12);
        calendar.set(Calendar.MINUTE,minutes);
        // HOUR plus AM_PM fix the hour of day: hours 12 gives 12 % 12 = 0, which with dayPart 1 is
        // 12:00 noon.
        calendar.set(Calendar.AM_PM,dayPart);

        long when = calendar.getTimeInMillis();
        // A time already past, or a day the month lacks, is rejected, and nothing is stored or
        // scheduled.
        if(System.currentTimeMillis()>when||calendar.get(Calendar.DAY_OF_MONTH)!=day)
        {

            Toast.makeText(getApplicationContext(),"Please select valid date and time" , Toast.LENGTH_LONG).show();
        }else {
            String m=String.format("%02d",minutes);
            // Hour 0 is shown as 12, and the hours field itself becomes 12: hours 0, minutes 5,
            // dayPart 1 give "12:05 PM".
            if(hours==0)
            {
                hours=12;
                time=hours + ":" + m+" "+dayPartLabels[dayPart];
            }
            else
                time=hours + ":" + m+" "+dayPartLabels[dayPart];
            // Day and month are stored without zero padding, in day/month/year order.
            date=day + "/" + month + "/" + year;
            // Same length rule as the dialog: at least 3 characters.
            if (message != null && message.length() > 2) {
                // The schema string is used only if the table does not exist yet.
                ReminderDatabase rd=new ReminderDatabase(getApplicationContext(),"reminderinfo.db","reminderinfo","(id INTEGER PRIMARY KEY AUTOINCREMENT,notification INTEGER,voiceMesse INTEGER,path VARCHAR,time VARCHAR,date VARCHAR,status INTEGER,des VARCHAR)");
                // The path column is stored empty and status starts at 1.
                rd.insert(notification, voice, "", time, date, 1, message);
                // The id column of the last row that showData returns is taken as the id of the
                // row just inserted.
                Cursor cs=rd.showData();
                cs.moveToLast();
                id=cs.getInt(0);
                cs.close();
                rd.close();
                Intent intent = new Intent(this, ReminderService.class);
                intent.putExtra("message", message);
                intent.putExtra("notification", notification);
                intent.putExtra("voice", voice);
                intent.putExtra("customvoice", customvoices);
                intent.putExtra("path", Voice_List.path);
                // A distinct request code per reminder gives a distinct PendingIntent, so a new
                // alarm does not replace an earlier one that targets the same service.
                pendingIntent1 = PendingIntent.getService(this, id, intent, 0);
                // RTC_WAKEUP counts `when` in wall-clock milliseconds and wakes the device to
                // start the service.
                alarmManager.set(AlarmManager.RTC_WAKEUP, when , pendingIntent1);
                Toast.makeText(getApplicationContext(), "Reminder Set Successfully", Toast.LENGTH_LONG).show();
                finish();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Please enter your message" , Toast.LENGTH_LONG).show();
                // Reopens the dialog so the user can still supply the text; its save calls
                // setAlarm again.
                getMessage();
            }
        }
    }
    /**
     * Closes the screen without storing or scheduling anything.
     */
    public void canel(View view){
        finish();
    }
    /**
     * Asks for the reminder text. Saving text longer than 2 characters stores it in message and
     * calls setAlarm; shorter text replaces it with another dialog.
     */
    public void getMessage(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View v=getLayoutInflater().inflate(R.layout.textmessage,null);
        builder.setView(v);
        // The shown dialog is kept so either button can dismiss it.
        final Dialog d=builder.show();

        final EditText editText=v.findViewById(R.id.edit);
        Button buttoncanel=v.findViewById(R.id.cancel);
        Button buttonsave=v.findViewById(R.id.save);

        buttoncanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.dismiss();
            }
        });
        buttonsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message=editText.getText().toString();
                if (message != null && message.length() > 2){
                    setAlarm();
                    d.dismiss();
                }

                else
                {
                    d.dismiss();
                    // Short text reopens the dialog, which repeats until the text is long enough
                    // or the user cancels.
                    getMessage();
                }
            }
        });
    }
}
