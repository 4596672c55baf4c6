// Stands in for the Umeng social SDK's authorisation store (not served): which platforms the
// local account is signed in to, kept in the app's preferences.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE);
	}

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return prefs(context).contains(platform.name());
	}

	public static String getAccessToken(Context context, SHARE_MEDIA platform) {
		return prefs(context).getString(platform.name(), null);
	}

	public static void saveAccessToken(Context context, SHARE_MEDIA platform, String token) {
		prefs(context).edit().putString(platform.name(), token).commit();
	}

	public static void remove(Context context, SHARE_MEDIA platform) {
		prefs(context).edit().remove(platform.name()).commit();
	}
}
