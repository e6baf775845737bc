/*
 * Holds quiz question-and-answer pairs in a SQLite table that is seeded once from a raw text
 * resource when the database file is created, then serves pages of it and substring searches. One
 * instance is shared per process, and both readers turn rows into Answer objects through the same
 * query helper.
 */
package cn.lorvaria.dreamjourneyassist.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.Answer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Quiz answers; the table is filled from res/raw/answers.txt ("question|answer" per line) when the
 * database is first created.
 */
public class SqliteDao extends SQLiteOpenHelper {
	private static SqliteDao instance;
	private Context context;

	private SqliteDao(Context context) {
		super(context, "answers.db", null, 1);
		this.context = context;
	}

	public static synchronized SqliteDao getInstance(Context context) {
		if (instance == null) {
			instance = new SqliteDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table answer (_id integer primary key autoincrement, question text, answer text)");
		// Reading runs inside onCreate, so the rows are inserted together with the new table; the
		// IOException is rethrown unchecked so that creation fails instead of leaving a
		// half-filled table.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.answers), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A limit of 2 splits at the first bar only, so an answer may itself contain bars:
				// "a|b|c" gives question "a" and answer "b|c". A line without a bar is skipped.
				String[] parts = line.split("\\|", 2);
				if (parts.length < 2) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("question", parts[0]);
				values.put("answer", parts[1]);
				db.insert("answer", null, values);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<Answer> getAnswerDatas(int offset, int count) {
		// Returns a page of count rows starting after offset rows in _id order; e.g. offset 20 and
		// count 10 give the 21st to 30th questions.
		return query("select question, answer from answer order by _id limit ? offset ?",
				new String[] { count + "", offset + "" });
	}

	public List<Answer> queryQuestionDatas(String text) {
		// Substring match on the question text; the text is bound as a parameter, but % or _
		// inside it still act as LIKE wildcards.
		return query("select question, answer from answer where question like ? order by _id",
				new String[] { "%" + text + "%" });
	}

	private List<Answer> query(String sql, String[] args) {
		List<Answer> list = new ArrayList<Answer>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(new Answer(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		return list;
	}
}
