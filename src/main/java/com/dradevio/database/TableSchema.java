/*
 * Shared names for the SQL columns and tables used to build and query the news and bookmark
 * tables. Each column name constant is paired with a _COLUMN_TYPE constant giving its SQL type,
 * all TEXT, and COMMA_SEP joins the definitions when the CREATE TABLE strings are assembled.
 */
package com.dradevio.database;

/**
 * This is an interface which has table column names.
 * 
 */
public interface TableSchema {
	
	/**
	 * Column names are concatenated into SQL unquoted, so each must remain a plain identifier.
	 */
	public static final String NEWS_ID = "news_id";

	public static final String NEWS_ID_COLUMN_TYPE = "TEXT";

	public static final String SECTION_NAME = "section_name";

	public static final String SECTION_NAME_COLUMN_TYPE = "TEXT";

	public static final String VIEW_TYPE = "view_type";

	public static final String VIEW_TYPE_COLUMN_TYPE = "TEXT";

	public static final String CATEGORY_NAME = "category_name";

	public static final String CATEGORY_NAME_COLUMN_TYPE = "TEXT";
	
	public static final String TITLE = "title";

	public static final String TITLE_COLUMN_TYPE = "TEXT";

	public static final String DETAIL = "detail";

	public static final String DETAIL_COLUMN_TYPE = "TEXT";
	
	public static final String IMAGE_URL = "image_url";

	public static final String IMAGE_URL_COLUMN_TYPE = "TEXT";
	
	public static final String IMAGES = "images";

	public static final String IMAGES_COLUMN_TYPE = "TEXT";

	public static final String UPDATED_TIME = "updated_time";

	public static final String UPDATED_TIME_COLUMN_TYPE = "TEXT";

	public static final String POSTED_BY = "posted_by";

	public static final String POSTED_BY_COLUMN_TYPE = "TEXT";
	
	/**
	 * The value keeps a capital U; reads and writes use this same constant, so it must stay the
	 * single spelling of the column.
	 */
	public static final String SOCIAL_SHARING_URL = "social_sharing_Url";

	public static final String SOCIAL_SHARING_URL_COLUMN_TYPE = "TEXT";
	
	public static final String MORE_NEWS = "more_news";

	public static final String MORE_NEWS_COLUMN_TYPE = "TEXT";
	
	public static final String MEDIA = "media";

	public static final String MEDIA_COLUMN_TYPE = "TEXT";

	/**
	 * Carries a trailing space, so generated definitions read like "news_id TEXT, section_name
	 * TEXT".
	 */
	public static final String COMMA_SEP = ", ";
	
	//Constants
	public static final String BOOKMARK_TABLE_NAME = "bookmark_table";
	
	/**
	 * Unlike BOOKMARK_TABLE_NAME, DatabaseHandler.onCreate does not create this table or the next
	 * one, so if either is passed as a tableName, createTable must run before rows are inserted.
	 */
	public static final String SEARCH_TABLE = "search";
	
	public static final String READ_MORE_TABLE = "read_more";

}
