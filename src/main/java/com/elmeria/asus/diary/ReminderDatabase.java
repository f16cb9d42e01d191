/*
 * Wraps one SQLite file holding a single table whose name and column definition come from the
 * constructor, and runs inserts, a select-all, deletes and updates on it for several kinds of row.
 * Each method opens the database with getWritableDatabase and keeps it in db. The update methods
 * close it, while delete, insert and showData leave it open, and showData must, because its cursor
 * reads from it. The table is created in onCreate on first open, and again by insert(String) and
 * showData, so an existing file without this table still gets it. Values are bound as arguments,
 * while the table name and schema are joined into the SQL text.
 */
package com.elmeria.asus.diary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReminderDatabase extends SQLiteOpenHelper {
    public String databaseName;
    public String tableName;
    public String tableColumn;
    SQLiteDatabase db;

    public ReminderDatabase(Context context, String databaseName, String tableName, String tableColumn) {

        // Version 1 is fixed, so onUpgrade only runs if an existing file has another version.
        super(context, databaseName, null, 1);
        this.databaseName=databaseName;
        this.tableName=tableName;
        this.tableColumn=tableColumn;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        db=sqLiteDatabase;
        // tableColumn must be the whole parenthesised column list, since it follows the table name
        // directly.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " " + tableColumn);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    /**
     * Reminder row; String.valueOf turns a null String into the text "null", so a null never
     * reaches the column.
     */
    public void insert(int notification,int voice,String path,String time,String date,int status,String des){
        db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL("INSERT INTO " + tableName + "(notification,voiceMesse,path,time,date,status,des)" +
                    " VALUES(?,?,?,?,?,?,?);",
                    new Object[]{String.valueOf(notification), String.valueOf(voice), String.valueOf(path),
                            String.valueOf(time), String.valueOf(date), String.valueOf(status), String.valueOf(des)});
        }
    }
    /**
     * Only works when the table has subject, description, startDate, endDate and status columns.
     */
    public void insert(String subject,String description,String startDate,String endDate,int status){
        db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL("INSERT INTO " + tableName + "(subject,description,startDate,endDate,status)" +
                    " VALUES(?,?,?,?,?);",
                    new Object[]{String.valueOf(subject), String.valueOf(description), String.valueOf(startDate),
                            String.valueOf(endDate), String.valueOf(status)});
        }
    }
    /**
     * Only works when the table has subjectName, teacher, startTime, endTime and status columns.
     */
    public void insert2(String subjectName,String teacher,String startTime,String endTime,int status){
        db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL("INSERT INTO " + tableName + "(subjectName,teacher,startTime,endTime,status)" +
                    " VALUES(?,?,?,?,?);",
                    new Object[]{String.valueOf(subjectName), String.valueOf(teacher), String.valueOf(startTime),
                            String.valueOf(endTime), String.valueOf(status)});
        }
    }
    public void insert(String path){
        db = this.getWritableDatabase();
        // Creates the table before inserting, for files whose onCreate built a different table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " " + tableColumn);
        if (db != null) {
            db.execSQL("INSERT INTO " + tableName + "(path)" +
                    " VALUES(?);", new Object[]{String.valueOf(path)});
        }
    }


    public Cursor showData() {
        db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " " + tableColumn);
        Cursor c=null;
        if(db!=null){
            // Rows come back without ORDER BY; the caller must close the cursor and then this
            // helper.
            c=db.rawQuery("SELECT * FROM "+tableName,null);
        }
        return c;
    }
    public void delete(int id){
        db = this.getWritableDatabase();
        // The id is joined into the where clause; an id with no row deletes nothing.
        db.delete(tableName,"id=" + id,null);
    }
    /**
     * Marks the row inactive by setting status to 0, keeping its other columns.
     */
    public void update(int id) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", 0);
        db.update(tableName, cv, "id=" + id, null);
        db.close();
    }
    /**
     * Rewrites every reminder column of the row with that id.
     */
    public void update(int id,int notification,int voiceMesse,String path,String time,String date,int status,String des) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        cv.put("notification",notification);
        cv.put("voiceMesse",voiceMesse);
        cv.put("path",path);
        cv.put("time",time);
        cv.put("date",date);
        cv.put("des",des);
        db.update(tableName, cv, "id=" + id, null);
        db.close();
    }
    public void update(int id,String subject,String description,String startDate,String endDate,int status) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("subject", subject);
        cv.put("description", description);
        cv.put("startDate", startDate);
        cv.put("endDate", endDate);
        cv.put("status", status);
        db.update(tableName, cv, "id=" + id, null);
        db.close();
    }
    public void update2(int id,String subjectName,String teacher,String startTime,String endTime,int status) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("subjectName", subjectName);
        cv.put("teacher", teacher);
        cv.put("startTime", startTime);
        cv.put("endTime", endTime);
        cv.put("status", status);
        db.update(tableName, cv, "id=" + id, null);
        db.close();
    }

}
