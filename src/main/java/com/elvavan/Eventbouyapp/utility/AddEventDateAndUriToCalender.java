/*
 * Keeps a local SQLite database, "EventDB", with one table, CalenderEvent, in which each row holds
 * an event date, an update count and a URI, all stored as text. onCreate builds the table the
 * first time the database is opened, and insertRecord appends one row per call.
 */
package com.elvavan.Eventbouyapp.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddEventDateAndUriToCalender extends SQLiteOpenHelper {
	public AddEventDateAndUriToCalender(Context context) {
		super(context, "EventDB", null, 1);

	}

	/**
	 * onCreate builds its column names from these two fields, but insertRecord uses literal
	 * strings. Renaming either field therefore splits the two apart.
	 */
	public String DateEvent = "DateEvent";
	public String UpdateCount = "UpdateCount"; 
	
	public void insertRecord(String dateevent, String counts, String uri) {
		// The first getWritableDatabase call on a new install runs onCreate, so the table exists
		// before the insert.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("DateEvent", dateevent);
		values.put("UriEvent", uri);

		values.put("UpdateCount", counts);

		db.insert("CalenderEvent", null, values);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "CalenderEvent" + "(" + "CalEvent_ID"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + DateEvent
				+ " Text,"+ UpdateCount +" Text,"+"UriEvent Text"+")");

		System.out.println("table crearted..");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}
	
	
}
