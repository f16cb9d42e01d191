/*
 * Covers one diary folder's page screens by opening Allpages for folder 7, so all work happens in
 * the database named folder7. write taps either new-page button on Allpages, fills Msword, saves,
 * and cycles Allpages so its list reflects the change. pages reads the stored rows back as "title:
 * text". The tests check storage order, the three-slot row layout, opening a page whole, editing
 * in place and deleting ticked pages.
 */
package com.elmeria.asus.diary;

import static com.elmeria.asus.diary.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    ActivityController<Allpages> controller;
    Allpages allpages;

    @Before
    public void openFolder() {
        controller = Robolectric.buildActivity(Allpages.class, new Intent().putExtra("id", 7)).setup();
        allpages = controller.get();
    }

    /** Writes a page in Msword, opened from the button given, then comes back to Allpages. */
    void write(int button, String title, String text) {
        // newpage1 and newpage2 both open the editor, so the tests alternate them to cover each.
        tap(allpages, button);
        Msword editor = follow(allpages, Msword.class);
        type(editor, R.id.title, title);
        type(editor, R.id.text, text);
        tap(editor, R.id.save);
        assertTrue(editor.isFinishing());
        controller.pause().resume();
    }

    List<String> pages() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = new DatabaseForDiary(RuntimeEnvironment.getApplication(), "folder7").showAllData();
        while (cursor.moveToNext()) {
            // Column 2 is the title and column 1 the text, following DatabaseForDiary's column
            // order.
            rows.add(cursor.getString(2) + ": " + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void newPagesAreStoredInTheFolderAndShownInRowsOfThree() {
        write(R.id.newpage2, "Monday", "Maths test");
        write(R.id.newpage1, "Tuesday", "Lab report");
        write(R.id.newpage2, "Wednesday", "Essay");
        write(R.id.newpage1, "Thursday", "Quiz");
        assertEquals("[Monday: Maths test, Tuesday: Lab report, Wednesday: Essay, Thursday: Quiz]", pages().toString());
        // Four pages in rows of three make two rows, and the third slot of the first row holds the
        // third page.
        assertEquals(2, rowCount(allpages, R.id.recycle));
        assertEquals("Essay", text(row(allpages, R.id.recycle, 0), R.id.textView3));
        View last = row(allpages, R.id.recycle, 1);
        assertEquals("Quiz", text(last, R.id.textView1));
        // The last row's unused slots are hidden. Rebinding that view to a full row must show them
        // again, with checkbox2 hidden outside edit mode.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.textView2).getVisibility());
        rebind(last, 0);
        assertEquals(View.VISIBLE, last.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.checkbox2).getVisibility());
    }

    @Test
    public void tappingAPageShowsItWhole() {
        write(R.id.newpage1, "Monday", "Maths test");
        write(R.id.newpage1, "Tuesday", "Lab report");
        // Slot 2 of row 0 is the second page written, Tuesday.
        tap(row(allpages, R.id.recycle, 0), R.id.textView2);
        FullPages page = follow(allpages, FullPages.class);
        assertEquals("Tuesday", text(page, R.id.title));
        assertEquals("Lab report", text(page, R.id.text));
        // The patterns match Msword's stamps: an unpadded day/month/year, an English weekday and a
        // 12-hour "h:mm AM|PM" time.
        assertTrue(text(page, R.id.date).matches("\\d{1,2}/\\d{1,2}/\\d{4}"));
        assertTrue(text(page, R.id.day).matches("[A-Z][a-z]+day"));
        assertTrue(text(page, R.id.time).matches("(1[0-2]|[1-9]):[0-5]\\d (AM|PM)"));
    }

    @Test
    public void editingAPageUpdatesItInPlace() {
        write(R.id.newpage1, "Monday", "Maths test");
        write(R.id.newpage1, "Tuesday", "Lab report");
        tap(allpages, R.id.edit);
        // In edit mode a page's checkbox opens Msword with Allpages.editclick set and the page
        // preloaded.
        tap(row(allpages, R.id.recycle, 0), R.id.checkbox2);
        Msword editor = follow(allpages, Msword.class);
        assertEquals("Tuesday", text(editor, R.id.title));
        assertEquals("Lab report", text(editor, R.id.text));
        type(editor, R.id.text, "Lab report, corrected");
        tap(editor, R.id.save);
        assertFalse(Allpages.editclick);
        // The row is rewritten rather than added, and the save clears the edit flag.
        assertEquals("[Monday: Maths test, Tuesday: Lab report, corrected]", pages().toString());
    }

    @Test
    public void deleteRemovesTheTickedPages() {
        write(R.id.newpage1, "Monday", "Maths test");
        write(R.id.newpage1, "Tuesday", "Lab report");
        tap(allpages, R.id.delete2);
        View row = row(allpages, R.id.recycle, 0);
        tap(row, R.id.checkbox1);
        // Ticking slot 2 twice unticks it, so only Monday is deleted.
        tap(row, R.id.checkbox2);
        tap(row, R.id.checkbox2);
        tap(allpages, R.id.delete);
        assertEquals("[Tuesday: Lab report]", pages().toString());
    }
}
