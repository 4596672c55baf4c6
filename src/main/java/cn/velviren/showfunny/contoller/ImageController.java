/*
 * Builds JSON request bodies for image queries and hands them to the ImageBusiness singleton
 * together with one shared callback. Each request method picks a user id and adds its own fields
 * before calling the matching business method. In tourist mode the id is a fixed value; otherwise
 * it is the logged-in user's id. Results come back through the callback, which wraps what and obj
 * in a Message on the Handler passed to the constructor. The caller therefore reads every result
 * in that Handler's handleMessage.
 */
package cn.velviren.showfunny.contoller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.business.ImageBusiness;
import cn.velviren.showfunny.util.SettingsPerf;

import org.json.JSONObject;

public class ImageController {

    private Context mContext;
    private Handler mHandler = null;
    public ImageBusiness business;
    /**
     * If the constructor got a null Handler, the result is dropped without a message being sent.
     * obtainMessage takes a Message from the global pool rather than allocating one.
     */
    private DisplayCallback callback = new DisplayCallback() {

		@Override
		public void displayResult(int what, Object obj) {
			if(mHandler != null){
    			Message msg = mHandler.obtainMessage();
    			msg.what = what;
    			msg.obj = obj;
    			mHandler.sendMessage(msg);
    		}
		}
    };

    public ImageController(Context context, Handler mainHandler){
    	this.mContext = context;
    	this.mHandler = mainHandler;
    	business = ImageBusiness.getInstanc(context);
    }
    
    public void listHOTMark(int from,int end) {
    	JSONObject jsonObject = new JSONObject();
		// A JSON failure is only printed, so the business call below still runs with whatever
		// fields were added before the exception.
		try {
			String userId;
			if(SettingsPerf.getTourist(mContext))
				userId = "350";
			else 
			userId = User.getInstance(mContext).getUserId();
			jsonObject.put("userId", userId);
			jsonObject.put("from", from);
			jsonObject.put("end", end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject"+jsonObject.toString());
		business.listHOTMark(mContext, jsonObject, callback);
	}

	/**
	 * searchWhere is sent only when it is non-null and non-empty, so an empty search lists fans
	 * with no filter field at all.
	 */
	public void getlistFans(int from, int end,String searchWhere) {
		JSONObject jsonObject = new JSONObject();
		try {
			String userId;
			if(SettingsPerf.getTourist(mContext))
				userId = "350";
			else 
			userId = User.getInstance(mContext).getUserId();
			jsonObject.put("userId", userId);
			jsonObject.put("from", from);
			jsonObject.put("end", end);
			if(!TextUtils.isEmpty(searchWhere))
				jsonObject.put("searchWhere", searchWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject" + jsonObject.toString());
		business.getlistFans(mContext, jsonObject, callback);
	}

	public void getDetailPhoto(String photoId) {

		JSONObject jsonObject = new JSONObject();
		try {
			String userId;
			if(SettingsPerf.getTourist(mContext))
				userId = "350";
			else 
			userId = User.getInstance(mContext).getUserId();
			jsonObject.put("userId", userId);
			jsonObject.put("photoId", photoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonObject"+jsonObject.toString());
		business.getDetailPhoto(mContext, jsonObject, callback);
	
	}
	
	 //数据展示回调接口
	public interface DisplayCallback{
		void displayResult(int msgWhat, Object msgObject);
	}




}
