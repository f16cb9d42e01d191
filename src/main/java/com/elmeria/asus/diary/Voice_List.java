/*
 * Records short clips from the microphone into the app's files directory and lists every recorded
 * clip by file name. The record button toggles on the recorder field: a null recorder means idle,
 * so a tap starts recording once RECORD_AUDIO is granted. A tap while recording stops it, saves
 * the file path as a row of the voice table in reminderinfo.db and refreshes the list. paths and
 * the adapter's names are filled side by side, so a list position picks the matching path. That
 * path is left in the static path field after this screen finishes.
 */
package com.elmeria.asus.diary;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records custom voices and lists them. Picking one sets path, which ReminderDataSetUp and
 * EditActivity put into the reminder's alarm.
 */
public class Voice_List extends AppCompatActivity {
    /**
     * Static so the value outlives this activity and can be read by the screen that opened it.
     */
    static String path;
    Button record;
    ListView listView;
    MediaRecorder recorder;
    String file;
    ReminderDatabase database;
    List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_list);
        database = new ReminderDatabase(this,"reminderinfo.db","voice","(id INTEGER PRIMARY KEY AUTOINCREMENT,path VARCHAR)");
        record = (Button) findViewById(R.id.record);
        listView = (ListView) findViewById(R.id.voices);

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder != null) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(Voice_List.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Without permission this tap only asks for it. Nothing is recorded until a
                    // later tap after the permission is granted.
                    ActivityCompat.requestPermissions(Voice_List.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    startRecording();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                path = paths.get(position);
                finish();
            }
        });
        showVoices();
    }

    private void startRecording() {
        // A millisecond timestamp names each file, so successive recordings do not overwrite one
        // another.
        file = new File(getFilesDir(), "voice" + System.currentTimeMillis() + ".3gp").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file);
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Recording failed", Toast.LENGTH_LONG).show();
            return;
        }
        recorder.start();
        record.setText("Stop");
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // The path is stored only after stop succeeds, so a recording whose prepare failed never
        // adds a row.
        database.insert(file);
        record.setText("Record");
        showVoices();
    }

    private void showVoices() {
        // Cleared first so each refresh rebuilds paths to match the new adapter exactly. Column 1
        // of each row is the stored path.
        paths.clear();
        List<String> names = new ArrayList<>();
        Cursor cursor = database.showData();
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(1));
            names.add(new File(cursor.getString(1)).getName());
        }
        cursor.close();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
