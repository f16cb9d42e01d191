/*
 * Stores the pages of one diary folder in a DairyTable table, inside a database whose name the
 * caller passes, so each name opens separate storage. onCreate builds the table the first time the
 * helper opens that database. Every read or write method then fetches the writable database itself
 * and keeps it in the database field. The read methods return raw cursors that FullPages and
 * Msword read by column position. updateData closes the database when it ends, while the other
 * methods leave it open.
 */
package com.elmeria.asus.diary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Helper for one folder's pages, schema version 1. Every folder has a database of its own, named
 * by the caller ("folder" + folder id), holding the DairyTable table.
 */
public class DatabaseForDiary extends SQLiteOpenHelper {
    public String TABLENAME="DairyTable";
    public String selectAll="SELECT * FROM";
    public String createTable="CREATE TABLE IF NOT EXISTS";
    /**
     * Column order fixes the cursor indexes that readers use, so adding or moving a column shifts
     * every index after it.
     */
    public String tablecolumn="(id INTEGER PRIMARY KEY AUTOINCREMENT,description VARCHAR,title VARCHAR,time VARCHAR,date VARCHAR,day VARCHAR);";

    Context context;
    SQLiteDatabase database;

    public DatabaseForDiary(Context context, String databaseName) {
        super(context, databaseName, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTable+" "+TABLENAME+tablecolumn);
        database=sqLiteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP  TABLE IF  EXISTS "+TABLENAME);
    }

    public void insertData(String description,String title,String time,String date,String day) {
        database=this.getWritableDatabase();
        // Bound arguments stop quotes in a title or text from breaking the statement, and id is
        // left for AUTOINCREMENT to assign.
        database.execSQL("INSERT INTO "+TABLENAME+"(description,title,time,date,day) VALUES(?,?,?,?,?);",
                new Object[]{description,title,time,date,day});
    }

    public void deleteData(List<Integer> id) {
        database=this.getWritableDatabase();
        // One delete runs per id. An id with no row, a repeated id or an empty list removes
        // nothing more.
        for(int page_id:id) {
            database.delete(TABLENAME, "id=?", new String[]{String.valueOf(page_id)});
        }
    }

    public void updateData(int id,String description,String title,String time,String date,String day) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", description);
        contentValues.put("title", title);
        contentValues.put("time", time);
        contentValues.put("date", date);
        contentValues.put("day", day);
        database = this.getWritableDatabase();
        database.update(TABLENAME, contentValues, "id=?", new String[]{String.valueOf(id)});
        // Later calls still work after this close because each method reopens the database through
        // getWritableDatabase before using it.
        database.close();
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getEditData(int id) {
        database=this.getWritableDatabase();
        // Yields an empty cursor when no page has this id, which is why callers test moveToNext
        // before reading.
        return database.rawQuery(selectAll+" "+TABLENAME+" WHERE id=?",new String[]{String.valueOf(id)});
    }

    public Cursor showAllData() {
        database=this.getWritableDatabase();
        return database.rawQuery(selectAll+" "+TABLENAME,null);
    }
}
