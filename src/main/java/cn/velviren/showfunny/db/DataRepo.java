package cn.velviren.showfunny.db;

import android.content.Context;

/**
 * 推送消息的存取
 */
public class DataRepo {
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
		if (dataRepo == null || dataRepo.context != context.getApplicationContext()) {
			dataRepo = new DataRepo(context.getApplicationContext());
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
