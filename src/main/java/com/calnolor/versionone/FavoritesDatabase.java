/*
 * Stores favorite video ids in a one-table SQLite database. Each call asks FavoritesDbHelper for a
 * writable database, which creates or upgrades the schema on first use, and then inserts, reads or
 * deletes VideoId rows.
 */
package com.calnolor.versionone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDatabase {

	private SQLiteDatabase database;

	private final Context context;

	private FavoritesDbHelper helper;

	public FavoritesDatabase(Context context) {
		super();
		this.context = context;
		helper = new FavoritesDbHelper(this.context);
	}

	public long addFavorite(String videoId) {
		database = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("VideoId", videoId);

		// With VideoId UNIQUE and CONFLICT_REPLACE, a repeated id replaces its row instead of
		// adding one; the return is the row id, or -1 on failure.
		long status = database.insertWithOnConflict("FAVORITES", null,
		    contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		database.close();
		return status;
	}

	public List<String> getFavoriteIds() {
		List<String> videoIds = new ArrayList<String>();
		database = helper.getWritableDatabase();

		String[] columns = { "VideoId" };
		Cursor c = database.query("FAVORITES", columns, null, null, null, null,
		    null);
		// No ORDER BY is given, so ids come back in whatever order SQLite returns; an empty table
		// gives an empty list.
		while (c.moveToNext()) {
			videoIds.add(c.getString(c.getColumnIndex("VideoId")));
		}
		c.close();
		return videoIds;
	}

	public long removeFavorite(String videoId) {
		database = helper.getWritableDatabase();
		String whereClause = "VideoId =? ";
		String[] whereArgs = new String[] { videoId };

		// Returns the number of rows removed, 0 if the id was not saved; the id is bound as an
		// argument, not pasted into the SQL.
		long status = database.delete("FAVORITES", whereClause, whereArgs);
		database.close();
		return status;
	}

	static class FavoritesDbHelper extends SQLiteOpenHelper {

		private Context context;

		public FavoritesDbHelper(Context context) {

			// Schema version 3; raising it runs onUpgrade on existing installs.
			super(context, "retrofavdatabase", null, 3);
			this.context = context;
		}

		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL("CREATE TABLE FAVORITES (_id INTEGER PRIMARY KEY AUTOINCREMENT, VideoId VARCHAR(255) UNIQUE); ");
			}
			catch (SQLException e) {

				e.printStackTrace();
			}
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion,
		    int newVersion) {
			try {
				// An upgrade drops the table and rebuilds it, so saved favorites are cleared.
				db.execSQL("DROP TABLE IF EXISTS FAVORITES");
				onCreate(db);
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
