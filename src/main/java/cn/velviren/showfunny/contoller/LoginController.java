/*
 * Turns login, registration, password-reset, friend-recommendation and follow actions into JSON
 * parameter objects and forwards them to the LoginBusiness singleton. Every method passes the same
 * callback. That callback wraps each result's what and obj in a Message and posts it to the
 * Handler supplied at construction. login, register and forgetPwd also add an appKey field to
 * their request.
 */
package cn.velviren.showfunny.contoller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.velviren.showfunny.business.LoginBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    private Context mContext;
    private Handler mHandler = null;
    public LoginBusiness business;
    /**
     * Nothing is posted when the constructor was given a null Handler, so results are silently
     * lost in that case.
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

    public LoginController(Context context, Handler mainHandler){
    	this.mContext = context;
    	this.mHandler = mainHandler;
    	business = LoginBusiness.getInstanc(context);
    }
    
    public void login(String loginName,String pwd) {
    	// JSONException is only printed, so the request is still sent even if a field failed to be
    	// added.
    	JSONObject parme = new JSONObject();
    	try {
			parme.put("loginHolder", loginName);
			parme.put("passwd", pwd);
			String app_key = "YOUR_APP_KEY";
			parme.put("appKey", app_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
		business.login(mContext,parme, callback);
	}

	/**
	 * The caller builds the whole third-party login body, and it is forwarded unchanged with no
	 * appKey added here.
	 */
	public void thirdLogin(JSONObject parme) {
		business.thirdLogin(mContext,parme,callback);
		
	}

	public void register(String name, String email, String pwd) {
		JSONObject params = new JSONObject();
    	try {
    		params.put("name", name);
			params.put("email", email);
			params.put("passwd", pwd);
			String app_key = "YOUR_APP_KEY";
			params.put("appKey", app_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		business.Register(mContext,params,callback);
	}

	/**
	 * count is put as a String, so the request carries it as a JSON string rather than a number.
	 */
	public void recommdFriends(String count, String userId) {
		JSONObject params = new JSONObject();
    	try {
			params.put("count", count);
			params.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		business.recommdFriends(mContext,params,callback);	
	}

	/**
	 * position is not placed in the JSON. It is passed to the business layer beside the request,
	 * the same way as in cancelAttention.
	 */
	public void addAttention(String userId, String friendId, int position) {
		JSONObject params = new JSONObject();
    	try {
			params.put("friendId", friendId);
			params.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		business.addAttention(mContext,params,callback,position);
	}

	public void cancelAttention(String userId, String friendId, int position) {
		JSONObject params = new JSONObject();
    	try {
			params.put("friendId", friendId);
			params.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		business.cancelAttention(mContext,params,callback,position);
	}

	public void forgetPwd(String email) {
		JSONObject jsonObject = new JSONObject();
		try{
			String app_key = "YOUR_APP_KEY";
			jsonObject.put("appKey", app_key);
			jsonObject.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		business.forgetPwd(mContext, jsonObject, callback);

	}
	
	 //数据展示回调接口
	public interface DisplayCallback{
		void displayResult(int msgWhat, Object msgObject);
	}




}
