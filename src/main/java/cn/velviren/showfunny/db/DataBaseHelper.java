/*
 * SQLite schema for stored push messages: one table keyed by message id, with user id, title and
 * creation time in epoch milliseconds. MessageCursor turns the current row back into a
 * VelvirenMessage.
 */
package cn.velviren.showfunny.db;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.velviren.showfunny.bean.VelvirenMessage;

import java.util.Date;

/**
 * 推送消息的数据库
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "velviren_message.db";
	/**
	 * onUpgrade is empty, so raising this number leaves the existing table as it is.
	 */
	private static final int VERSION = 1;
	static final String TABLE_MESSAGE = "message";
	static final String COLUMN_ID = "_id";
	static final String COLUMN_UID = "uid";
	static final String COLUMN_TITLE = "title";
	static final String COLUMN_CREATE_DATE = "create_date";

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An autoincrement key still accepts explicit ids, which DataRepo supplies.
		db.execSQL("create table " + TABLE_MESSAGE + " (" + COLUMN_ID
				+ " integer primary key autoincrement, " + COLUMN_UID + " integer, "
				+ COLUMN_TITLE + " text, " + COLUMN_CREATE_DATE + " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 每一行是一条消息
	 */
	public static class MessageCursor extends CursorWrapper {

		public MessageCursor(Cursor cursor) {
			super(cursor);
		}

		public VelvirenMessage getMessage() {
			// Columns are looked up by name, so the query must include all four; the date is
			// rebuilt from the stored milliseconds.
			return new VelvirenMessage(getLong(getColumnIndex(COLUMN_ID)),
					getInt(getColumnIndex(COLUMN_UID)), getString(getColumnIndex(COLUMN_TITLE)),
					new Date(getLong(getColumnIndex(COLUMN_CREATE_DATE))));
		}
	}
}
