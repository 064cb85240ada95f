/*
 * Stores app log entries in a small SQLite table of its own, holding name, info and a
 * seconds-based timestamp for each row. insertLog stamps and adds one entry, trimming one row
 * first once the table holds 60. getAllLogs reads every row back into an array, and
 * deleteTableData empties the table. Each public method opens the database, works on it and closes
 * it again.
 */
package com.zenrovia.donor.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrovia.donor.models.Logger;

public class DatabaseLoggerHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "doc_logs.db";
    private static final String TABLE_NAME = "doc_logs";
    private static final int DATABASE_VERSION = 1;

    private static final String COLUMN_ID        = "id";
    private static final String COLUMN_LOG_NAME  = "log_name";
    private static final String COLUMN_LOG_INFO  = "log_info";
    private static final String COLUMN_TIMESTAMP = "time_stamp";


    /**
     * Each column is text not null, so inserting a Logger whose name or info is null fails the
     * insert.
     */
    private static String TABLE_CREATE = "create table " + TABLE_NAME + " (" + COLUMN_ID + " integer primary key AUTOINCREMENT , "
            + COLUMN_LOG_NAME + " text not null, "
            + COLUMN_LOG_INFO + " text not null ,"
            + COLUMN_TIMESTAMP +  " text not null" + ");";

    SQLiteDatabase db;

    public DatabaseLoggerHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
        // Only keeps the handle given during creation; the public methods replace it with their
        // own handle.
        this.db = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table outright, so every stored log is lost when the version changes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    public Logger[] getAllLogs(){
        Logger logArray[];
        db = this.getReadableDatabase();
        String query = "select " + COLUMN_LOG_NAME + ", " + COLUMN_LOG_INFO + ", " + COLUMN_TIMESTAMP + " from " + TABLE_NAME + ";";
        Cursor c = db.rawQuery(query,null);

        // The array is sized from the row count, so an empty table yields a zero-length array
        // rather than null.
        logArray = new Logger[c.getCount()];
        int i  = 0;
        if(c.moveToFirst()) {
            do {
                Logger logger = new Logger();
                // Indexes 0 to 2 follow the column order in the select above, not the table
                // layout.
                logger.setLogName(c.getString(0));
                logger.setLogInfo(c.getString(1));
                logger.setTimestamp(c.getString(2));
                logArray[i]=logger;
                i++;
            }while (c.moveToNext());
        }
        c.close();
        db.close();
        return logArray;
    }

    public void deleteTableData(){
        db = this.getWritableDatabase();
        db.delete(TABLE_NAME,null,null);
        db.close();
    }

    public void insertLog(Logger logger){
        try {
            db = this.getWritableDatabase();
            
            // Whole seconds since the epoch as a decimal string, for example 12345678 ms becomes
            // "12345"; this overwrites any timestamp already set on the caller's object.
            String timeStamp = (Long.valueOf(System.currentTimeMillis()/1000)).toString();
            logger.setTimestamp(timeStamp);


            ContentValues values = new ContentValues();
            Cursor c = db.rawQuery("select * from " + TABLE_NAME,null);

            // keep at most 60 entries by dropping the oldest one
            if (c.getCount() >= 60){
                if(c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(COLUMN_ID));
                    // Only one row, the first the cursor returns, is removed per call, so the
                    // count is held at 60 as each new row is added.
                    db.delete(TABLE_NAME,COLUMN_ID + "=?",new String[]{id});
                }
            }
            c.close();
            values.put(COLUMN_LOG_NAME,logger.getLogName());
            values.put(COLUMN_LOG_INFO,logger.getLogInfo());
            values.put(COLUMN_TIMESTAMP,logger.getTimestamp());

            db.insert(TABLE_NAME,null,values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }
}
