package cn.velviren.showfunny.db;

import android.content.Context;

/**
 * 推送消息的存取
 */
public class DataRepo {
	private static DataRepo dataRepo;
	private DataBaseHelper helper;

	private DataRepo(Context context) {
		helper = new DataBaseHelper(context.getApplicationContext());
	}

	public static synchronized DataRepo getInstance(Context context) {
		if (dataRepo == null) {
			dataRepo = new DataRepo(context);
		}
		return dataRepo;
	}

	/**
	 * 一个用户的消息，旧的在前
	 */
	public DataBaseHelper.MessageCursor queryMessage(int uid) {
		return new DataBaseHelper.MessageCursor(helper.getReadableDatabase().query(
				DataBaseHelper.TABLE_MESSAGE, null, DataBaseHelper.COLUMN_UID + " = ?",
				new String[] { String.valueOf(uid) }, null, null, DataBaseHelper.COLUMN_ID + " asc"));
	}

	public void deleteMessage(long messageId, int uid) {
		helper.getWritableDatabase().delete(DataBaseHelper.TABLE_MESSAGE,
				DataBaseHelper.COLUMN_ID + " = ? and " + DataBaseHelper.COLUMN_UID + " = ?",
				new String[] { String.valueOf(messageId), String.valueOf(uid) });
	}
}
