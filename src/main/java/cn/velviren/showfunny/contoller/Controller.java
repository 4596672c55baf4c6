/*
 * Turns UI requests into JSON parameter objects and hands each one to the shared Business instance
 * together with one DisplayCallback, which wraps every result into a Message for the Handler given
 * at construction. Most request methods follow the same path: resolve a user id, fill a
 * JSONObject, then call the matching Business method, with the Message's what field telling the
 * Handler which request produced the result. User ids come from two sources. One is the int
 * preference "user" (default 0). The other is a tourist check that substitutes the string "350"
 * for User.getInstance(...).getUserId(). Results reach the UI only through mHandler, so a null
 * Handler makes every request fire-and-forget.
 */
package cn.velviren.showfunny.contoller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.velviren.showfunny.bean.CirclePerson;
import cn.velviren.showfunny.bean.DownSticker;
import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.bean.SavePhoto;
import cn.velviren.showfunny.bean.SavePhotoV4;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.util.BitmapUtils;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.MD5Util;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.utils.Log;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责界面和业务逻辑进行交互
 * 
 */
public class Controller {
	/**
	 * Context passed to every Business call and used for every SPUtils and SettingsPerf read.
	 */
	private Context mContext;
	/**
	 * Obtained once in the constructor through Business.getInstanc; it is public, so callers can
	 * also invoke Business directly with their own callbacks.
	 */
	public Business business;
	/**
	 * Receiver of all results; it is set only in the constructor, and a null value makes the
	 * callback drop every result.
	 */
	private Handler mHandler = null;

