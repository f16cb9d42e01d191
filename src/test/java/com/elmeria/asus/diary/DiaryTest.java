/*
 * Exercises the Diary folder screen: creating folders through its dialog, renaming in edit mode,
 * deleting ticked folders and opening a folder's pages. Results are read back from
 * DatabaseForFolder as "id name" strings. The list is checked through its RecyclerView rows, each
 * of which holds several folder slots.
 */
package com.elmeria.asus.diary;

import static com.elmeria.asus.diary.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    Diary diary;

    @Before
    public void openDiary() {
        diary = start(Diary.class, new Intent());
    }

    void createFolder(String name) {
        // newpage1 opens the name dialog, and save stores the folder under the next id.
        tap(diary, R.id.newpage1);
        View dialog = dialog();
        type(dialog, R.id.folderName, name);
        tap(dialog, R.id.save);
    }

    List<String> folders() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = new DatabaseForFolder(RuntimeEnvironment.getApplication()).showAllData();
        while (cursor.moveToNext()) {
            // Column 0 is the folder id and column 1 its name.
            rows.add(cursor.getInt(0) + " " + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void createdFoldersTakeCounterIdsAndShowInRowsOfFour() {
        for (String name : new String[]{"Maths", "Physics", "Chemistry", "Biology", "History"}) {
            createFolder(name);
        }
        // Ids start at 5 here. Five folders in rows of four fill two rows, with Biology in the
        // fourth slot of the first row.
        assertEquals("[5 Maths, 6 Physics, 7 Chemistry, 8 Biology, 9 History]", folders().toString());
        assertEquals(2, rowCount(diary, R.id.recycle));
        assertEquals("Biology", text(row(diary, R.id.recycle, 0), R.id.textView4));
        View last = row(diary, R.id.recycle, 1);
        assertEquals("History", text(last, R.id.textView1));
        // Unused slots of the last row are hidden. Rebinding the same view to a full row must show
        // them again, and checkbox2 stays gone outside edit mode.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.textView2).getVisibility());
        rebind(last, 0);
        assertEquals(View.VISIBLE, last.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.checkbox2).getVisibility());
    }

    @Test
    public void newFolderInEditModeIsCreatedAndLeavesEditMode() {
        createFolder("Maths");
        // Entering edit mode and then creating a folder must still add the folder and turn
        // editclick off.
        tap(diary, R.id.edit);
        createFolder("Physics");
        assertEquals("[5 Maths, 6 Physics]", folders().toString());
        assertFalse(Diary.editclick);
    }

    @Test
    public void renameFillsTheDialogAndLeavesEditMode() {
        createFolder("Maths");
        createFolder("Physics");
        tap(diary, R.id.edit);
        // In edit mode the second slot's checkbox opens the rename dialog, filled with that
        // folder's current name.
        tap(row(diary, R.id.recycle, 0), R.id.checkbox2);
        View dialog = dialog();
        assertEquals("Physics", text(dialog, R.id.folderName));
        type(dialog, R.id.folderName, "Physics II");
        tap(dialog, R.id.save);
        assertEquals("[5 Maths, 6 Physics II]", folders().toString());
        assertFalse(Diary.editclick);
        assertEquals(View.GONE, row(diary, R.id.recycle, 0).findViewById(R.id.checkbox1).getVisibility());
    }

    @Test
    public void deleteRemovesTheTickedFolders() {
        createFolder("Maths");
        createFolder("Physics");
        createFolder("Chemistry");
        // delete2 enters delete mode. Ticking slot 2 twice unticks it, so only folders 5 and 7 are
        // removed.
        tap(diary, R.id.delete2);
        View row = row(diary, R.id.recycle, 0);
        assertEquals(View.GONE, diary.findViewById(R.id.delete).getVisibility());
        tap(row, R.id.checkbox1);
        tap(row, R.id.checkbox2);
        tap(row, R.id.checkbox2);
        tap(row, R.id.checkbox3);
        tap(diary, R.id.delete);
        assertEquals("[6 Physics]", folders().toString());
    }

    @Test
    public void tappingAFolderOpensItsPages() {
        createFolder("Maths");
        createFolder("Physics");
        tap(row(diary, R.id.recycle, 0), R.id.textView2);
        Allpages pages = follow(diary, Allpages.class);
        // Slot 2 of row 0 is Physics, whose id 6 Allpages must receive.
        assertEquals(6, pages.id);
    }
}
