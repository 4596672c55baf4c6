// Stands in for the Umeng social SDK's share and sign-in service (not served): sign-in authorises
// the local account of the platform (uid "local_<platform>", name "Local <PLATFORM>"), share
// reports success; callbacks come on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	public static final int STATUS_OK = 200;
	/** getPlatformInfo for a platform not signed in to. */
	public static final int STATUS_NO_OAUTH = -101;

	private final SocializeEntity entity;
	private final Map<SHARE_MEDIA, String> appWebSites = new HashMap<SHARE_MEDIA, String>();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
		appWebSites.put(platform, url);
	}

	/**
	 * Content and media set here are only stored, and no share in this stub reads them, whereas
	 * the SDK sends them to the platform.
	 */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void directShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, STATUS_OK, entity);
			}
		});
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		directShare(context, platform, listener);
	}

	public void doOauthVerify(final Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				// No platform is contacted: the token is made up and stored locally, where the SDK
				// gets one from the platform.
				String token = "local_token_" + uid(platform);
				OauthHelper.saveAccessToken(context, platform, token);
				Bundle value = new Bundle();
				value.putString("uid", uid(platform));
				value.putString("access_token", token);
				listener.onComplete(value, platform);
			}
		});
	}

	/** The local account's profile, under the keys each platform's answer uses. */
	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform, final UMDataListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				String token = OauthHelper.getAccessToken(context, platform);
				if (token == null) {
					listener.onComplete(STATUS_NO_OAUTH, null);
					return;
				}
				// The SDK fetches this profile from the platform, but here every field is fixed
				// and the image URLs are empty.
				String name = "Local " + platform.name();
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", uid(platform));
				info.put("unionid", uid(platform));
				info.put("screen_name", name);
				info.put("nickname", name);
				info.put("gender", platform == SHARE_MEDIA.QQ ? "男" : "1");
				info.put("sex", "1");
				info.put("profile_image_url", "");
				info.put("headimgurl", "");
				info.put("location", "");
				info.put("access_token", token);
				listener.onComplete(STATUS_OK, info);
			}
		});
	}

	public void deleteOauth(final Context context, final SHARE_MEDIA platform, final SocializeClientListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				OauthHelper.remove(context, platform);
				listener.onComplete(STATUS_OK, entity);
			}
		});
	}

	private static String uid(SHARE_MEDIA platform) {
		return "local_" + platform.name().toLowerCase();
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
