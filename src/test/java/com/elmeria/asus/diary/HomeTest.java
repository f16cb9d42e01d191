/*
 * Checks that Home is the app's only launcher activity, that each of its four entries starts the
 * matching screen, and that ClassNote shows its title text.
 */
package com.elmeria.asus.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherHomeOpensItsFourEntries() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(Home.class.getName(), found.get(0).activityInfo.name);

        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        // entries and opened are parallel arrays: the same index pairs a button with the screen it
        // should start.
        int[] entries = {R.id.assignment, R.id.classnotes, R.id.reminder, R.id.diary};
        Class<?>[] opened = {Assignment.class, Class_Routine.class, Reminder.class, Diary.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes one started intent per call, so each click is
            // checked against its own target in order.
            assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void classNoteShowsItsLayout() {
        Activity note = Robolectric.buildActivity(ClassNote.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) note.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the layout root must read "Class Notes".
        assertEquals("Class Notes", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
