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
        int id = getIntent().getIntExtra("id",5);
        int pageid = getIntent().getIntExtra("pageid",0);

        Cursor res = new DatabaseForDiary(getApplicationContext(),"folder"+id).getEditData(pageid);
        if(res.moveToNext()){
            // The same column order as Allpages reads: title, description, date, day, time, id.
            Pages page = new Pages(res.getString(2),res.getString(1),res.getString(4),res.getString(5),res.getString(3),res.getInt(0));
            ((TextView) findViewById(R.id.title)).setText(page.title);
            ((TextView) findViewById(R.id.date)).setText(page.date);
            ((TextView) findViewById(R.id.day)).setText(page.day);
            ((TextView) findViewById(R.id.time)).setText(page.time);
            ((TextView) findViewById(R.id.text)).setText(page.getDescription());
        }
        res.close();
    }
}
