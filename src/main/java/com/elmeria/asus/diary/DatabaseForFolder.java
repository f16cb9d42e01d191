/*
 * Keeps folder records, each an integer id and a name, in the Folder table of FOLDER.db through
 * SQLiteOpenHelper. onCreate builds the table on the first open. Each public method then opens the
 * writable database itself and stores it in the database field. Inserts use bound arguments,
 * deletes loop over a list of ids, updates change one id's name and close the database, and both
 * query methods return open cursors for the caller to close.
 */
package com.elmeria.asus.diary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseForFolder extends SQLiteOpenHelper {
    public static final String databaseName = "FOLDER.db";
    public String TABLENAME="Folder";
    public String insert="INSERT INTO DairyTable VALUES";
    public String delete="DELETE FROM DairyTable WHERE";
    public String update="UPDATE DairyTable SET";
    public String selectAll="SELECT * FROM";
    public String createTable="CREATE TABLE IF NOT EXISTS";
    /**
     * Appended right after the table name in onCreate to form the full CREATE TABLE statement.
     */
    public String tablecolumn="(id INTEGER,folderName VARCHAR);";

    Context context;
    SQLiteDatabase database;

    public DatabaseForFolder(Context context) {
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

    public void insertData(int id,String name) {
        database=this.getWritableDatabase();
        database.execSQL("INSERT INTO "+TABLENAME+" VALUES(?,?);",new Object[]{id,name});
    }

    public void deleteData(List<Integer> id) {
        database=this.getWritableDatabase();

        // One delete per id, so an empty list deletes nothing.
        for(int folder_id:id) {
            database.delete(TABLENAME, " id='" + folder_id + "'", null);
        }

    }
    public void updateData(int id,String name) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("folderName", name);

        database = this.getWritableDatabase();

        database.update(TABLENAME, contentValues, "id="+id, null);


        // After this close, the next call reopens the database through getWritableDatabase.
        database.close();
    }

    public Cursor getEditData(int id) {
        database=this.getWritableDatabase();
        if(database!=null)
        {
            return database.rawQuery(selectAll+" "+TABLENAME+" WHERE id="+id,null);
        }
        return null;
    }
    public Cursor showAllData() {
        database=this.getWritableDatabase();
        if(database!=null)
        {
            return database.rawQuery(selectAll+" "+TABLENAME,null);
        }
        return null;
    }
}
