/*
 * Stores apps, search keywords and province, city and district address rows in the SQLite database
 * wall.db. All access goes through one static DatabaseHelper. Any method creates it from its
 * Context argument if it is still null, and the constructor replaces it. The save and delete
 * methods close the database after writing; the other read methods and the other keyword methods
 * leave it open, and getSearchKeys closes it.
 */
package com.syvezo.wall.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvezo.wall.been.Address;
import com.syvezo.wall.been.App;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
	private static final String TAG = "DbNanager";
	private final Context context;

	/**
	 * Shared by all the static methods, which create it from their Context if it is still null.
	 * Every constructor call replaces it.
	 */
	private static DatabaseHelper DBHelper;

	public static final String TABLE_SHEN = "shen";
	public static final String TABLE_CITY = "city";
	public static final String TABLE_QU = "qu";

	public static final String TABLE_APP = "app";

	private static final String DATABASE_NAME = "wall.db";
	private static final String DATABASE_CREATE_SHEN = "create table if not exists "
			+ TABLE_SHEN
			+ " (_id integer primary key "
			+ ",pro_id text "
			+ ",pro_name text "
			+ ")";

	private static final String DATABASE_CREATE_QU = "create table if not exists "
			+ TABLE_QU
			+ " (_id integer primary key "
			+ ",pro_id text "
			+ ",city_id text "
			+ ",qu_id text"
			+ ",qu_name text "
			+ ")";

	private static final String DATABASE_CREATE_ADDRESS = "create table if not exists "
			+ TABLE_CITY
			+ " (_id integer primary key "
			+ ",pro_id text "
			+ ",city_id text"
			+ ",city_name text "
			+ ")";

	/**
	 * app_dwon and app_pro are filled from App.getDownSize and App.getDownPro and read back into
	 * the same fields. app_id has no unique constraint, so saving the same app twice stores two
	 * rows.
	 */
	private static final String DATABASE_CREATE_APP = "create table if not exists "
			+ TABLE_APP
			+ " (_id integer primary key "
			+ ",app_id text "
			+ ",app_icon text"
			+ ",app_package text"
			+ ",app_name text"
			+ ",app_size text"
			+ ",app_pro integer"
			+ ",app_dwon integer"
			+ ",app_url text "
			+ ")";

	public static final int TABLE_ID = 2014;

	/**
	 * Rebuilds the shared helper with the given context, replacing any earlier one. The static
	 * methods work without a DbManager ever being constructed.
	 */
	public DbManager(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Schema version 2: a new database goes through onCreate, and one created at a lower
			// version goes through onUpgrade.
			super(context, DATABASE_NAME, null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(	DATABASE_CREATE_APP);
			db.execSQL(DATABASE_CREATE_SEARCH);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// Upgrading from any older version drops the app and search-history tables and
			// recreates them empty, so stored apps and keywords are lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP);
			db.execSQL("DROP TABLE IF EXISTS " + SEARCH_HISTORY_TABLE);
			onCreate(db);
		}
	}

	/** 保存城市信息 */
	public static void saveCity(String id, List<Address> adds, Context ctx) {
		if (DBHelper == null)
			DBHelper = new DatabaseHelper(ctx);
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		LogTrace.d(TAG, "saveCity", "----");
		// Inserts one row per Address, all under the same province id, reusing a single
		// ContentValues that is cleared after each insert. Rows are only appended, so saving a
		// province again adds duplicate rows.
		for (int i = 0; i < adds.size(); i++) {
			Address add = adds.get(i);
			values.put("pro_id", id);
			values.put("city_id", add.getCity_id());
			values.put("city_name", add.getCity_name());
			db.insert(TABLE_CITY, null, values);
			values.clear();

		}
		db.close();
	}

	/** 获取城市信息 */
	public static List<Address> getCitys(String id, Context ctx) {
		if (DBHelper == null)
			DBHelper = new DatabaseHelper(ctx);
		List<Address> citys = new ArrayList<Address>();

		SQLiteDatabase db = DBHelper.getReadableDatabase();
		// Returns every city stored for the province id as Address(city_id, city_name); an id with
		// no rows gives an empty list.
		Cursor c = db.rawQuery("select city_id , city_name from city"
				+ " where pro_id = ?", new String[] { String.valueOf(id) });
		if (c != null) {
			while (c.moveToNext()) {
				String city_id = c.getString(c.getColumnIndex("city_id"));
				String city_name = c.getString(c.getColumnIndex("city_name"));
				Address city = new Address(city_id, city_name);
				citys.add(city);
			}
			return citys;
		}
		return citys;
	}

	/** 获取区域信息 */
	public static List<Address> getQu(String id, Context ctx) {
		if (DBHelper == null)
			DBHelper = new DatabaseHelper(ctx);
		List<Address> citys = new ArrayList<Address>();

		SQLiteDatabase db = DBHelper.getReadableDatabase();
		// Filters by province rather than city, so every district of the province is returned,
		// each Address carrying qu_id, qu_name and its parent city_id.
		Cursor c = db.rawQuery("select qu_id,qu_name,city_id from qu"
				+ " where pro_id = ?", new String[] { String.valueOf(id) });
		if (c != null) {
			while (c.moveToNext()) {
				String qu_id = c.getString(c.getColumnIndex("qu_id"));
				String qu_name = c.getString(c.getColumnIndex("qu_name"));
				String city_id = c.getString(c.getColumnIndex("city_id"));
				Address city = new Address(qu_id, qu_name, city_id);
				citys.add(city);
			}
			return citys;
		}
		return citys;
	}

	/** 保存区域信息 */
	public static void saveQu(String id, List<Address> adds, Context ctx) {
		if (DBHelper == null)
			DBHelper = new DatabaseHelper(ctx);
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		for (int i = 0; i < adds.size(); i++) {
			Address add = adds.get(i);
			// The fields map differently from saveCity: getUp_cityId becomes the parent city_id,
			// while getCity_id and getCity_name supply the district id and name.
			values.put("city_id", add.getUp_cityId());
			values.put("qu_id", add.getCity_id());
			values.put("qu_name", add.getCity_name());
			values.put("pro_id", id);
			db.insert(TABLE_QU, null, values);
			values.clear();

		}
		db.close();
	}

	/** 保存应用 */
	public static void saveApp(App app, Context ctx) {
		if (DBHelper == null) {
			DBHelper = new DatabaseHelper(ctx);
		}
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("app_id", app.getId());
		LogTrace.d(TAG, "saveApp", " app.getId():" + app.getId());
		values.put("app_icon", app.getIcon());
		values.put("app_size", app.getSize());
		values.put("app_dwon", app.getDownSize());
		values.put("app_url", app.getUrl());
		values.put("app_name", app.getName());
		values.put("app_package", app.getPackageName());
		values.put("app_pro", app.getDownPro());
		// insert returns the new row id, or -1 on failure. The value is only logged, not returned
		// to the caller.
		long i =	db.insert(TABLE_APP, null, values);
		values.clear();
		db.close();
		LogTrace.d(TAG, "saveApp", "i:" + i);
	}

	/** 删除应用 */
	public static void clearApp(App app, Context ctx) {

		if (DBHelper == null) {
			DBHelper = new DatabaseHelper(ctx);
		}
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String st = "app_id=?";
		// Deletes every row with this app_id, including any duplicates left by repeated saves.
		db.delete(TABLE_APP, st, new String[] { String.valueOf(app.getId()) });
		LogTrace.d(TAG, "clearApp", " st:" + st);
		db.close();

	}

	/** 获取全部app */
	public static List<App> getAllApps(Context ctx) {
		if (DBHelper == null) {
			DBHelper = new DatabaseHelper(ctx);
		}
		List<App> apps = new ArrayList<App>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"select app_id,app_icon,app_size,app_dwon,app_pro,app_url,app_name,app_package from app ",
						null);
		if (c != null) {
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("app_id"));
				String name = c.getString(c.getColumnIndex("app_name"));
				String app_icon = c.getString(c.getColumnIndex("app_icon"));
				String app_size = c.getString(c.getColumnIndex("app_size"));
				int app_dwon = c.getInt(c.getColumnIndex("app_dwon"));
				int app_dwonPro = c.getInt(c.getColumnIndex("app_pro"));
				String app_url = c.getString(c.getColumnIndex("app_url"));
				String app_package = c.getString(c
						.getColumnIndex("app_package"));

				App app = new App();
				// Every app read back gets status 5, whatever it was when saved, because status is
				// not a stored column.
				app.setStatus(5);
				app.setSize(app_size);
				app.setDownSize(app_dwon);
				app.setName(name);
				app.setId(id);
				app.setUrl(app_url);
				app.setPackageName(app_package);
				app.setIcon(app_icon);
				app.setDownPro(app_dwonPro);
				apps.add(app);
			}
			return apps;
		}
		return apps;
	}


	/**************** search keyword *************************/
	private static final String SEARCH_HISTORY_TABLE = "search_history";
	private static final String SEARCH_ID = "id";
	private static final String SEARCH_KEYWORD = "keyword";
	private static final String[] SEARCH_COLUMNS= new String[]{SEARCH_ID,SEARCH_KEYWORD };
	/**
	 * The statement has no "if not exists". It runs only in onCreate, which is reached on a new
	 * database or right after onUpgrade drops the table. The autoincrement id gives each new row a
	 * larger id than earlier ones.
	 */
	private static final String DATABASE_CREATE_SEARCH="CREATE TABLE "+ SEARCH_HISTORY_TABLE+ " ("
			+ SEARCH_ID + " integer primary key autoincrement,"
			+ SEARCH_KEYWORD + " text"
			+");";

	public static void insertSearchKey(String searcRes, Context context){
		if(DBHelper==null){
			DBHelper=new DatabaseHelper(context);
		}
		// Appends one keyword, without removing duplicates or limiting the count.
		SQLiteDatabase database =DBHelper.getReadableDatabase();
		ContentValues values=new ContentValues();
		values.put(SEARCH_KEYWORD, searcRes);
		database.insert(SEARCH_HISTORY_TABLE, null, values);
	}

	public static void insertSearchKeys(List<String> keyStrings, Context context){
		if(DBHelper==null){
			DBHelper=new DatabaseHelper(context);
		}
		// Replaces the whole history: existing rows are deleted first, then at most the first 12
		// keys are inserted. With 15 keys, indices 0 to 11 are stored.
		DbManager.clearSearchKeys(context);
		SQLiteDatabase database=DBHelper.getReadableDatabase();
		for (int i = 0; i < keyStrings.size(); i++) {
			String key=keyStrings.get(i);
			if(i>=12){
				break;
			}
			ContentValues values=new ContentValues();
			values.put(SEARCH_KEYWORD, key);
			database.insert(SEARCH_HISTORY_TABLE, null, values);
		}
	}



	public static List<String> getSearchKeys(Context context){

		if(DBHelper==null){
			DBHelper=new DatabaseHelper(context);
		}
		List<String> list=new ArrayList<String>();
		// Only this method takes the lock; the insert and clear methods do not.
		synchronized(DBHelper){
			SQLiteDatabase database =DBHelper.getReadableDatabase();
			final Cursor c = database.query(SEARCH_HISTORY_TABLE,
					SEARCH_COLUMNS, null,
					null, null, null, SEARCH_ID);
			try{
				while (c.moveToNext()) {
					// Index 1 is the keyword column, following the order of SEARCH_COLUMNS.
					String key=c.getString(1);
					list.add(key);
				}
			}finally{
				// Closes both the cursor and the database, even if reading throws.
				c.close();
				database.close();
			}
			return list;
		}

	}

	public static void clearSearchKeys(Context context){

		if(DBHelper==null){
			DBHelper=new DatabaseHelper(context);
		}
		SQLiteDatabase database=DBHelper.getReadableDatabase();
		// Deletes every row. The autoincrement counter is not reset, so later ids keep rising.
		database.execSQL("delete from "+SEARCH_HISTORY_TABLE);
	}


}
