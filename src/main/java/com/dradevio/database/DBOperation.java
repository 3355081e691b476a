/*
 * Stores news items and bookmarks in a local SQLite database and reads them back as NewsData and
 * NewsTypeModel objects. One process-wide instance owns a DatabaseHandler, and its public methods
 * are synchronized on that instance, so calls from different threads run one at a time. Most
 * methods open the database through the handler, run one statement or query, and close it in a
 * finally block, printing and swallowing any exception. Per-source tables come from createTable
 * and must exist before insertNewsDataIntoTable writes to them, while the bookmark table comes
 * from DatabaseHandler.onCreate. Both kinds of table hold the same thirteen TEXT columns from
 * TableSchema, with a PhotoMedia list kept as a JSON string.
 */
package com.dradevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.model.PhotoMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class is to perform operations with local database.
 * 
 */
public class DBOperation {

	/**
	 * Each method gets its connection from this helper's getWritableDatabase, which hands back the
	 * same SQLiteDatabase while it is still open, so a nested call and its caller share one
	 * connection.
	 */
	private DatabaseHandler databaseHandler;

	/**
	 * The single shared instance; every synchronized method below locks on it.
	 */
	private static DBOperation dbOperation;

	/**
	 * Creates the database handler used by this singleton.
	 */
	private DBOperation(Context context) {
		if (databaseHandler == null)
			databaseHandler = new DatabaseHandler(context);
	}

	/**
	 * Returns DBOperation object.
	 * @return dbOperation
	 */
	public static DBOperation getInstance(Context context) {
		// Only the first call builds the instance, so later calls ignore their context argument
		// and get the object made with the first one.
		if (dbOperation == null)
			dbOperation = new DBOperation(context);
		return dbOperation;
	}

