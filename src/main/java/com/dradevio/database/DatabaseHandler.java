package com.dradevio.database;

import static com.dradevio.database.TableSchema.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database and creates its bookmark table.
 * 
 */

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper. Raising it calls onUpgrade, whose body is empty, so existing
	 * databases keep their current tables.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * The database file name. A different name opens a separate, empty database.
	 */
	private static final String DATABASE_NAME = "IBCDatabase.db";


	/**
	 * Constructor for DatabaseHandler class.
	 * 
	 * @param context
	 *            This holds application context.
	 */
	DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This method is called when database is created for the first time.
	 * 
	 * @param db
	 *            The database being created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. It creates just the bookmark table.
		// Other tables come from DBOperation.createTable, which uses the same columns in the same
		// order.
		String bookmarkTable = "CREATE TABLE IF NOT EXISTS "+ BOOKMARK_TABLE_NAME+"("+
				NEWS_ID + " " + NEWS_ID_COLUMN_TYPE + COMMA_SEP + SECTION_NAME + " "
				+ SECTION_NAME_COLUMN_TYPE + COMMA_SEP + VIEW_TYPE + " " + VIEW_TYPE_COLUMN_TYPE
				+ COMMA_SEP + CATEGORY_NAME + " " + CATEGORY_NAME_COLUMN_TYPE + 
				COMMA_SEP+ TITLE + " " + TITLE_COLUMN_TYPE + COMMA_SEP + 
				DETAIL + " " + DETAIL_COLUMN_TYPE + COMMA_SEP + IMAGE_URL +
				" " + IMAGE_URL_COLUMN_TYPE + COMMA_SEP + IMAGES + " " + IMAGES_COLUMN_TYPE + 
				COMMA_SEP + UPDATED_TIME + " " + UPDATED_TIME_COLUMN_TYPE + COMMA_SEP +
				POSTED_BY + " " + POSTED_BY_COLUMN_TYPE + COMMA_SEP + SOCIAL_SHARING_URL + " " 
				+ SOCIAL_SHARING_URL_COLUMN_TYPE + COMMA_SEP + MORE_NEWS 
				+ " " + MORE_NEWS_COLUMN_TYPE + COMMA_SEP + MEDIA + " " + MEDIA_COLUMN_TYPE + ")";
		db.execSQL(bookmarkTable);
	}

	/**
	 * This method is called when database needs to be upgraded.
	 * 
	 * @param db
	 *            The database being upgraded.
	 * @param oldVersion
	 *            This holds old version of the database.
	 * @param newVersion
	 *            This holds new version of the database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


}
