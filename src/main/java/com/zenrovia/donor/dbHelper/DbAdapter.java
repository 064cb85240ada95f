/*
 * Wraps one shared SQLite database holding a single blood-request table behind one app-wide
 * instance. Callers get the instance with getInstance, call open to create the helper and writable
 * handle, run the generic or blood-request methods, then call close. The generic methods work on
 * any table and match rows by the _id key. The blood-request methods catch a "no such table" error
 * and create the table on the spot. Insert retries once after that; fetch and the read-flag update
 * return null or false instead.
 */
package com.zenrovia.donor.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrovia.donor.models.BloodRequestModel;

public class DbAdapter {

    public static final String DATABASE_TABLE_USER_BLOOD_REQUESTS = "user_blood_requests";
    private static final String DATABASE_NAME = "DONOR_ON_CALL_DB";
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_ROW_ID = "_id";

    /**
     * Holds the single instance; it keeps the Context from the first getInstance call, and later
     * contexts are ignored.
     */
    private static DbAdapter dbAdapterInstance;
    public final String KEY_READ_FLAG = "readflag";
    public final String KEY_DONATION_REQUEST_ID = "DonationReqId";
    public final String KEY_BLOOD_GROUP = "BloodGroup";
    public final String KEY_BLOOD_DONATION_TYPE = "BloodDonationType";
    public final String KEY_REQUESTER_USER_ID = "RequesterUserId";
    public final String KEY_REASON = "Reason";
    public final String KEY_DONATION_DATE = "DonationDate";
    public final String KEY_REQUEST_STATUS = "RequestStatus";
    public final String KEY_PATIENT_NAME = "PatientName";
    public final String KEY_NO_OF_BLOOD_UNITS = "NoOfBloodUnits";
    public final String KEY_DATE_OF_BIRTH = "DateOfBirth";
    public final String KEY_BLOOD_BANK_ADDRESS = "BloodBankAddress";
    public final String KEY_BLOOD_BANK_TELEPHONE = "BloodBankTelephone";
    public final String KEY_BLOOD_BANK_TIME_FROM = "BloodBankTimeFrom";
    public final String KEY_BLOOD_BANK_TIME_TO = "BloodBankTimeTo";
    public final String KEY_ATTENTIVE_MOBILE = "AttentiveMobile";
    public final String KEY_REQUEST_CREATED_DATE = "CreatedDate";
    public final String KEY_REQUEST_UPDATED_DATE = "UpdatedDate";
    /**
     * An instance field because it is built from the instance key names; both the adapter methods
     * and the inner helper use it to create the table.
     */
    private final String CREATE_DATABASE_TABLE_USER_BLOOD_REQUESTS = "create table "
            + DATABASE_TABLE_USER_BLOOD_REQUESTS + " ("
            + KEY_ROW_ID + " integer primary key autoincrement, "
            + KEY_READ_FLAG + " integer,"
            + KEY_DONATION_REQUEST_ID + " text, "
            + KEY_BLOOD_GROUP + " text,"
            + KEY_BLOOD_DONATION_TYPE + " text,"
            + KEY_REQUESTER_USER_ID + " text,"
            + KEY_REASON + " text,"
            + KEY_DONATION_DATE + " text,"
            + KEY_REQUEST_STATUS + " text,"
            + KEY_PATIENT_NAME + " text,"
            + KEY_NO_OF_BLOOD_UNITS + " text,"
            + KEY_DATE_OF_BIRTH + " text,"
            + KEY_BLOOD_BANK_ADDRESS + " text,"
            + KEY_BLOOD_BANK_TELEPHONE + " text,"
            + KEY_BLOOD_BANK_TIME_FROM + " text,"
            + KEY_BLOOD_BANK_TIME_TO + " text,"
            + KEY_ATTENTIVE_MOBILE + " text,"
            + KEY_REQUEST_CREATED_DATE + " text,"
            + KEY_REQUEST_UPDATED_DATE + " text" + ");";
    private Context context;
    /**
     * Null until open runs and again after close, so open must run before any query, insert,
     * update or delete.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    private DbAdapter(Context ctx) {
        context = ctx;
    }

    public static DbAdapter getInstance(Context ctx) {
        if (dbAdapterInstance == null) {
            dbAdapterInstance = new DbAdapter(ctx);
        }
        return dbAdapterInstance;
    }

    public DbAdapter open() throws SQLException {
        // A new helper is built on every open, so calling close and then open again gives a fresh
        // connection.
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Sets both fields to null so a second close does nothing and a later open starts clean.
     */
    public void close() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
            database = null;
        }

        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public long insertInToTable(String tablename, ContentValues initialValues) {
        return database.insert(tablename, null, initialValues);
    }

    public boolean updateTable(String tablename, long rowId, String rowName,
                               ContentValues args) {
        // Matches only on the _id key; the result is true when at least one row changed.
        return database.update(tablename, args, KEY_ROW_ID + "=" + rowId, null) > 0;
    }

    public boolean deleteRow(String tablename, long rowIndex) {
        return database.delete(tablename, KEY_ROW_ID + "=" + rowIndex, null) > 0;
    }

    public boolean deleteAllRows(String tableName) {
        // The "1" where clause matches every row and lets delete report how many rows went, so
        // this returns false on an already empty table.
        return database.delete(tableName, "1", null) > 0;
    }

    public Cursor fetchUserBloodRequest() {
        try {
            // A distinct query over every column except _id, so two rows with identical values
            // come back once; the caller owns the returned cursor and must close it.
            return database.query(true, DATABASE_TABLE_USER_BLOOD_REQUESTS,
                    new String[]{KEY_READ_FLAG, KEY_DONATION_REQUEST_ID,
                            KEY_BLOOD_GROUP, KEY_BLOOD_DONATION_TYPE, KEY_REQUESTER_USER_ID,
                            KEY_REASON, KEY_DONATION_DATE, KEY_REQUEST_STATUS, KEY_PATIENT_NAME,
                            KEY_NO_OF_BLOOD_UNITS, KEY_DATE_OF_BIRTH, KEY_BLOOD_BANK_ADDRESS,
                            KEY_BLOOD_BANK_TELEPHONE, KEY_BLOOD_BANK_TIME_FROM,
                            KEY_BLOOD_BANK_TIME_TO, KEY_ATTENTIVE_MOBILE,
                            KEY_REQUEST_CREATED_DATE, KEY_REQUEST_UPDATED_DATE}, null, null,
                    null, null, null, null);
        } catch (Exception e) {
            // Matched by message text; the table is created but null is still returned, so the
            // caller sees no rows this time and a table on the next call. Any other failure also
            // ends in null.
            if (e.toString().contains("no such table")) {
                database.execSQL(CREATE_DATABASE_TABLE_USER_BLOOD_REQUESTS);
            }
        }
        return null;
    }


    public long insertBloodRequest(BloodRequestModel bloodRequest) {
        ContentValues initialValues = new ContentValues();

        // A Boolean false goes into an integer column and is stored by SQLite as 0;
        // updateReadFlagForBloodRequest later sets it to 1.
        initialValues.put(KEY_READ_FLAG, false);
        initialValues.put(KEY_DONATION_REQUEST_ID, bloodRequest.getDonationRequestId());
        initialValues.put(KEY_BLOOD_GROUP, bloodRequest.getBloodGroup());
        initialValues.put(KEY_BLOOD_DONATION_TYPE, bloodRequest.getBloodDonationType());
        initialValues.put(KEY_REQUESTER_USER_ID, bloodRequest.getRequesterUserId());
        initialValues.put(KEY_REASON, bloodRequest.getReason());
        initialValues.put(KEY_DONATION_DATE, bloodRequest.getDonationDate());
        initialValues.put(KEY_REQUEST_STATUS, bloodRequest.getStatus());
        initialValues.put(KEY_PATIENT_NAME, bloodRequest.getPatientName());
        initialValues.put(KEY_NO_OF_BLOOD_UNITS, bloodRequest.getNoOfUnitsOfBlood());
        initialValues.put(KEY_DATE_OF_BIRTH, bloodRequest.getDob());
        initialValues.put(KEY_BLOOD_BANK_ADDRESS, bloodRequest.getAddress());
        initialValues.put(KEY_BLOOD_BANK_TELEPHONE, bloodRequest.getBloodBankTelephoneNo());
        initialValues.put(KEY_BLOOD_BANK_TIME_FROM, bloodRequest.getDonationTimeFrom());
        initialValues.put(KEY_BLOOD_BANK_TIME_TO, bloodRequest.getDonationTimeTo());
        initialValues.put(KEY_ATTENTIVE_MOBILE, bloodRequest.getMobileNumber());
        initialValues.put(KEY_REQUEST_CREATED_DATE, bloodRequest.getCreatedAt());
        initialValues.put(KEY_REQUEST_UPDATED_DATE, bloodRequest.getUpdatedAt());
        try {
            // Returns the new row id, or -1 when the insert itself fails.
            return database.insert(DATABASE_TABLE_USER_BLOOD_REQUESTS, null, initialValues);
        } catch (Exception e) {
            if (e.toString().contains("no such table")) {
                database.execSQL(CREATE_DATABASE_TABLE_USER_BLOOD_REQUESTS);
                // After creating the missing table the same values are inserted once more and that
                // row id is returned.
                return database.insert(DATABASE_TABLE_USER_BLOOD_REQUESTS, null, initialValues);
            }
        }
        // Reached only when the exception was not about a missing table, so 0 marks that failure,
        // distinct from the -1 insert gives.
        return 0;
    }

    public void deleteAllBloodRequests() {
        deleteAllRows(DATABASE_TABLE_USER_BLOOD_REQUESTS);
    }

    /**
     * Marks every row sharing the donation request id as read, so duplicates are all updated;
     * returns true when any row changed.
     */
    public boolean updateReadFlagForBloodRequest(String donationReqId) {
        String where = KEY_DONATION_REQUEST_ID + " = ?";
        String[] whereArgs = {donationReqId};
        ContentValues args = new ContentValues();
        args.put(KEY_READ_FLAG, 1);
        try {
            return database.update(DATABASE_TABLE_USER_BLOOD_REQUESTS, args, where, whereArgs) > 0;
        } catch (Exception e) {
            if (e.toString().contains("no such table")) {
                database.execSQL(CREATE_DATABASE_TABLE_USER_BLOOD_REQUESTS);
            }
        }
        return false;
    }

    /**
     * A non-static inner class so it can read the outer instance's create statement.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // A failed create is only printed, so the database opens without the table; the
            // adapter methods then create it when they first hit "no such table".
            try {
                database.execSQL(CREATE_DATABASE_TABLE_USER_BLOOD_REQUESTS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(DatabaseHelper.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            // Drops the request table before recreating it, so stored requests are lost on a
            // version change.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_USER_BLOOD_REQUESTS);
            onCreate(db);
        }
    }
}
