/*
 * Follows a recorded voice from Voice_List through the reminder form to the alarm's intent.
 * Recording is expected to wait for the RECORD_AUDIO permission: the first tap only requests it,
 * the next starts and the one after stops. The recording's path is then picked from the list and
 * must come out in the fired alarm's intent with customvoice set to 1.
 */
package com.elmeria.asus.diary;

import static com.elmeria.asus.diary.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void recordedVoicePickedForAReminderTravelsWithItsAlarm() {
        ReminderDataSetUp form = ServiceTest.openForm();
        tap(form, R.id.customvoice);
        Voice_List voices = follow(form, Voice_List.class);

        tap(voices, R.id.record);
        // Without the permission, the tap only requests it and the button keeps its Record label.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voices).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Record", text(voices, R.id.record));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(voices, R.id.record);
        assertEquals("Stop", text(voices, R.id.record));
        tap(voices, R.id.record);

        // substring(2) drops the leading id and space, the "1 " that starts the row strings the
        // other tests expect.
        String recording = Db.rows("voice", 1).get(0).substring(2);
        assertTrue(recording.startsWith(voices.getFilesDir().getPath()));
        ListView listed = voices.findViewById(R.id.voices);
        assertEquals(1, listed.getAdapter().getCount());
        // Picking the first entry must close the list and leave its path in Voice_List.path.
        listed.performItemClick(null, 0, 0);
        assertTrue(voices.isFinishing());
        assertEquals(recording, Voice_List.path);

        // Back on the still open form, a year ahead keeps the date in the future.
        pick(form, R.id.picker_year, Calendar.getInstance().get(Calendar.YEAR) + 1);
        tap(form, R.id.voice);
        type(dialog(), R.id.edit, "Practise the speech");
        tap(dialog(), R.id.save);
        Intent fired = Db.intent(Db.alarm(1));
        assertEquals(1, fired.getIntExtra("customvoice", 0));
        assertEquals(recording, fired.getStringExtra("path"));
    }
}
