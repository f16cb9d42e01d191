/*
 * Shows the class note layout and has no behaviour of its own.
 */
package com.elmeria.asus.diary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ClassNote extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_note);
    }
}
