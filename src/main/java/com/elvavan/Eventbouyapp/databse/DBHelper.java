/*
 * Keeps a local SQLite store with three tables: cached web service responses keyed by service name
 * with a timestamp, per-user notification counts, and an artistgallery table of the same shape as
 * the counts. Callers cache a response with update, which replaces the row for that service name
 * or inserts one, and read it back with getDataByWebService. Notification counts are written with
 * addNotificationCount or updateNotificationCount and read with getAllNotificationCount. Raising
 * the schema version drops and recreates every table, so all stored data is lost.
 */
package com.elvavan.Eventbouyapp.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "SHRM.db";


    // Table names
    private static final String TABLE_NAME = "webservice_data";
    private static final String TABLE_NOTIFICATION_COUNT = "notification_count";
    private static final String TABLE_ARTISTGALLERY = "artistgallery";

    // Column names
    private static final String WEBSERVICE = "webservice";
    /**
     * These names feed ContentValues, while the create statements spell the same names as
     * literals, so both must change together.
     */
    private static final String DATA = "data";
    private static final String TIMESTAMP = "timestamp";
    private static final String USERID = "userid";
    private static final String NOTIFICATION_COUNT= "count";


    // Webservice data table create statement
    public static String CREATE_TABLE_WEBSERVICE_DATA = "CREATE TABLE " + "webservice_data" + "("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ," + "webservice" + " TEXT,"
            + "data"  + " TEXT,"
            +"timestamp"+" TEXT"+")";

    public static String CREATE_TABLE_NOTIFICATION_COUNT = "CREATE TABLE " + "notification_count" + "("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ," + "userid" + " TEXT,"
            + "count"  + " INTEGER"+")";

    // Artist gallery table create statement
    private static String CREATE_TABLE_ARTISTGALLERY = "CREATE TABLE " + TABLE_ARTISTGALLERY + "("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ," + "userid" + " TEXT,"
            + "count"  + " INTEGER"+")";

    public DBHelper(Context context) {
        // The file is created or upgraded on the first getWritableDatabase or getReadableDatabase
        // call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created.
        db.execSQL(CREATE_TABLE_WEBSERVICE_DATA);
        db.execSQL(CREATE_TABLE_NOTIFICATION_COUNT);
        db.execSQL(CREATE_TABLE_ARTISTGALLERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables instead of migrating, so cached responses and
        // counts start empty afterwards.
        db.execSQL("DROP TABLE IF EXISTS " + "webservice_data");
        db.execSQL("DROP TABLE IF EXISTS " + "notification_count");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTISTGALLERY);
        // Create tables again
        onCreate(db);
    }

    //insert notification count in db
    public void addNotificationCount(String userid,int count){
        // Each call adds a new row even if the user already has one, so the table can hold several
        // counts per user.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USERID, userid); // userid
        values.put(NOTIFICATION_COUNT, count); // count

        // Inserting Row
        db.insert(TABLE_NOTIFICATION_COUNT, null, values);

        db.close(); // Closing database connection
    }
    //update notification count
    public int updateNotificationCount(String userid,int count) {
        // Rewrites every row for this user and returns how many changed; 0 means the user has no
        // row yet.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USERID, userid); // userid
        values.put(NOTIFICATION_COUNT, count); // count

        // updating row
        return db.update(TABLE_NOTIFICATION_COUNT, values, USERID + " = ?",
                new String[]{String.valueOf(userid)});
    }

    //retriving notification count
    public String getAllNotificationCount(String userid) {

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION_COUNT+" WHERE "+USERID+" = ?";
        // Stays empty when the user has no row, so callers get "" instead of a number.
        String total_count = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // the last matching row's count wins
        if (cursor.moveToFirst()) {
            do {

                // Column 2 is count, following id and userid in the table definition.
                total_count = cursor.getString(2);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return total_count;

    }

    //delete all db's data
    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Only the response cache is cleared; notification counts and artistgallery rows remain.
        db.delete("webservice_data", null, null);
        db.close();
    }

    //insert and update webservice data
    public void update(String webservice_name, String data, String time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Checks whether a row for this service name already exists before choosing update or
        // insert.
        String selectQuery = "SELECT  " + "webservice" + " FROM " + "webservice_data" + " WHERE " + "webservice"+ "=?";
        String Str="";
        Cursor cursor = db.rawQuery(selectQuery,new String[]{webservice_name});
        if (cursor.moveToFirst()) {
            do {
                // Str ends up equal to webservice_name when any row matched, and stays empty
                // otherwise.
                Str =cursor. getString(cursor.getColumnIndex("webservice"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        values.put(WEBSERVICE, webservice_name);
        values.put(DATA, data);
        values.put(TIMESTAMP, time);

        // Example: the first call for about.php finds nothing and inserts; a later call finds that
        // row and overwrites its data and timestamp instead of adding another.
        if(webservice_name.equals(Str)){
            // Updates every row with this name, so any duplicates all receive the new data.
            db.update(TABLE_NAME, values, WEBSERVICE+ " = ?",
                    new String[]{String.valueOf(webservice_name)});
        }else{
            // Inserting Row
            db.insert(TABLE_NAME, null, values);
        }

        db.close(); // Closing database connection

    }

    //get data using webservice name
    public String getDataByWebService(String webservice_name) {
        // Returns "" when nothing is cached under the name; with several matching rows the last
        // one's data is returned.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  " + "webservice,data" + " FROM " + "webservice_data" + " WHERE " + "webservice"+ "=?";
        String data="";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{webservice_name});
        if (cursor.moveToFirst()) {
            do {
                data=cursor.getString(cursor.getColumnIndex("data"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }
}