	/**
	 * This method creates a new table. table-name will be the data source name
	 * being passed.
	 * 
	 * @param tableName
	 */
	public synchronized void createTable(String tableName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		try {
			// Builds the same thirteen columns, in the same order, as the bookmark table in
			// DatabaseHandler.onCreate, all TEXT with no key or UNIQUE constraint. tableName is
			// concatenated rather than bound, so it must be a plain SQL identifier; IF NOT EXISTS
			// makes a second call with the same name do nothing.
			String createTableQuery = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ "("
					+ TableSchema.NEWS_ID
					+ " " + TableSchema.NEWS_ID_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.SECTION_NAME
					+ " " + TableSchema.SECTION_NAME_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.VIEW_TYPE
					+ " " + TableSchema.VIEW_TYPE_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.CATEGORY_NAME 
					+ " " + TableSchema.CATEGORY_NAME_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.TITLE + " "
					+ TableSchema.TITLE_COLUMN_TYPE + TableSchema.COMMA_SEP
					+ TableSchema.DETAIL
					+ " " + TableSchema.DETAIL_COLUMN_TYPE
					+ TableSchema.COMMA_SEP 
					
					+ TableSchema.IMAGE_URL
					+ " " + TableSchema.IMAGE_URL_COLUMN_TYPE
					+ TableSchema.COMMA_SEP 
					
					+ TableSchema.IMAGES
					+ " " + TableSchema.IMAGES_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.UPDATED_TIME
					+ " " + TableSchema.UPDATED_TIME_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.POSTED_BY
					+ " " + TableSchema.POSTED_BY_COLUMN_TYPE
					+ TableSchema.COMMA_SEP
					+ TableSchema.SOCIAL_SHARING_URL
					+ " " + TableSchema.SOCIAL_SHARING_URL_COLUMN_TYPE
					+ TableSchema.COMMA_SEP 
					
					+ TableSchema.MORE_NEWS + " " + TableSchema.MORE_NEWS_COLUMN_TYPE
					+ TableSchema.COMMA_SEP 
					+ TableSchema.MEDIA + " " + TableSchema.MEDIA_COLUMN_TYPE
					+ ")";
			
			db.execSQL(createTableQuery);
			endOpenTransaction(db);
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Drops a table from the database.
	 * 
	 * @param tableName
	 *            - Name of the table to drop.
	 */
	public synchronized void dropTable(String tableName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		try {
			// tableName is concatenated into the statement; IF EXISTS turns dropping a missing
			// table into a no-op instead of an error.
			String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
			db.execSQL(dropTableQuery);
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Deletes all rows of the given table.
	 * @param tableName
	 *            - Data source which needs to be cleared.
	 */
	public synchronized void clearTableData(String tableName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		try {
			if (db != null) {
				// A null where-clause deletes every row but keeps the table and its columns,
				// unlike dropTable.
				db.delete(tableName, null, null);
				endOpenTransaction(db);
			}
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Inserts row into database.
	 * @param sectionName
	 *            This holds the title of the section.
	 * @param moreNewsUrl
	 *            This holds url for get more news.
	 * @param viewType
	 *            This holds the view type of the section.
	 * @param newsModel
	 *            This holds NewsData model.
	 * @param tableName
	 *            This holds table into which the data needs to be inserted.
	 */
	public synchronized void insertNewsDataIntoTable(String sectionName, String moreNewsUrl,
			String viewType, NewsData newsModel, String tableName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		try {
			// Most values come from newsModel, but section name, view type and more-news URL come
			// from the caller, so every item inserted for one section carries the same three
			// values; getNewsTypeListFromTable later groups rows by exactly these.
			ContentValues contentValues = new ContentValues();
			contentValues.put(TableSchema.NEWS_ID, newsModel.getNewsId());
			contentValues.put(TableSchema.SECTION_NAME, sectionName);
			contentValues.put(TableSchema.VIEW_TYPE, viewType);
			contentValues.put(TableSchema.MORE_NEWS, moreNewsUrl);
			contentValues.put(TableSchema.CATEGORY_NAME, newsModel.getCategory());
			contentValues.put(TableSchema.TITLE, newsModel.getTitle());
			contentValues.put(TableSchema.DETAIL, newsModel.getDetail());
			contentValues.put(TableSchema.IMAGE_URL, newsModel.getImageUrl());
			contentValues.put(TableSchema.IMAGES, newsModel.getImages());
			contentValues.put(TableSchema.UPDATED_TIME, newsModel.getUpdatedTime());
			contentValues.put(TableSchema.POSTED_BY, newsModel.getPostedBy());
			contentValues.put(TableSchema.SOCIAL_SHARING_URL, newsModel.getSocialSharingUrl());
			// A null or empty media list is stored as an empty string, which the read methods turn
			// back into a null list rather than an empty one.
			if(newsModel.getMedia() != null && newsModel.getMedia().size() > 0)
				contentValues.put(TableSchema.MEDIA, mediaListToString(newsModel.getMedia()));
			else
				contentValues.put(TableSchema.MEDIA, "");
			// CONFLICT_IGNORE only skips a row that breaks a constraint; the columns from
			// createTable carry none, so inserting the same news id twice stores two rows.
			db.insertWithOnConflict(tableName, "null", contentValues,
					SQLiteDatabase.CONFLICT_IGNORE);
			endOpenTransaction(db);
		} catch (Exception se) {
			se.printStackTrace();
		}
	}
	
	/**
	 * Ends the database's transaction only when one is open.
	 */
	private static void endOpenTransaction(SQLiteDatabase db) {
		// endTransaction throws IllegalStateException when no transaction is open, hence the
		// inTransaction check. No setTransactionSuccessful call is made here, so an open
		// transaction ended this way is rolled back rather than committed.
		if (db.inTransaction()) {
			db.endTransaction();
		}
	}

	/**
	 * Serializes the whole list into one JSON array string for the media column.
	 */
	private String mediaListToString(List<PhotoMedia> mediaList){
		return new Gson().toJson(mediaList);
	}
	
	/**
	 * The anonymous TypeToken subclass keeps the List<PhotoMedia> element type that erasure would
	 * drop, so Gson builds PhotoMedia objects rather than generic maps. Empty or null input gives
	 * null.
	 */
	private List<PhotoMedia> stringToMediaList(String jsonString){
		if(!TextUtils.isEmpty(jsonString)){
			Type listType = new TypeToken<List<PhotoMedia>>(){}.getType();
			Gson gson = new Gson();
			return gson.fromJson(jsonString, listType);
		}else{
			return null;
		}
	}

	/**
	 * Returns one NewsTypeModel per distinct row of section name, view type and more-news URL in
	 * tableName, each filled with its section's news items. Returns null, not an empty list, when
	 * the table is empty or a query throws.
	 */
	public synchronized List<NewsTypeModel> getNewsTypeListFromTable(String tableName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		Cursor cursor = null;
		List<NewsTypeModel> newsTypeList = null;
		try {
			// DISTINCT applies to all three selected columns, not just the parenthesised section
			// name: rows (A, list, u1), (A, list, u1) and (A, grid, u1) give two models for
			// section A, and each receives all three of A's items.
			String query = "SELECT DISTINCT("+ TableSchema.SECTION_NAME+"),"+TableSchema.VIEW_TYPE+", "+
							TableSchema.MORE_NEWS+" FROM " + tableName;
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor != null && cursor.moveToFirst()) {
						newsTypeList = new ArrayList<>();
						do{
							NewsTypeModel newsTypeModel = new NewsTypeModel();
							newsTypeModel.setViewType(cursor.getString(cursor.getColumnIndex(TableSchema.VIEW_TYPE)));
							newsTypeModel.setSectionName(cursor.getString(cursor.getColumnIndex(TableSchema.SECTION_NAME)));
							newsTypeModel.setMoreNews(cursor.getString(cursor.getColumnIndex(TableSchema.MORE_NEWS)));
							// This runs one more query for each section, so with three sections
							// the method makes four queries in total. The nested query closes the
							// database once; this reference keeps it open for the cursor here.
							db.acquireReference();
							// The nested call enters this object's monitor again; Java monitors
							// are reentrant, so the thread already holding the lock does not block
							// itself.
							newsTypeModel.setNewsData(getNewsDataFromTable(tableName, newsTypeModel.getSectionName()));
							newsTypeList.add(newsTypeModel);
						}while(cursor.moveToNext());
					}
				}
			}
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// Stays null when the cursor had no rows or an exception was caught before the list was
		// created.
		return newsTypeList;
	}
 
	/**
	 * Maps every row whose section_name equals sectionName into a NewsData; the section is bound
	 * as a parameter while tableName is concatenated. Returns null when nothing matches or a query
	 * throws.
	 */
	public synchronized List<NewsData> getNewsDataFromTable(String tableName, String sectionName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		Cursor cursor = null;
		List<NewsData> newsDataList = null;
		try {
			String query = "SELECT * FROM " + tableName + " WHERE "
					+ TableSchema.SECTION_NAME + " = ?";
			cursor = db.rawQuery(query, new String[]{sectionName});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor != null && cursor.moveToFirst()) {
						newsDataList = new ArrayList<>();
						do{
							NewsData newsData = new NewsData();
							newsData.setCategory(cursor.getString(cursor.getColumnIndex(TableSchema.CATEGORY_NAME)));
							newsData.setDetail(cursor.getString(cursor.getColumnIndex(TableSchema.DETAIL)));
							newsData.setImages(cursor.getString(cursor.getColumnIndex(TableSchema.IMAGES)));
							newsData.setImageUrl(cursor.getString(cursor.getColumnIndex(TableSchema.IMAGE_URL)));
							newsData.setNewsId(cursor.getString(cursor.getColumnIndex(TableSchema.NEWS_ID)));
							newsData.setPostedBy(cursor.getString(cursor.getColumnIndex(TableSchema.POSTED_BY)));
							newsData.setUpdatedTime(cursor.getString(cursor.getColumnIndex(TableSchema.UPDATED_TIME)));
							newsData.setTitle(cursor.getString(cursor.getColumnIndex(TableSchema.TITLE)));
							newsData.setSectionName(cursor.getString(cursor.getColumnIndex(TableSchema.SECTION_NAME)));
							newsData.setSocialSharingUrl(cursor.getString(cursor.getColumnIndex(TableSchema.SOCIAL_SHARING_URL)));
							
							// A non-empty media string is parsed back from JSON; an empty or NULL
							// column gives a null media list, matching how the insert methods
							// store an empty list.
							String mediaData = cursor.getString(cursor.getColumnIndex(TableSchema.MEDIA));
							if(!TextUtils.isEmpty(mediaData))
								newsData.setMedia(stringToMediaList(mediaData));
							else
								newsData.setMedia(null);
							
							newsDataList.add(newsData);
						}while(cursor.moveToNext());
						// Reached only after at least one row was read, so an empty result leaves
						// any open transaction on the shared connection as it was.
						endOpenTransaction(db);
					}
				}
			}
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return newsDataList;
	}
	
	/**
	 * Same row mapping as the section overload but with no WHERE clause, so it returns every row
	 * of tableName in no guaranteed order, or null when the table is empty.
	 */
	public synchronized List<NewsData> getNewsDataFromTable(String tableName) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		Cursor cursor = null;
		List<NewsData> newsDataList = null;
		try {
			String query = "SELECT * FROM " + tableName;
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor != null && cursor.moveToFirst()) {
						newsDataList = new ArrayList<>();
						do{
							NewsData newsData = new NewsData();
							newsData.setCategory(cursor.getString(cursor.getColumnIndex(TableSchema.CATEGORY_NAME)));
							newsData.setDetail(cursor.getString(cursor.getColumnIndex(TableSchema.DETAIL)));
							newsData.setImages(cursor.getString(cursor.getColumnIndex(TableSchema.IMAGES)));
							newsData.setImageUrl(cursor.getString(cursor.getColumnIndex(TableSchema.IMAGE_URL)));
							newsData.setNewsId(cursor.getString(cursor.getColumnIndex(TableSchema.NEWS_ID)));
							newsData.setPostedBy(cursor.getString(cursor.getColumnIndex(TableSchema.POSTED_BY)));
							newsData.setUpdatedTime(cursor.getString(cursor.getColumnIndex(TableSchema.UPDATED_TIME)));
							newsData.setSectionName(cursor.getString(cursor.getColumnIndex(TableSchema.SECTION_NAME)));
							newsData.setTitle(cursor.getString(cursor.getColumnIndex(TableSchema.TITLE)));
							newsData.setSocialSharingUrl(cursor.getString(cursor.getColumnIndex(TableSchema.SOCIAL_SHARING_URL)));
							
							String mediaData = cursor.getString(cursor.getColumnIndex(TableSchema.MEDIA));
							if(!TextUtils.isEmpty(mediaData))
								newsData.setMedia(stringToMediaList(mediaData));
							else
								newsData.setMedia(null);
							
							newsDataList.add(newsData);
						}while(cursor.moveToNext());
					}
				}
			}
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return newsDataList;
	}
	
	/**
	 * adds favorite
	 * @param newsModel
	 *            This holds NewsData model to be bookmarked.
	 */
	public synchronized void addFavorite(NewsData newsModel) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		try {
			// Copies the item into the bookmark table built by DatabaseHandler.onCreate; view type
			// is stored as an empty string and more_news is never put, so that column is NULL in
			// bookmark rows.
			ContentValues contentValues = new ContentValues();
			contentValues.put(TableSchema.NEWS_ID, newsModel.getNewsId());
			contentValues.put(TableSchema.SECTION_NAME, newsModel.getSectionName());
			contentValues.put(TableSchema.VIEW_TYPE, "");
			contentValues.put(TableSchema.CATEGORY_NAME, newsModel.getCategory());
			contentValues.put(TableSchema.TITLE, newsModel.getTitle());
			contentValues.put(TableSchema.DETAIL, newsModel.getDetail());
			contentValues.put(TableSchema.IMAGE_URL, newsModel.getImageUrl());
			contentValues.put(TableSchema.IMAGES, newsModel.getImages());
			contentValues.put(TableSchema.UPDATED_TIME, newsModel.getUpdatedTime());
			contentValues.put(TableSchema.POSTED_BY, newsModel.getPostedBy());
			contentValues.put(TableSchema.SOCIAL_SHARING_URL, newsModel.getSocialSharingUrl());
			if(newsModel.getMedia() != null && newsModel.getMedia().size() > 0)
				contentValues.put(TableSchema.MEDIA, mediaListToString(newsModel.getMedia()));
			else
				contentValues.put(TableSchema.MEDIA, "");
			// The bookmark table has no key either, so bookmarking the same item twice stores two
			// rows.
			db.insertWithOnConflict(TableSchema.BOOKMARK_TABLE_NAME, "null", contentValues,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	 /**
	  * Removes favorite which matches with the article id being passed.
	  * @param articleId
	  * articleId is nothing but the unique id of each article.
	  */
	 public synchronized void removeFavorite(String articleId) {
	  SQLiteDatabase db = databaseHandler.getWritableDatabase();
	  try {
	   String deleteQuery = "DELETE FROM "+TableSchema.BOOKMARK_TABLE_NAME+" WHERE "+TableSchema.NEWS_ID+" = ?";
	   // The id is bound as a parameter, and every bookmark row with that news id is deleted, so
	   // duplicates from repeated addFavorite calls all go together.
	   db.execSQL(deleteQuery, new Object[]{articleId});
	   db.close();
	  } catch (Exception se) {
	   se.printStackTrace();
	  } finally {
	   if (db != null)
	    db.close();
	  }
	 }
	
	 /**
	  * Checks is an article is added to bookmarks or not.
	  * @param newsId
	  * unique id of the article.
	  * @return true, if an article is added to bookmark or false if removed.
	  */
	public synchronized boolean isFavorite(String newsId) {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		Cursor cursor = null;
		boolean isAdded = false;
		try {
			String query = "SELECT * FROM " + TableSchema.BOOKMARK_TABLE_NAME + " WHERE "
					+ TableSchema.NEWS_ID + " = ?";
			cursor = db.rawQuery(query, new String[]{newsId});
			if (cursor != null) {
				// isAdded becomes true when at least one bookmark row has this news id; it stays
				// false when none does or when the query throws.
				if (cursor.getCount() > 0) {
					if (cursor != null && cursor.moveToFirst()) {
						isAdded = true;
					}
				}
			}
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return isAdded;
	}

	
	/**
	 * List of bookmarked news.
	 * 
	 * @return List<NewsData>
	 */
	public synchronized List<NewsData> getAllBookMarkList() {
		SQLiteDatabase db = databaseHandler.getWritableDatabase();
		Cursor cursor = null;
		// Stays null rather than becoming an empty list when there are no bookmarks or the query
		// fails.
		List<NewsData> newsDataList = null;
		try {
			String query = "SELECT * FROM " + TableSchema.BOOKMARK_TABLE_NAME;
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor != null && cursor.moveToFirst()) {
						newsDataList = new ArrayList<>();
						do{
							NewsData newsData = new NewsData();
							newsData.setCategory(cursor.getString(cursor.getColumnIndex(TableSchema.CATEGORY_NAME)));
							newsData.setDetail(cursor.getString(cursor.getColumnIndex(TableSchema.DETAIL)));
							newsData.setImages(cursor.getString(cursor.getColumnIndex(TableSchema.IMAGES)));
							newsData.setImageUrl(cursor.getString(cursor.getColumnIndex(TableSchema.IMAGE_URL)));
							newsData.setNewsId(cursor.getString(cursor.getColumnIndex(TableSchema.NEWS_ID)));
							newsData.setPostedBy(cursor.getString(cursor.getColumnIndex(TableSchema.POSTED_BY)));
							newsData.setUpdatedTime(cursor.getString(cursor.getColumnIndex(TableSchema.UPDATED_TIME)));
							newsData.setSectionName(cursor.getString(cursor.getColumnIndex(TableSchema.SECTION_NAME)));
							newsData.setTitle(cursor.getString(cursor.getColumnIndex(TableSchema.TITLE)));
							newsData.setSocialSharingUrl(cursor.getString(cursor.getColumnIndex(TableSchema.SOCIAL_SHARING_URL)));
							
							String mediaData = cursor.getString(cursor.getColumnIndex(TableSchema.MEDIA));
							if(!TextUtils.isEmpty(mediaData))
								newsData.setMedia(stringToMediaList(mediaData));
							else
								newsData.setMedia(null);
							
							newsDataList.add(newsData);
						}while(cursor.moveToNext());
					}
				}
			}
		} catch (Exception se) {
			se.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return newsDataList;
	}
}
