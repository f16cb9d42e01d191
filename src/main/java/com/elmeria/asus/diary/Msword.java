/*
 * Edits or creates one page in the folder database named "folder" plus the id extra. When
 * Allpages.editclick is set, onCreate preloads the text and title from page Allpages.editId, and
 * Save rewrites that same row and clears the flag. Otherwise Save inserts a new row. Either way
 * the page is stamped with the current date, weekday and time, then the screen closes. Cancel
 * closes without writing.
 */
package com.elmeria.asus.diary;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Page editor for the folder in the "id" extra. In edit mode (Allpages.editclick) it opens the
 * page Allpages.editId and saving rewrites that page; otherwise saving adds a new page.
 */
public class Msword extends AppCompatActivity {
    EditText title,text;
    Button save,cancel;
    int id;
    DatabaseForDiary databaseForDiary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msword);
        id = getIntent().getIntExtra("id",5);
        title = (EditText) findViewById(R.id.title);
        text = (EditText) findViewById(R.id.text);
        save = (Button) findViewById(R.id.save);
        cancel = (Button) findViewById(R.id.cancel);
        databaseForDiary = new DatabaseForDiary(getApplicationContext(),"folder"+id);

        // The flag and the id are static fields on Allpages, so they must be set before this
        // screen starts.
        if(Allpages.editclick){
            // Columns: 0 id, 1 description, 2 title, 3 time, 4 date, 5 day.
            Cursor cursor = databaseForDiary.getEditData(Allpages.editId);
            if(cursor.moveToNext()){
                text.setText(cursor.getString(1));
                title.setText(cursor.getString(2));
            }
            cursor.close();
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamped as the app writes dates and times elsewhere: "17/12/2026", "9:05 PM".
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, hence the +1. No padding is added, so the 5th of
                // March of 2026 becomes "5/3/2026".
                String date = calendar.get(Calendar.DAY_OF_MONTH)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.YEAR);
                // Locale.ENGLISH keeps the weekday in English whatever the device language, giving
                // for example "Friday".
                String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
                String time = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(calendar.getTime());
                if(Allpages.editclick){
                    databaseForDiary.updateData(Allpages.editId,text.getText().toString(),title.getText().toString(),time,date,day);
                    // Clearing the flag means the next opening of this editor adds a page instead
                    // of overwriting this one.
                    Allpages.editclick = false;
                }
                else {
                    databaseForDiary.insertData(text.getText().toString(),title.getText().toString(),time,date,day);
                }
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
