/*
 * Holds app-wide helpers: constants for material requests and pose categories, and wrappers around
 * the UMeng social SDK for binding accounts and sharing. It also stores request timestamps through
 * SPUtils, reads device information, and queries the media store for picked, latest and new camera
 * images. Every share goes through one private postShare path, which reports start, success or
 * failure to a ShareCallback. Binding stores the platform's state with SettingsPerf and updates a
 * TextView. The class keeps no mutable state of its own.
 */
package cn.velviren.showfunny.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class Constant {
	/** 素材请求的参数名和取值 */
	public static final String DATATIME = "datetime";
	public static final String SPECIFY = "specify";
	public static final String POSE = "pose";
	public static final String STICKER = "sticker";
	public static final String EFFECT = "effect";
	public static final String DATE = "date";

	/** 姿势的分类 */
	public static final String Freeman = "趣拍";
	public static final String Lovers = "情侣拍";
	public static final String Hand = "手拍";
	public static final String Monopod = "杆拍";
	public static final String Assist = "他拍";
	public static final String Recent = "最近";

	/** 素材的上次请求时间，Controller按这些键读取 */
	private static final String POSE_TIME = "poserequest_time";
	private static final String STICKER_TIME = "stickerrequest_time";
	private static final String EFFECT_TIME = "effect_time";
	/**
	 * Colors for getRandomBackGround; the index uses the array length, so entries can be added or
	 * removed freely.
	 */
	private static final int[] BACKGROUNDS = { 0xFFF7B6C9, 0xFFB6D8F7, 0xFFC9F7B6, 0xFFF7E3B6,
			0xFFD9C9F7 };

	/** 声波遥控的指令 */
	public enum SOUND_ACTION {
		BUTTON_STOP, BUTTON_RIGHT, BUTTON_UP, BUTTON_LEFT, BUTTON_DOWN, BUTTON_YES
	}

	/**
	 * postShare calls startShare before posting, then completeShare on result code 200 or
	 * shareFail otherwise; each call receives the SHARE_MEDIA enum name, such as "SMS".
	 */
	public interface ShareCallback {
		void startShare(String platform);

		void completeShare(String platform);

		void shareFail(String platform);
	}

	/**
	 * True when the package manager knows the name; a NameNotFoundException means the package is
	 * not installed.
	 */
	public static boolean isInstalledPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 绑定第三方帐号，成功后记下绑定并显示"已绑定"
	 */
	public static void doOauthVerify(final Activity activity, SHARE_MEDIA media,
			UMSocialService mController, final TextView textView) {
		// Success requires a non-empty "uid" in the returned bundle; only then is the flag stored
		// under platform.name() and the label changed. Cancel does nothing, so the label and the
		// stored flag stay as they were.
		mController.doOauthVerify(activity, media, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					SettingsPerf.setauth(activity, platform.name(), true);
					textView.setText(R.string.binding);
				} else {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * 解除绑定，成功后显示"未绑定"
	 */
	public static void deleteOauth(final Activity activity, final SHARE_MEDIA media,
			UMSocialService mController, final TextView textView) {
		mController.deleteOauth(activity, media, new SocializeClientListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				// Only status 200 clears the stored flag and changes the label; any other status
				// leaves both unchanged and shows no message.
				if (status == 200) {
					SettingsPerf.setauth(activity, media.name(), false);
					textView.setText(R.string.unbind);
				}
			}
		});
	}

	/**
	 * 分享链接：标题、题图和链接
	 */
	public static void shareUrlPostShare(Activity activity, UMSocialService mController,
			SHARE_MEDIA media, String url, String title, ShareCallback callback, String titleImage) {
		// The text and image are set on the controller before postShare posts, so this order must
		// stay.
		mController.setShareContent(title);
		UMImage image = new UMImage(activity, titleImage);
		image.setTitle(title);
		image.setTargetUrl(url);
		mController.setShareMedia(image);
		postShare(activity, mController, media, callback);
	}

	/**
	 * 分享本地的图片
	 */
	public static void sharePagePostShare(Activity activity, UMSocialService mController,
			SHARE_MEDIA media, String path, ShareCallback callback) {
		// Sets only the image; no share text is set here.
		mController.setShareMedia(new UMImage(activity, path));
		postShare(activity, mController, media, callback);
	}

	private static void postShare(Activity activity, UMSocialService mController,
			SHARE_MEDIA media, final ShareCallback callback) {
		callback.startShare(media.name());
		// Only onComplete reports back; onStart is empty because startShare has already run.
		mController.postShare(activity, media, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					callback.completeShare(platform.name());
				} else {
					callback.shareFail(platform.name());
				}
			}
		});
	}

	/**
	 * 邀请好友(下载链接)或把用户B推荐给好友
	 */
	public static void goFriendsList(final Activity activity, UMSocialService mController,
			SHARE_MEDIA media, boolean isRecommend, String userBName, String userBImage,
			String userBId) {
		// Both variants use the same download link. Only a recommendation attaches user B's image,
		// and only success gives feedback.
		String url = Contsant.appendRequesturl(activity, R.string.share_dowonload);
		if (isRecommend) {
			mController.setShareContent(activity.getString(R.string.recommend_text, userBName, url));
			mController.setShareMedia(new UMImage(activity, userBImage));
		} else {
			mController.setShareContent(activity.getString(R.string.invite_text, url));
		}
		mController.postShare(activity, media, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(activity, R.string.share_ok, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 用短信邀请好友或推荐用户B
	 */
	public static void goShareSms(Activity activity, UMSocialService mController,
			boolean isRecommend, String userBName, String userBImage, String userBId) {
		goFriendsList(activity, mController, SHARE_MEDIA.SMS, isRecommend, userBName,
				userBImage, userBId);
	}

	public static void setPoseRequestTime(Context context) {
		// Times are stored as "yyyy-MM-dd HH:mm:ss" strings, so read them back with a String
		// default.
		SPUtils.put(context, POSE_TIME, getNow());
	}

	public static void setStickerRequestTime(Context context) {
		SPUtils.put(context, STICKER_TIME, getNow());
	}

	public static void setEffectRequestTime(Context context) {
		SPUtils.put(context, EFFECT_TIME, getNow());
	}

	private static String getNow() {
		// A fresh SimpleDateFormat is made on each call, since instances are not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 日志上传成功的日期
	 */
	public static void updateLogDate(Context context) {
		SPUtils.put(context, "userlogdate", getToday());
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 两个yyyy-MM-dd的日期，last在today的前一天或更早
	 */
	public static boolean isYesterdayOrMore(String last, String today) {
		// Plain string order matches date order because every field is fixed-width and
		// zero-padded: day "09" sorts before "10". Equal strings give false.
		return last.compareTo(today) < 0;
	}

	public static String getAndroidIp(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in enumeration order and skips IPv6; if
			// none is found or anything throws, the result is "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersion(Context context) {
		try {
			// The versionName from the manifest, or "" if the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 随机的一种对话框背景色
	 */
	public static Drawable getRandomBackGround(Context context) {
		// Each call draws uniformly from BACKGROUNDS with a new Random.
		return new ColorDrawable(BACKGROUNDS[new Random().nextInt(BACKGROUNDS.length)]);
	}

	/**
	 * 相册返回的图片的文件路径: 媒体库DATA列的第一行，查不到时返回null
	 */
	public static String getPickedImagePath(Context context, Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A null cursor, an empty result or a missing DATA column each give null; the finally
			// block closes the cursor on every path.
			return cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 媒体库里最新的一张图片，没有时返回null
	 */
	public static Media getLatestMedia(Context context) {
		// Sorts by newest DATE_ADDED first, with _ID breaking ties, so the first row is the latest
		// image; columns 0 and 1 follow the projection order, _ID then DATA.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID
						+ " DESC");
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// The content URI is built by appending the row id to the external images URI.
			return new Media(ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
					cursor.getString(1));
		} finally {
			cursor.close();
		}
	}

	/**
	 * 拍照的输出文件
	 */
	public static File getOutputMediaFile(Context context) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		// mkdirs returns false when the folder already exists, which is fine; the file itself is
		// not created here.
		dir.mkdirs();
		// Names have one-second precision, so two captures in the same second get the same path.
		return new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
				+ ".jpg");
	}
}
