/*
 * Turns JPush broadcasts into app actions: a received notification becomes a stored message for
 * the current user, and an opened notification launches the message list. Any other action is
 * ignored.
 */
package cn.velviren.showfunny.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.bean.VelvirenMessage;
import cn.velviren.showfunny.db.DataRepo;
import cn.velviren.showfunny.message.MessageActivity;

import org.json.JSONObject;

import java.util.Date;

/**
 * JPush 的广播: 收到的通知存为当前用户的消息, 用它的附加字段 {"messageId": ...} 带来的服务器消息 id
 * (消息页面按这个 id 打开); 点开通知打开消息列表
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			try {
				// Missing or non-JSON extras, or a messageId that is not a number, throw here; the
				// catch logs the error and nothing is stored.
				long messageId = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).getLong("messageId");
				int uid = Integer.valueOf(User.getInstance(context).getUserId());
				DataRepo.getInstance(context).insertMessage(new VelvirenMessage(messageId, uid,
						intent.getStringExtra(JPushInterface.EXTRA_ALERT), new Date()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent list = new Intent(context, MessageActivity.class);
			// Needed because a receiver's context has no activity task to start into.
			list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(list);
		}
	}
}
