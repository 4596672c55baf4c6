/*
 * Single shared store for push messages on top of DataBaseHelper: it queries one user's messages
 * in id order, inserts with the message's own id, and deletes by id and user together.
 */
package cn.velviren.showfunny.db;

import android.content.ContentValues;
import android.content.Context;

import cn.velviren.showfunny.bean.VelvirenMessage;

/**
 * 推送消息的存取
 */
public class DataRepo {
	/**
	 * Replaced when a call arrives with a different application context.
	 */
	private static DataRepo dataRepo;
	private Context context;
	private DataBaseHelper helper;

	private DataRepo(Context context) {
		this.context = context;
		helper = new DataBaseHelper(context);
	}

	/**
	 * 每个应用(Application)一个
	 */
	public static synchronized DataRepo getInstance(Context context) {
		// Holding the application context keeps activity contexts out of this long-lived object; a
		// new instance opens a new helper.
		if (dataRepo == null || dataRepo.context != context.getApplicationContext()) {
			dataRepo = new DataRepo(context.getApplicationContext());
		}
		return dataRepo;
	}

	/**
	 * 一个用户的消息，旧的在前
	 */
	public DataBaseHelper.MessageCursor queryMessage(int uid) {
		// The caller owns the returned cursor and must close it.
		return new DataBaseHelper.MessageCursor(helper.getReadableDatabase().query(
				DataBaseHelper.TABLE_MESSAGE, null, DataBaseHelper.COLUMN_UID + " = ?",
				new String[] { String.valueOf(uid) }, null, null, DataBaseHelper.COLUMN_ID + " asc"));
	}

	/**
	 * 存一条推送来的消息, 用它自己的 id
	 */
	public void insertMessage(VelvirenMessage message) {
		ContentValues values = new ContentValues();
		// The row id comes from the message; inserting an id already present fails, which
		// SQLiteDatabase.insert reports by returning -1 rather than throwing.
		values.put(DataBaseHelper.COLUMN_ID, message.getId());
		values.put(DataBaseHelper.COLUMN_UID, message.getUid());
		values.put(DataBaseHelper.COLUMN_TITLE, message.getTitle());
		values.put(DataBaseHelper.COLUMN_CREATE_DATE, message.getCreateDate().getTime());
		helper.getWritableDatabase().insert(DataBaseHelper.TABLE_MESSAGE, null, values);
	}

	public void deleteMessage(long messageId, int uid) {
		// Both id and uid must match; with no match nothing is deleted.
		helper.getWritableDatabase().delete(DataBaseHelper.TABLE_MESSAGE,
				DataBaseHelper.COLUMN_ID + " = ? and " + DataBaseHelper.COLUMN_UID + " = ?",
				new String[] { String.valueOf(messageId), String.valueOf(uid) });
	}
}
