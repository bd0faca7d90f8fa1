package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The table of local notifications: id, valid (still to be shown), removed, state, content, due
 * time and time added.
 */
public final class LocalNotificationTable extends SQLiteOpenHelper {
	private static final String TABLE = "local_notification";
	/**
	 * Set by open; every query and write needs open to have been called first.
	 */
	private SQLiteDatabase db;

	public LocalNotificationTable(Context context) {
		// Version 1, and onUpgrade does nothing, so raising the version leaves the old table as it
		// is.
		super(context, "jpush_local_notification.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, valid INTEGER, removed INTEGER, state INTEGER,"
				+ " content TEXT, broadcast_time INTEGER, add_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** opens the table, for writing or only reading */
	public void open(boolean writable) {
		db = writable ? getWritableDatabase() : getReadableDatabase();
	}

	/** the rows of that validity due by the given time */
	public Cursor queryDue(int valid, long now) {
		// Times are in milliseconds; rows due exactly at now are included.
		return db.query(TABLE, null, "valid = ? AND broadcast_time <= ?", new String[] { String.valueOf(valid), String.valueOf(now) },
				null, null, null);
	}

	/** the row of that id, if it is not removed (removed = 0) or is (1) */
	public Cursor query(long id, int removed) {
		return db.query(TABLE, null, "id = ? AND removed = ?", new String[] { String.valueOf(id), String.valueOf(removed) },
				null, null, null);
	}

	/** the valid rows due before now + window */
	public Cursor queryDueWithin(long now, long window) {
		// Example: now 1000000 and window 300000 select valid rows due at or before 1300000,
		// overdue ones included.
		return db.query(TABLE, null, "valid = 1 AND broadcast_time <= ?", new String[] { String.valueOf(now + window) },
				null, null, null);
	}

	/** the cursor's row into the holder; an empty cursor leaves the holder without a row */
	public void read(Cursor cursor, LocalNotificationRow holder) {
		// Moves a fresh cursor to its first row; an empty cursor, or one past its end, marks the
		// holder as having no row (id -1, valid 0) and leaves its other fields as they were.
		if (cursor.isBeforeFirst() && !cursor.moveToFirst() || cursor.isAfterLast()) {
			holder.id = -1;
			holder.valid = 0;
			return;
		}
		holder.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
		holder.valid = cursor.getInt(cursor.getColumnIndexOrThrow("valid"));
		holder.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		holder.broadcastTime = cursor.getLong(cursor.getColumnIndexOrThrow("broadcast_time"));
		holder.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
	}

	private static ContentValues values(long id, int valid, int removed, int state, String content, long broadcastTime,
			long addTime) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("valid", valid);
		values.put("removed", removed);
		values.put("state", state);
		values.put("content", content);
		values.put("broadcast_time", broadcastTime);
		values.put("add_time", addTime);
		return values;
	}

	public void insert(long id, int valid, int removed, int state, String content, long broadcastTime, long addTime) {
		// Replacing on conflict lets an insert of an existing id overwrite that row.
		db.insertWithOnConflict(TABLE, null, values(id, valid, removed, state, content, broadcastTime, addTime),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void update(long id, int valid, int removed, int state, String content, long broadcastTime, long addTime) {
		// Every column is written, so callers pass the current values of the columns they keep.
		db.update(TABLE, values(id, valid, removed, state, content, broadcastTime, addTime), "id = ?",
				new String[] { String.valueOf(id) });
	}

	/** removes every row */
	public boolean deleteAll() {
		// The where clause "1" matches every row and makes delete return the number of rows
		// removed.
		return db.delete(TABLE, "1", null) > 0;
	}
}
