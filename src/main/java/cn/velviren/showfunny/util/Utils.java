/*
 * Small helpers for network state, email checks, timestamp file names and dp conversion.
 */
package cn.velviren.showfunny.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service or no active network gives false.
		return info != null && info.isConnected();
	}

	/**
	 * 不是邮箱地址时提示用户
	 */
	public static boolean isEmail(String email, Context context) {
		if (email != null && EMAIL.matcher(email.trim()).matches()) {
			return true;
		}
		// The Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 用作上传文件名的一部分，精确到毫秒
	 */
	public static String getStringDate(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtils.dip2px(context, dpValue);
	}
}
