/*
 * Stores favourite articles in one SQLite table keyed by a unique aid, through a single helper
 * shared per application context. addCollect inserts an article and reports a duplicate as false;
 * getCollectList reads the rows back newest first as CollectData beans. The table is created only
 * when the database file is first opened.
 */
package cn.lorvaria.dreamjourneyassist.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lorvaria.dreamjourneyassist.data.CollectData;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table: one row per article, newest first.
 */
public class CollectDao extends SQLiteOpenHelper {

	private static CollectDao instance;
	private final Context context;

	private CollectDao(Context context) {
		super(context, "collect.db", null, 1);
		this.context = context;
	}

	public static synchronized CollectDao getInstance(Context context) {
		// Compares by identity against the caller's application context, so every caller sharing
		// that context gets the same helper.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CollectDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE collect (_id INTEGER PRIMARY KEY AUTOINCREMENT, aid TEXT UNIQUE, title TEXT, litpic TEXT, pubdate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saves the article; false when it is saved already.
	 */
	public boolean addCollect(CollectData data) {
		ContentValues values = new ContentValues();
		values.put("aid", data.getAid());
		values.put("title", data.getTitle());
		values.put("litpic", data.getLitpic());
		values.put("pubdate", data.getPubdate());
		// CONFLICT_IGNORE makes a repeated aid insert nothing and return -1, which becomes false;
		// a first save returns the new row id and so true.
		return getWritableDatabase().insertWithOnConflict("collect", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	public List<CollectData> getCollectList() {
		List<CollectData> list = new ArrayList<CollectData>();
		// Ordering by the autoincrement _id descending lists the most recently saved article
		// first.
		Cursor cursor = getReadableDatabase().query("collect", new String[] { "aid", "title", "litpic", "pubdate" },
				null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			CollectData data = new CollectData();
			data.setAid(cursor.getString(0));
			data.setTitle(cursor.getString(1));
			// The table has no short-title column, so the full title fills both fields.
			data.setShortTitle(cursor.getString(1));
			data.setLitpic(cursor.getString(2));
			data.setPubdate(cursor.getString(3));
			list.add(data);
		}
		cursor.close();
		return list;
	}
}
