/*
 * Stores and reads City rows in the city_info SQLite table through the shared DBHelper instance.
 * Each method opens the writable database, runs one statement or query, and closes the database
 * before returning, so no connection is held between calls. Query methods copy each cursor row
 * into a new City by looking up columns by name, and return an empty list when nothing matches.
 */
package com.welnorel.parkingapp.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnorel.parkingapp.model.City;

import java.util.ArrayList;

/**
 * 城市数据操作拉接口的实现类,在这里进行对数据的增删改查操作
 */
public class CityDAOImpl implements CityDAO {

	private DBHelper mHelper;

	/**
	 * 初始化帮助类
	 */
	public CityDAOImpl(Context context) {
		mHelper = DBHelper.newInstance(context);
	}

	@Override
	public void insertCity(City city) {

		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Values are bound as parameters and _id is filled by autoincrement; since city_id has no
		// unique constraint, inserting the same city twice stores two rows.
		db.execSQL("insert into city_info(city_id,city_name,city_pinyin,city_short,map_size) values(?,?,?,?,?)",
				new Object[] { city.getCity_id(), city.getCity_name(), city.getCity_pinyin(), 
				city.getCity_short(),city.getMap_size() });
		db.close();
	}

	@Override
	public void deleteCity(int city_id, String city_name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// A row is removed only when both id and name match, so a correct id with a different name
		// deletes nothing.
		db.execSQL("delete from city_info where city_id = ? and city_name = ?", new Object[] { city_id, city_name });
		db.close();
	}

	@Override
	public void updateCity(City city) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("city_id", city.getCity_id());
		values.put("city_name", city.getCity_name());
		values.put("city_pinyin", city.getCity_pinyin());
		values.put("city_short", city.getCity_short());
		values.put("map_size", city.getMap_size());
		// Rows are matched by city_id alone, so every row sharing that id receives the same
		// values; city_id is rewritten to its current value.
		db.update("city_info", values, "city_id = ?", new String[] { String.valueOf(city.getCity_id()) });
		db.close();
	}

	@Override
	public ArrayList<City> queryCity(String cityName) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ArrayList<City> mArrayList = new ArrayList<City>();
		// Prefix match: "bei" becomes "bei%", which matches rows whose name, pinyin or short form
		// starts with "bei"; an empty keyword gives "%", which matches every row with a non-null
		// value in one of those columns.
		String pattern = cityName + "%";
		Cursor c = db.query("city_info", new String[] { "city_id", "city_name", "city_pinyin", "city_short", "map_size" },
				"city_name like ? " + "or city_pinyin like ? " + "or city_short like ? ", 
				new String[] { pattern, pattern, pattern }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				City city = new City(); 
				city.setCity_id(c.getInt( 
						c.getColumnIndex("city_id") )); 
				city.setCity_name(c.getString(c.getColumnIndex("city_name")));
				city.setCity_pinyin(c.getString(c.getColumnIndex("city_pinyin")));
				city.setCity_short(c.getString(c.getColumnIndex("city_short")));
				city.setMap_size(c.getInt(c.getColumnIndex("map_size")));
				mArrayList.add(city);
			}
			c.close();
		}
		db.close();
		return mArrayList;
	}

	@Override
	public boolean isCityExists(int id) {
		boolean isExists = false;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from city_info where city_id = ?", new String[] { String.valueOf(id) });
		// Only the first row matters, so moveToNext answers whether any row has this city_id.
		if (c != null && c.moveToNext()) {
			isExists = true;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return isExists;
	}

	@Override
	public ArrayList<City> queryAllCity() {
		ArrayList<City> list = new ArrayList<City>();
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// _id is selected but never copied into City.
		String columns[]={"_id","city_id", "city_name", "city_pinyin", "city_short","map_size"};
		Cursor c = db.query("city_info", columns, null, null, null, null, null);
		if(c!=null){
			while(c.moveToNext()){
				City city = new City();
				city.setCity_id(c.getInt(c.getColumnIndex("city_id")));
				city.setCity_name(c.getString(c.getColumnIndex("city_name")));
				city.setCity_pinyin(c.getString(c.getColumnIndex("city_pinyin")));
				city.setCity_short(c.getString(c.getColumnIndex("city_short")));
				city.setMap_size(c.getInt(c.getColumnIndex("map_size")));
				list.add(city);
			}
			c.close();
		}
		db.close();
		return list;
	}

	@Override
	public void deleteAllCity() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Clears all rows but keeps the table, so later inserts still work without recreating it.
		db.execSQL("delete from city_info");
		db.close();
	}

}
