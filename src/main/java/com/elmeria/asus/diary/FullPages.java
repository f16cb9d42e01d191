/*
 * Loads one page row from the folder's own database, copies its title, date, weekday, time and
 * text into the screen's views, then closes the cursor.
 */
package com.elmeria.asus.diary;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows one page whole: the page "pageid" of the folder "id".
 */
public class FullPages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_pages);
        // Without extras the folder defaults to 5 and the page to 0. AUTOINCREMENT ids start at 1,
        // so page 0 finds no row and the views keep their layout text.
        int id = getIntent().getIntExtra("id",5);
        int pageid = getIntent().getIntExtra("pageid",0);

        Cursor res = new DatabaseForDiary(getApplicationContext(),"folder"+id).getEditData(pageid);
        if(res.moveToNext()){
            // Columns: 0 id, 1 description, 2 title, 3 time, 4 date, 5 day.
            ((TextView) findViewById(R.id.title)).setText(res.getString(2));
            ((TextView) findViewById(R.id.date)).setText(res.getString(4));
            ((TextView) findViewById(R.id.day)).setText(res.getString(5));
            ((TextView) findViewById(R.id.time)).setText(res.getString(3));
            ((TextView) findViewById(R.id.text)).setText(res.getString(1));
        }
        res.close();
    }
}
