/*
 * Creates and versions the city.db SQLite file holding the single city_info table, and hands out
 * one shared helper so every DAO works against the same database.
 */
package com.welnorel.parkingapp.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper mHelper;
	private static final String DB_CITY_NAME = "city.db";
	private static final int DB_CITY_VERSION = 1;

	private static final String CREATE_SQL = "create table city_info"
			+ "(_id integer primary key autoincrement,"
			+ "city_id integer,"
			+ "city_name text,"
			+ "city_pinyin text,"
			+ "city_short text,"
			+ "map_size integer)";
	private static final String DELETE_SQL = "drop table if exists city_info";

	/**
	 * The first call builds the helper from the given context; later calls return that same helper
	 * and ignore their context argument.
	 */
	public static DBHelper newInstance(Context context) {
		if (mHelper == null) {
			synchronized ("") {
				mHelper = new DBHelper(context);
			}
		}
		return mHelper;
	}

	private DBHelper(Context context) {
		super(context, DB_CITY_NAME, null, DB_CITY_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SQL);
	}

	/**
	 * 升级时删除旧表并重新创建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before recreating means a version bump discards every stored city, so the rows
		// must be inserted again afterwards.
		db.execSQL(DELETE_SQL);
		db.execSQL(CREATE_SQL);
	}

}