	/***
	 * 从网络请求数据后的回调，把结果转发给Handler
	 */
	private DisplayCallback callback = new DisplayCallback() {

		@Override
		public void displayResult(int key, Object result) {
			// Without a Handler the result is discarded silently. Otherwise a pooled Message is
			// filled with the request key as what and the untyped result as obj, and sendMessage
			// delivers it on the Handler's own thread, so Business may call this from any thread.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = key;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Must be called before any request method, because business is assigned here and every
	 * request dereferences it.
	 */
	public Controller(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		business = Business.getInstanc(context);
	}

	/**
	 * Business receives this single implementation for every request, so the only way the Handler
	 * can tell results apart is the key each Business method passes.
	 */
	public interface DisplayCallback {
		/**
		 * 如果有多个异步请求，请用key区分
		 * 
		 * @param key
		 *            请用此字段区分是哪一个请求
		 * @param result
		 *            如果返回JSON数据，请换算成相应的对象，再用结果传回去
		 */
		public void displayResult(int key, Object result);
	}

	/**
	 * 获取分享的标题
	 */

	public void getShareTitleAndImg(String id) {
		// Request body is just {"id": id}; the Business call sits inside the try, so if the put
		// fails nothing is sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			business.getShareTitle(mContext, jsonObject, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pose, sticker and effect refreshes share one shape: a stored timestamp under DATATIME plus a
	 * SPECIFY value naming the kind; only the preference key and SPECIFY differ.
	 */
	public void getNewPose() {
		String requestTime = (String) SPUtils
				.get(mContext, "poserequest_time", "");
		// A null or empty stored time becomes "", which keeps DATATIME in the body; org.json's put
		// with a null value would remove the key instead.
		if (requestTime == null || requestTime.length() <= 0) {
			requestTime = "";
		}

		JSONObject jsonObject = new JSONObject();
		try {
			// userId here is the fixed string "11", not the stored user preference.
			jsonObject.put("userId", "11");
			jsonObject.put(Constant.DATATIME, requestTime);
			jsonObject.put(Constant.SPECIFY, Constant.POSE);
			business.getNewPose(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xhc", e.getMessage());
		}
	}

	/**
	 * Reads the same "stickerrequest_time" preference as getNewSticker but writes it under the
	 * literal key "datetime" with no null normalization. Any exception is swallowed without
	 * logging, and the request is then not sent.
	 */
	public void isNewState() {
		String requestTime = (String) SPUtils
				.get(mContext, "stickerrequest_time", "");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", "11");
			jsonObject.put("datetime", requestTime);
			business.getNewState(mContext, jsonObject, callback);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取我的个人数据
	 */
	public void getMyData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The int preference is concatenated into a string, so user 42 is sent as "42"; a
			// stored value of another type fails the Integer cast and is caught below, skipping
			// the request.
			int userId = (Integer) SPUtils.get(mContext, "user", 0);
			jsonObject.put("userid", userId + "");
			business.getMyData(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xhc", e.getMessage());
		}
	}

	/**
	 * 获取我的照片墙
	 */
	public void getMyPhoto(String date, int page, int pageCount) {
		JSONObject jsonObject = new JSONObject();
		// The preference is read before the try, so a failed cast here reaches the caller instead
		// of being logged.
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		try {
			// userid goes out as a JSON number here, unlike getMyData, which sends it as a string.
			jsonObject.put("userid", userId);
			jsonObject.put(Constant.DATE, date);
			// Paging is expressed as a page number plus a page size, not the from/end window used
			// by the feed requests further down.
			jsonObject.put("pagenum", page);
			jsonObject.put("pagecolumn", pageCount);
			business.getMyPhoto(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xhc", e.getMessage());
		}
	}
	/**
	 * 获取我的照片数量
	 */
	public void getMyPhotoNum(String date) {
		JSONObject jsonObject = new JSONObject();
		// Same parameters as getMyPhoto without the paging fields; the count arrives through the
		// callback like any other result.
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		try {
			jsonObject.put("userid", userId);
			jsonObject.put(Constant.DATE, date);
			business.getMyPhotoNum(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xhc", e.getMessage());
		}

	}
	/**
	 * 只构造参数，不发起请求
	 */
	public void getMyPhoto(String url) {
		JSONObject jsonObject = new JSONObject();
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		try {
			jsonObject.put("userid", userId);
			
		} catch (Exception e) {
		}

	}

	/**
	 * 获取贴纸数据
	 */
	public void getNewSticker() {
		// Same flow as getNewPose, but it uses the sticker timestamp preference and
		// Constant.STICKER as the SPECIFY value.
		String requestTime = (String) SPUtils.get(mContext, "stickerrequest_time",
				"");
		if (requestTime == null || requestTime.length() <= 0) {
			requestTime = "";
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", "11");
			jsonObject.put(Constant.DATATIME, requestTime);
			jsonObject.put(Constant.SPECIFY, Constant.STICKER);
			business.getNewSticker(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xhc", e.getMessage());
		}
	}

	/**
	 * 获取高级特效
	 */
	public void getEffect() {

		// Effects keep their own "effect_time" preference, so refreshing effects does not depend
		// on the pose or sticker timestamps.
		String requestTime = (String) SPUtils.get(mContext, "effect_time", "");
		if (requestTime == null || requestTime.length() <= 0) {
			requestTime = "";
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", "11");
			jsonObject.put(Constant.DATATIME, requestTime);
			jsonObject.put(Constant.SPECIFY, Constant.EFFECT);
			business.getEffect(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Business call is outside the try, so the feedback is sent even if a put failed, carrying
	 * only the keys written before the failure. The phone number travels under
	 * "affiliationTextFieldWay".
	 */
	public void subMitFeedback(String str, String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("affiliationTextFieldWay", phone);
			jsonObject.put("content", str);
			jsonObject.put("appKey", "YOUR_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.subFeedback(mContext, jsonObject, callback);
	}

	public void downloadDefaultPose() {
	}

	/**
	 * 首页使用图片上传
	 */
	public void uploadHeaderImage(final Bitmap btp) {
		JSONObject jsonObject = new JSONObject();
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		// The whole bitmap is Base64-encoded into a string before the try and embedded in the JSON
		// body, so request size grows with the image.
		String filestream = BitmapUtils.bitmapToBase64(btp);
		try {
			jsonObject.put("userid", userId);
			jsonObject.put("filestream", filestream);
			business.uploadHeaderImage(mContext, jsonObject, callback);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 上传照片
	 */
	public void uploadImage(final Bitmap btp) {
		// The sign key is only mixed into the MD5 sign and is never put into the request itself.
		JSONObject jsonObject = new JSONObject();
		String appKey = "YOUR_SIGN_KEY";
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		String filestream = BitmapUtils.bitmapToBase64(btp);
		String comeFrom="android";
		String photoDesc="come from qusaisai";
		// The sign input is userId, comeFrom, photoDesc and the sign key joined in that order with
		// no separators. For user 42 that begins "42androidcome from qusaisai", followed by the
		// key. Changing any of these values or their order changes the sign.
		String verifySign=userId+comeFrom+photoDesc+appKey;
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("filestream", filestream);
			jsonObject.put("comeFrom",comeFrom);
			jsonObject.put("photoDesc", photoDesc);
			verifySign=MD5Util.MD5(verifySign);
			jsonObject.put("sign", verifySign);
			business.uploadImage(mContext, jsonObject, callback);
		} catch (Exception e) {
			Log.e("xhc","controller uploadImage "+e.getMessage());
		}
	}

	/**
	 * Appends each byte's signed decimal value with no separator, so {1, -2} becomes "1-2"; {1,
	 * 23} and {12, 3} both yield "123".
	 */
	private static String getString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(b[i]);
		}
		return sb.toString();
	}

	/**
	 * 获取上传到七牛的token
	 */
	public void getUploadtoken(String bucketName) {
		// The Business call sits after the try, so the token request is sent even if a put fails.
		JSONObject jsonObject = new JSONObject();
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		try {
			jsonObject.put("bucketName", bucketName);
			jsonObject.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.getUploadtoken(mContext, jsonObject, callback);
	}

	/**
	 * 上传照片到七牛服务器 token key
	 */
	public void uploadPictureQiniu(Bitmap btp, String key, String token) {
		// No JSON is built; the bitmap, key and token go straight to Business, with the callback
		// as the first argument.
		business.uploadPictureQiniu(callback, btp, key, token);// 上传图片
	}

	public void uploadHeaderPictureQiniu(Bitmap btp, String key, String token) {
		// Same pass-through as uploadPictureQiniu but routed to Business's header-image upload.
		business.uploadHeaderPictureQiniu(callback, btp, key, token);// 上传图片
	}

	/**
	 * 保存照片
	 */
	public void savePhoto(SavePhoto savePhoto) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Unlike most requests, userId comes from the SavePhoto bean rather than from
			// preferences or User.
			jsonObject.put("comeFrom", savePhoto.getComeFrom());
			jsonObject.put("photoPath", savePhoto.getPhotoPath());
			jsonObject.put("userId", savePhoto.getUserid());
			if (savePhoto.getStickers() != null
					&& savePhoto.getStickers().size() > 1) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < savePhoto.getStickers().size(); i++) {
					jsonArray.put(savePhoto.getStickers().get(i));
				}
				jsonObject.put("stickers", jsonArray);
			}
			jsonObject.put("photoDesc", savePhoto.getPhotoDesc());
			jsonObject.put("thumbnailPhotoPath",
					savePhoto.getThumbnailPhotoPath());

			// Labels go under "pms" and circled persons under "ppms"; a null or empty list leaves
			// its key out entirely.
			if (savePhoto.getLables() != null
					&& savePhoto.getLables().size() > 0) {// 标签
				JSONArray jsonArray = getLablesJson(savePhoto.getLables());
				jsonObject.put("pms", jsonArray);
			}
			
			if (savePhoto.getCirclPersons() != null
					&& savePhoto.getCirclPersons().size() > 0) {// 标人
				JSONArray jsonArray = getCirclPersonsJson(savePhoto
						.getCirclPersons());
				jsonObject.put("ppms", jsonArray);
			}
			
			// For any non-empty list this writes "stickers" last, replacing an earlier value, so
			// the array sent always holds name/type objects built by getStickers.
			if (savePhoto.getStickers() != null
					&& savePhoto.getStickers().size() > 0) {// 贴纸
				JSONArray jsonArray = getStickers(savePhoto.getStickers());
				jsonObject.put("stickers", jsonArray);
			}

			// The full request, including every nested array, is printed to standard output before
			// sending.
			System.out.println("-->cjsonObject:" + jsonObject);
			business.savePhoto(mContext, jsonObject, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Reduced variant for SavePhotoV4 beans: no comeFrom, photoDesc, labels or circled persons,
	 * and it calls savePhotoVd4 instead of savePhoto.
	 */
	public void savePhoto(SavePhotoV4 savePhoto) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("photoPath", savePhoto.getPhotoPath());
			jsonObject.put("userId", savePhoto.getUserid());
			if (savePhoto.getStickers() != null
					&& savePhoto.getStickers().size() > 1) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < savePhoto.getStickers().size(); i++) {
					jsonArray.put(savePhoto.getStickers().get(i));
				}
				jsonObject.put("stickers", jsonArray);
			}
			
			jsonObject.put("thumbnailPhotoPath",
					savePhoto.getThumbnailPhotoPath());

			// As in the other savePhoto, this final write to "stickers" replaces any earlier one
			// whenever the list is non-empty.
			if (savePhoto.getStickers() != null
					&& savePhoto.getStickers().size() > 0) {// 贴纸
				JSONArray jsonArray = getStickers(savePhoto.getStickers());
				jsonObject.put("stickers", jsonArray);
			}
			
			System.out.println("-->cjsonObject:" + jsonObject);
			business.savePhotoVd4(mContext, jsonObject, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each sticker is reduced to its name and type in list order; an empty list yields an empty
	 * array, and a null list throws NullPointerException.
	 */
	private JSONArray getStickers(List<Sticker> stickers) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < stickers.size(); i++) {
			Sticker sticker = stickers.get(i);
			JSONObject jobj = new JSONObject();
			jobj.put("stickerName", sticker.getStickerName());
			jobj.put("stickerType", sticker.getStickerType());
			jsonArray.put(jobj);
		}

		return jsonArray;

	}

	/**
	 * Each entry's personInfo is a nested object serialized with toString, so the server receives
	 * a JSON string inside the JSON rather than an object.
	 */
	private JSONArray getCirclPersonsJson(List<CirclePerson> circlPersons) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < circlPersons.size(); i++) {
			CirclePerson circle = circlPersons.get(i);
			JSONObject jobj = new JSONObject();
			jobj.put("fansId", circle.getFansId());
			jobj.put("personDesc", circle.getContend());
			JSONObject personInfo=new JSONObject();
			// Only getIsBottom() == 1 yields "down"; 0 or any other value yields "top".
			if(circle.getIsBottom()==1){
				personInfo.put("direction", "down");
			}else{
				personInfo.put("direction", "top");
			}
			// origin is "x,y" built by string concatenation, so x 120 and y 45 become "120,45".
			personInfo.put("origin", circle.getX()+","+circle.getY()+"");
			personInfo.put("scale", circle.getScale());
			
			jobj.put("personInfo", personInfo.toString());
			jsonArray.put(jobj);
		}
		return jsonArray;
	}

	private JSONArray getLablesJson(List<Lable> lables) throws JSONException {

		System.out.println("lables.size" + lables.size());
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < lables.size(); i++) {
			Lable lable = lables.get(i);
			JSONObject jobj = new JSONObject();
			// origin is written twice: at the top level of the entry and again inside the markInfo
			// string below.
			jobj.put("origin", lable.getX() + "," + lable.getY());
			jobj.put("markDesc", lable.getLableName());
			String direction ;
			// Only getIsLeft() == 1 yields "left"; every other value yields "right".
			if (lable.getIsLeft() == 1) {
				direction = "left";
			}else{
				direction = "right";
			}
			
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("origin",lable.getX()+","+lable.getY());
			jsonObject.put("contend", lable.getLableName());
			jsonObject.put("direction", direction);
			// markInfo carries origin, the label name under "contend" and the direction as a
			// serialized JSON string, not as a nested object.
			jobj.put("markInfo", jsonObject.toString());
			jsonArray.put(jobj);
		}

		System.out.println("arrary:" + jsonArray);

		return jsonArray;

	}

	
	/**************************************************
	 * 首页请求接口
	 ***********************************************/
	/*
	 * form 获取的照片的起始位置；end 获取的照片的结束位置；
	 */
	public void getgetFunListPhoto(int form, int end, String searchWhere) {
		// 请求首页数据
		JSONObject jsonObject = new JSONObject();
		try {
			// from and end are sent as strings, so form 0 and end 20 become "0" and "20".
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
			String userId = "";
			// Tourist mode sends the fixed string "350" instead of the logged-in user's id; this
			// same branch repeats in most methods below.
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			// TextUtils.isEmpty is true for both null and "", so searchWhere appears only when it
			// has content.
			if (!TextUtils.isEmpty(searchWhere)) {
				jsonObject.put("searchWhere", searchWhere);
			}
			// Writes "from" again with the same value it already holds, so the body is unchanged.
			jsonObject.put("from", String.valueOf(form));
			// This Business method takes the callback before the JSON, unlike most others.
			business.getgetFunListPhoto(mContext, callback, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*****************************************************
	 * 登录之后的界面信息修改 用户的别称 用户的职业 用户的位置
	 ***************************************************/

	/**
	 * 
	 * @param fields
	 *            （根据需求确定想要修改的字段 通过遍历Map来获取键值对）
	 */
	public void setInfForfields(Map<String, String> fields) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Reading the preference inside the try means a failed cast is logged, yet the request
			// is still sent, because the Business call is outside the try.
			int userId = (Integer) SPUtils.get(mContext, "user", 0);
			String app_key = "YOUR_APP_KEY";
			jsonObject.put("userId", userId);
			jsonObject.put("appKey", app_key);
			// Map entries are copied after userId and appKey, so a map key named "userId" or
			// "appKey" overwrites those values. A null map throws inside the try, and the request
			// goes out with only userId and appKey.
			for (String key : fields.keySet()) {
				jsonObject.put(key, fields.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.setInfForfields(mContext, jsonObject, callback);
	}

	/*
	 * 用当前用户的邮箱修改密码
	 */
	public void updatePwd(String oldPwd, String newPwd) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The account is identified by the stored email, not by a user id; both passwords are
			// sent exactly as passed.
			String email = SettingsPerf.getEmail(mContext);
			String app_key = "YOUR_APP_KEY";
			jsonObject.put("email", email);
			jsonObject.put("passwd", oldPwd);
			jsonObject.put("newPasswd", newPwd);
			jsonObject.put("appKey", app_key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		business.updatePwd(mContext, jsonObject, callback);
	}

	/*
	 * form 获取的照片的起始位置；end 获取的照片的结束位置； 获取用户的个人我的首页数据
	 */
	public void getHomepageData(int form, int end, String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The user id is the caller's argument here; no tourist substitution is applied.
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.getHomepageData(mContext, jsonObject, callback);
	}

	/*
	 * form 获取的照片的起始位置；end 获取的照片的结束位置； 首页的的热门照片推荐
	 */
	public void getlistHOTPhoto(int form, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			// Prints the resolved user id, and the full body two lines further on, to standard
			// output.
			System.out.println("userId" + userId);
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getlistHOTPhoto(mContext, jsonObject, callback);
	}

	/*
	 * form 获取的照片的起始位置；end 获取的照片的结束位置； 来源为pole的照片
	 */
	public void getlistPolePhoto(int form, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
			// Identical to getlistHOTPhoto apart from the fixed "comeFrom": "pole" filter and the
			// Business method called.
			jsonObject.put("comeFrom", "pole");
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getlistPolePhoto(mContext, jsonObject, callback);
	}

	/*******************************************
	 * 首页轮播数据获取接口
	 *********************************************/
	/*
	 * form 获取的照片的起始位置；end 获取的照片的结束位置；
	 */
	public void listMarkWithPhoto(int form, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			// Same user id and string window as the feed requests; only the Business method
			// differs.
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.listMarkWithPhoto(mContext, jsonObject, callback);
	}

	/**
	 * @param form
	 * @param end
	 * @param searchWhere
	 *            搜索的条件
	 */

	public void searchImage(int form, int end, String searchWhere) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
			// searchWhere is always written, unlike getgetFunListPhoto; a null value removes the
			// key through org.json's put.
			jsonObject.put("searchWhere", searchWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.searchImage(mContext, jsonObject, callback);
	}

	/**
	 * 评论照片 参数：userId photoId review parentId
	 */
	public void reviewPhoto(int photoID, String content, String parentId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			// photoId is sent as a JSON number here, while report converts it to a string.
			jsonObject.put("photoId", photoID);
			jsonObject.put("review", content);
			// parentId is left out when null or empty, so a body without it differs from one that
			// names a parent comment.
			if (!TextUtils.isEmpty(parentId)) {
				jsonObject.put("parentId", parentId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.reviewPhoto(mContext, jsonObject, callback);
	}

	/**
	 * 赞照片 参数为userId photoId
	 * 
	 * @param photoId
	 */
	public void praisePhoto(int photoId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			// praisePhoto and cancelPraisePhoto build identical bodies, so only the Business
			// method called decides which action runs.
			jsonObject.put("userId", userId);
			jsonObject.put("photoId", photoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.praisePhoto(mContext, jsonObject, callback);
	}

	/**
	 * 取消赞照片 参数为userId photoId
	 * 
	 * @param photoId
	 */
	public void cancelPraisePhoto(int photoId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("photoId", photoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.cancelPraisePhoto(mContext, jsonObject, callback);
	}

	/**
	 * 查询关注的人 参数为userId from end
	 * 
	 * @param from
	 * @param end
	 */
	public void getAttentionData(int from, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			// Same userId/from/end body as getFansData and the two review lists; the Business
			// method alone picks the list.
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getAttentionData(mContext, jsonObject, callback);
	}

	/**
	 * 查询粉丝 参数为userId from end
	 * 
	 * @param form
	 * @param end
	 */
	public void getFansData(int form, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(form));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getFansData(mContext, jsonObject, callback);
	}

	/**
	 * 加关注 参数：userId friendId
	 * 
	 * @param friendId
	 */
	public void addAttention(String friendId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			// addAttention and cancelAttention send the same userId/friendId pair; only the
			// Business method differs.
			jsonObject.put("userId", userId);
			jsonObject.put("friendId", friendId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.addAttention(mContext, jsonObject, callback);
	}

	/**
	 * 取消关注 参数:userId friendId
	 * 
	 * @param friendId
	 */
	public void cancelAttention(String friendId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("friendId", friendId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.cancelAttention(mContext, jsonObject, callback);

	}

	/**
	 * 查看我收到的评论 参数：userId from end
	 * 
	 * @param from
	 * @param end
	 */
	public void getReviewsList(int from, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			// from and end are stringified here, as in most paged requests.
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getReviewsList(mContext, jsonObject, callback);
	}

	/**
	 * 查看谁给我发表的评论 参数：userId from end
	 * 
	 * @param from
	 * @param end
	 */
	public void getUserAndTalkList(int from, int end) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getUserAndTalkList(mContext, jsonObject, callback);
	}

	/**
	 * 和某人聊天 参数：userId from end friendId
	 * 
	 * @param from
	 * @param end
	 * @param friendId
	 */
	public void getTalkList(int from, int end, String friendId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			// friendId is added on top of the paged body to narrow the list to one conversation.
			jsonObject.put("friendId", friendId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getTalkList(mContext, jsonObject, callback);
	}

	/**
	 * 给某人发表评论 参数：userId friendId content
	 * 
	 * @param content
	 * @param friendId
	 */
	public void saveTalk(String content, String friendId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			jsonObject.put("friendId", friendId);
			// content is sent exactly as given, with no empty check.
			jsonObject.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.saveTalk(mContext, jsonObject, callback);
	}

	/**
	 * 通过标签获取该组照片所有者
	 * 
	 * @param markId
	 */
	public void listUserAndPhotoByMarkId(int from, int end, String markId) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			// from and end go out as JSON numbers here and in searchUser, but as strings in most
			// other paged requests.
			jsonObject.put("from", from);
			jsonObject.put("end", end);
			jsonObject.put("markId", markId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("listUserAndPhotoByMark--->jsonObject"
				+ jsonObject.toString());
		// The Business method is listUserAndPhotoByMark, without the "Id" suffix this method's
		// name has.
		business.listUserAndPhotoByMark(mContext, jsonObject, callback);
	}

	/**
	 * 搜索用户
	 * 
	 * @param from
	 * @param end
	 * @param data
	 *            搜索的条件
	 */
	public void searchUser(int from, int end, String data) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId = "";
			if (SettingsPerf.getTourist(mContext)) {
				userId = "350";
			} else {
				userId = User.getInstance(mContext).getUserId();
			}
			jsonObject.put("userId", userId);
			// The search text is sent under "searchWhere", the same key used for photo searches.
			jsonObject.put("from", from);
			jsonObject.put("end", end);
			jsonObject.put("searchWhere", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.searchUser(mContext, jsonObject, callback);
	}

	/**
	 * 个人主页 参数：userId from end friendId
	 */
	public void getPersonpageData(int from, int end, String friendId) {
		JSONObject jsonObject = new JSONObject();
		// The user id is resolved before the try, so an exception from SettingsPerf or User
		// reaches the caller instead of being logged.
		String userId = "";
		if (SettingsPerf.getTourist(mContext)) {
			userId = "350";
		} else {
			userId = User.getInstance(mContext).getUserId();
		}
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			jsonObject.put("friendId", friendId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		business.getPersonpageData(mContext, jsonObject, callback);
	}

	/**
	 * 举报照片 参数：userId photoId
	 */
	public void report(int photoId) {
		JSONObject jsonObject = new JSONObject();
		String userId = "";
		if (SettingsPerf.getTourist(mContext)) {
			userId = "350";
		} else {
			userId = User.getInstance(mContext).getUserId();
		}

		try {
			jsonObject.put("userId", userId);
			// photoId is converted to a string, unlike praisePhoto and reviewPhoto, which send it
			// as a number.
			jsonObject.put("photoId", String.valueOf(photoId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.report(mContext, jsonObject, callback);
	}

	/**
	 * 获取程序开始的动画
	 * 
	 * @throws DbException
	 */
	public void getSay() throws DbException {
		// No parameters are built; a DbException from Business propagates to the caller through
		// the throws clause.
		business.getSay(mContext, callback);
	}

	/**
	 * 获取该标签下的照片
	 * 
	 * @param from
	 * @param end
	 * @param markId
	 *            当作参数传递
	 */
	public void getlistPhotoByMarkId(int from, int end, String markId) {
		JSONObject jsonObject = new JSONObject();
		String userId = "";
		if (SettingsPerf.getTourist(mContext)) {
			userId = "350";
		} else {
			userId = User.getInstance(mContext).getUserId();
		}
		try {
			// The photo list and the owner list for a mark send the same body, apart from
			// number-versus-string paging in listUserAndPhotoByMarkId.
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			jsonObject.put("markId", markId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.getlistPhotoByMarkId(mContext, jsonObject, callback);
	}

	public void listPhotoBySticker(int from, int end, String stickerId) {
		JSONObject jsonObject = new JSONObject();
		String userId = "";
		if (SettingsPerf.getTourist(mContext)) {
			userId = "350";
		} else {
			userId = User.getInstance(mContext).getUserId();
		}
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			// Sticker filters use "stickerId" the same way the mark filter uses "markId".
			jsonObject.put("stickerId", stickerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.listPhotoBySticker(mContext, jsonObject, callback);

	}

	/**
	 * Shares listPhotoBySticker's exact body; only the Business method differs.
	 */
	public void getUserAndPhotoByStickerId(int from, int end, String stickerId) {
		JSONObject jsonObject = new JSONObject();
		String userId = "";
		if (SettingsPerf.getTourist(mContext)) {
			userId = "350";
		} else {
			userId = User.getInstance(mContext).getUserId();
		}
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			jsonObject.put("stickerId", stickerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.getUserAndPhotoByStickerId(mContext, jsonObject, callback);
	}

	/****************************
	 * 姿势界面请求
	 ******************************/
	/**
	 * 从服务器上获取前几个姿势
	 * 
	 * @param end
	 * @param from
	 */
	public void downloadPoseFirst(int end, int from) {
		// Parameters arrive as (end, from), the reverse of the feed methods, so swapping them at a
		// call site silently changes the window. There is no tourist substitution here.
		JSONObject jsonObject = new JSONObject();
		String userId = User.getInstance(mContext).getUserId();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.downloadPoseFirst(mContext, jsonObject, callback);

	}

	/**
	 * 按类型获取姿势
	 * 
	 * @param typeId
	 * @param end
	 * @param from
	 */
	public void downloadPoseByTypeId(String typeId, int end, int from) {
		// The order is (typeId, end, from), again end before from; typeId is sent as the string
		// passed in.
		JSONObject jsonObject = new JSONObject();
		String userId = User.getInstance(mContext).getUserId();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			jsonObject.put("typeId", typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		business.downloadPoseByTypeId(mContext, jsonObject, callback);
	}

	/**
	 * 
	 * @param pose
	 *            要下载图片的姿势
	 */
	public void downloadImage(Pose pose) {
		// Hands the Pose bean straight to Business; nothing is built here.
		business.downloadImage(pose, mContext, callback);
	}

	/**
	 * Uses Business's downloadPoseBySave, which the quiet variant below replaces with
	 * downloadPoseBySave2.
	 */
	public void downloadImageBySave(NewPose pose) {
		// 直接保存到本地的数据库之中
		business.downloadPoseBySave(pose, mContext, callback);
	}

	/**
	 * 
	 * @param pose
	 *            静默网络下载
	 */
	public void secretlyDownloadImageBySave(NewPose pose) {
		business.downloadPoseBySave2(pose, mContext, callback);
	}

	/**
	 * Calls the same Business method as downloadStickerBySave, so the two sticker entry points
	 * behave identically.
	 */
	public void secretlyDownloadImageBySave(NewSticker sticker) {
		business.downloadStickerBySave(sticker, mContext, callback);
	}

	/**
	 * 获取前10个贴纸
	 */
	public void downloadStickerFirst() {

		// The window is fixed at "0" to "10" as strings; callers cannot change it.
		JSONObject jsonObject = new JSONObject();
		String userId = User.getInstance(mContext).getUserId();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(0));
			jsonObject.put("end", String.valueOf(10));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.downloadStickerFirst(mContext, jsonObject, callback);
	}

	/**
	 * 按类型获取贴纸
	 * 
	 * @param typeId
	 * @param from
	 * @param end
	 */
	public void downloadStickerByTypeId(int typeId, int from, int end) {
		// Parameter order here is (typeId, from, end), unlike the pose version, and typeId is an
		// int sent as a JSON number.
		JSONObject jsonObject = new JSONObject();
		String userId = User.getInstance(mContext).getUserId();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("from", String.valueOf(from));
			jsonObject.put("end", String.valueOf(end));
			jsonObject.put("typeId", typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.downloadStickerByTypeId(mContext, jsonObject, callback);
	}

	/**
	 * 
	 * @param sticker
	 *            要下载的贴纸
	 */
	public void downloadSticker(DownSticker sticker) {

		// The DownSticker bean goes to Business unchanged.
		business.downloadSticker(sticker, mContext, callback);
	}

	public void downloadStickerBySave(NewSticker sticker) {
		// 直接保存到本地的数据库之中
		business.downloadStickerBySave(sticker, mContext, callback);
	}

	/**
	 * Routed to Business's downloadEffectTPathBySave; no request body is built.
	 */
	public void downloadEffectBySave(Effect effect) {
		// 直接保存到本地的数据库之中
		business.downloadEffectTPathBySave(effect, mContext, callback);
	}

	/**
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param name
	 *            图片名称
	 */
	public void downloadImage(String imageUrl, String name) {
		// URL and file name go straight to Business; any validation happens there.
		business.downloadImage(imageUrl, name, mContext, callback);
	}

	public void getDefaultPoseAndsticker() {
		JSONObject jsonObject = new JSONObject();
		// Only the user id is sent, with no tourist substitution.
		String userId = User.getInstance(mContext).getUserId();
		try {
			jsonObject.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getDefaultPoseAndsticker(mContext, jsonObject, callback);
	}

	/**
	 * 删除某一张照片
	 * 
	 * @param photoId
	 */
	public void deletePhoto(String photoId) {

		JSONObject jsonObject = new JSONObject();
		// The owner comes from the int "user" preference, default 0, rather than from
		// User.getInstance, as in the other profile-side requests.
		int userId = (Integer) SPUtils.get(mContext, "user", 0);
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("photoId", photoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		business.deletePhoto(mContext, jsonObject, callback);
	}
}
