/*
 * Counts how often each app feature is used and uploads the counts. sendUserLog turns a string
 * resource into a function code and always records one more use through saveUserLog. When the
 * network is available and the stored "userlogdate" is yesterday or earlier, it then reads every
 * stored row and passes them to sendUserLogToServer. sendUserLogToServer builds a timestamped,
 * MD5-signed JSON body and hands it to Business. Callers use the single instance from getInstance.
 */
package cn.velviren.showfunny.userlog;

import android.content.Context;
import android.text.TextUtils;

import cn.velviren.showfunny.bean.UserLogBean;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.MD5Util;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLog
{

	private UserLog()
	{
	}

	private static UserLog userLog = null;

	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both passed the first check from each creating an instance.
	 */
	public static UserLog getInstance()
	{
		if (userLog == null)
		{
			synchronized (UserLog.class)
			{
				if (userLog == null)
					userLog = new UserLog();

			}
		}

		return userLog;
	}

	public void sendUserLog(int rId, Context ctx)
	{
		if (ctx != null)
		{
			try
			{
				// The resource text is the function id stored in the database; an empty string
				// records nothing.
				String funCode = ctx.getString(rId);
				if (!TextUtils.isEmpty(funCode))
				{
					DbUtils dbUtils = DbUtils.create(ctx);
					// 检查当前网络状况
					if (Utils.isNetWorkAvailable(ctx))
					{
						// 上次上传日期是当天的话，走n+1保存逻辑；否则发送给服务器
						String lastDate = (String) SPUtils.get(ctx,
								"userlogdate", "");
						// On the first call there is no stored date, so today is saved and used as
						// the last upload date.
						if (TextUtils.isEmpty(lastDate))
						{
							SPUtils
									.put(ctx, "userlogdate",
											Constant.getToday());
							lastDate = Constant.getToday();
						}
						if (!TextUtils.isEmpty(lastDate)
								&& Constant.isYesterdayOrMore(lastDate,
										Constant.getToday()))
						{
							// 查询本地数据库，对相应的功能进行+1操作，然后同步到服务器
							saveUserLog(funCode, ctx);
							// Rows are read after the +1, so the use being recorded now is part of
							// the upload.
							List<UserLogBean> listUserLog = dbUtils
									.findAll(UserLogBean.class);
							sendUserLogToServer(listUserLog, ctx);
						}
						else
						{
							saveUserLog(funCode, ctx);
						}
					}
					else
					{
						// 如果没有网络，保存至数据库：查询数据库当前是否有相关的function id，有则+1，没有则插入
						saveUserLog(funCode, ctx);
					}

				}
			}
			catch (Exception e)
			{
				// Any failure, including a missing resource id, is only printed; the caller never
				// sees it.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Looks up rows with this functionId. If there is exactly one, its count goes up by one (3
	 * becomes 4). If there are none, a new row is inserted. If there is more than one, a further
	 * new row is also inserted.
	 */
	private void saveUserLog(String fId, Context ctx)
	{
		DbUtils dbUtils = DbUtils.create(ctx);
		try
		{
			// 查询数据库是否已有该功能记录
			List<UserLogBean> listUserLog = dbUtils.findAll(Selector.from(
					UserLogBean.class).where("functionId", "=", fId));
			if (listUserLog != null && listUserLog.size() == 1)
			{
				UserLogBean temp = listUserLog.get(0);
				temp.setCount(temp.getCount() + 1);// 更新count
				// 存在直接更新数据
				dbUtils.saveOrUpdate(temp);
			}
			else
			// 不存在直接插入数据
			{
				UserLogBean userLog = new UserLogBean(fId,
						Constant.getToday(), ctx);
				dbUtils.save(userLog);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// 将本地缓存发送给服务器
	public void sendUserLogToServer(List<UserLogBean> listUserLog, Context ctx)
	{
		Long timeMillis = new Date().getTime();
		String key = "YOUR_SIGN_KEY";
		// The signature is the MD5 of the millisecond timestamp followed by the key string, and
		// the same timestamp is sent as "timer".
		String sign = new StringBuilder().append(timeMillis.toString())
				.append(key).toString();
		JSONObject jsonObject = new JSONObject();
		try
		{
			String md5Sign = MD5Util.MD5(sign);
			jsonObject.put("timer", timeMillis);
			jsonObject.put("sign", md5Sign);
			// data
			JSONArray array = new JSONArray();
			// Each stored row becomes one object in "data"; a null list throws here, and the catch
			// below prints it without sending.
			for (UserLogBean u : listUserLog)
			{
				JSONObject temp = new JSONObject();
				temp.put("functionId", u.getFunctionId());
				temp.put("useDate", u.getUseDate());
				temp.put("machineId", u.getMachine_id());
				temp.put("user_machine_info", u.getUser_machine_info());
				temp.put("appversion", u.getAppversion());
				temp.put("machineversion", u.getMachineversion());
				temp.put("osversion", u.getOsversion());
				temp.put("count", u.getCount());
				array.put(temp);
			}
			jsonObject.put("data", array);
			Business.getInstanc(ctx).sendUserLog(ctx, jsonObject, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
