/*
 * Sends account and follow requests as JSON POSTs through one shared Volley queue and reports the
 * results through LoginController.DisplayCallback. forgetPwd, login and Register build their URLs
 * with appendMemberurl and test "appCode" against SUCCED_CODE. thirdLogin also tests SUCCED_CODE
 * but uses appendRequesturl. recommdFriends, addAttention and cancelAttention use appendRequesturl
 * and test SUCCED_CODE_APP. On success, login and thirdLogin construct a User from the response
 * and store the returned uid under the "user" key with SPUtils before calling back. Each handler
 * turns parse and network failures into its own method's error code.
 */
package cn.velviren.showfunny.business;

import android.content.Context;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.debugutil.DebugFile;
import cn.velviren.showfunny.util.Contsant;
import cn.velviren.showfunny.util.DesUtils;
import cn.velviren.showfunny.util.SPUtils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBusiness {
	/**
	 * Shared instance; it stays null until the first getInstanc call.
	 */
	private static LoginBusiness business;
	/**
	 * Built once from the first context passed to getInstanc; every request method adds to this
	 * queue.
	 */
	private RequestQueue mQueue;
	
	/**
	 * The two success codes serve different endpoint groups. A handler that compared against the
	 * other constant would report a successful response as an error.
	 */
	public static final String SUCCED_CODE = "10101100";
	public static final String SUCCED_CODE_APP = "10001100";
	
	public static final String OPERATION_FAILED_EMAIL_EXSIT_ERR = "10101207";//邮箱已存在
	public static final String OPERATION_FAILED_NAME_EXSIT_ERR = "10101206";//用户名已存在
	
	
	/**
	 * Result codes for DisplayCallback. Some values coincide: SUCCEED_LOGIN and
	 * UPLOAD_PICTURE_SUCCEED are both 2, and SUCCEED_ADDATTENTION and SAVE_PHOTO_SUCCEED are both
	 * 3. A callback has to know which request it started in order to read them.
	 */
	public static final int ERROR = 0;
	public static final int SUCCEED_LOGIN = 2;
	public static final int SUCCEED = 1;
	public static final int THIRD_LOGIN_SUCCESS = 2342;
	public static final int THIRD_LOGIN_ERROR = 12312;
	public static final int TOURIST = 1234;
	
	
	private LoginBusiness(Context context){
		mQueue = Volley.newRequestQueue(context);
	}
	
	/**
	 * Creates the instance lazily. Later calls ignore their context and return the existing
	 * instance.
	 */
	public static LoginBusiness getInstanc(Context context){
		if(business != null){
			return business;
		}else{
			business = new LoginBusiness(context);
			return business;
		}
	}
	
	public static final int SAVE_PHOTO_SUCCEED = 3;	
	public static final int UPLOAD_PICTURE_SUCCEED = 2;	
	public static final int UPLOAD_PICTURE_ERROR = 401;
	public static final int SAVE_PHOTO_ERROR = 402;
	
	

	public static final int SUCCEED_ADDATTENTION = 3;
	public static final int SUCCEED_CANCELATTENTION = 4;
	
	public static final int ERROR_ADDATTENTION = 5;
	public static final int ERROR_CANCELATTENTION = 6;

	/**
	 * A success and a server refusal both pass the appCode string to the callback. Parse and
	 * network failures pass null.
	 */
	public void forgetPwd(final Context mContext,JSONObject jsonObject,final LoginController.DisplayCallback callback){
		
		String url = Contsant
				.appendMemberurl(mContext, R.string.forgetPwd);
	 
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						try {
							String appCode = jobject.getString("appCode");
							// The appCode is written to the debug log before the branch, so every
							// response that carries an appCode is logged whatever its outcome.
							DebugFile debugFile = DebugFile.getInstance(mContext);
							debugFile.writeLog("forgetPwd", appCode);
							if(appCode.equals(SUCCED_CODE)){
								callback.displayResult(SUCCEED,appCode);;
							}else{
								callback.displayResult(ERROR,appCode);
							}

						} catch (JSONException e) {
							callback.displayResult(ERROR,null);
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callback.displayResult(ERROR,null);
						System.out.println("error" + error);
						  
					}
				});
		mQueue.add(jsonObjectRequest);
	}

	public void thirdLogin(final Context mContext,JSONObject jsonObject,final LoginController.DisplayCallback callback){
		// Unlike login, this URL comes from appendRequesturl. The success check still uses
		// SUCCED_CODE.
		String url = Contsant
				.appendRequesturl(mContext, R.string.third_login);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						try {
							String appCode = jobject.getString("appCode");
							DebugFile debugFile = DebugFile.getInstance(mContext);
							// The full response is logged, not just its appCode.
							debugFile.writeLog("三方登录",jobject.toString());
							if(appCode.equals(SUCCED_CODE)){
								// The constructed User is not kept here; only its construction
								// from the response runs.
								new User(jobject, mContext);
								// optInt yields 0 when "uid" is missing or not numeric, so a
								// success response without a uid stores 0 under "user".
								SPUtils.put(mContext, "user", jobject.optInt("uid"));
								 // The whole response goes back as a string for the caller to
								 // parse. Every failure path passes THIRD_LOGIN_ERROR with null.
								 callback.displayResult(THIRD_LOGIN_SUCCESS, jobject.toString());
							}else{
								callback.displayResult(THIRD_LOGIN_ERROR,null);
							}
						} catch (JSONException e) {
							callback.displayResult(THIRD_LOGIN_ERROR,null);
							e.printStackTrace();
						}
					
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						  
						callback.displayResult(THIRD_LOGIN_ERROR,null);
					}
				});
		
		mQueue.add(jsonObjectRequest);
		
	}
	
	public void login(final Context mContext,final JSONObject jsonObject,final LoginController.DisplayCallback callback){
		
		String url = Contsant
				.appendMemberurl(mContext, R.string.user_login);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						try {
							// The response is logged before "appCode" is read, so even a response
							// that lacks "appCode" reaches the debug log.
							DebugFile debugFile = DebugFile.getInstance(mContext);
							debugFile.writeLog("email login onResponse", jobject.toString());
							String appCode = jobject.getString("appCode");
							if(appCode.equals(SUCCED_CODE)){
								// The password comes from the request body, not the response. It
								// is read from the caller's jsonObject under User.PASSWD,
								// encrypted by a DesUtils keyed with the R.string.key resource,
								// and set on a User built from the response. If the request has no
								// password field, getString throws and the broad catch below
								// reports ERROR.
								new User(jobject, mContext).setPasswd(new DesUtils(mContext.getString(R.string.key)).encrypt(jsonObject.getString(User.PASSWD)));
								SPUtils.put(mContext, "user", jobject.optInt("uid"));
								 // SUCCEED_LOGIN, not SUCCEED, marks this path; the full response
								 // string goes to the caller.
								 callback.displayResult(SUCCEED_LOGIN, jobject.toString());;
							}else{
								// Unlike Register and forgetPwd, a refused login passes null
								// instead of the appCode, so the caller cannot tell which refusal
								// occurred.
								callback.displayResult(ERROR,null);
							}
						} catch (Exception e) {
							callback.displayResult(ERROR,null);
							e.printStackTrace();
						}
					
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						 Log.e("dev", "error - >"+error);
						System.out.println("error----->" + error);
						  
						callback.displayResult(ERROR,null);
					}
				});
		
		mQueue.add(jsonObjectRequest);
	}
	
	public void Register(final Context mContext, final JSONObject jsonObject, final LoginController.DisplayCallback callback){
		String url = Contsant
				.appendMemberurl(mContext, R.string.register);
		System.out.println("url" + url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						System.out.println("register---------->"+jobject);
						try {
							String appCode = jobject.getString("appCode");
							if(appCode.equals(SUCCED_CODE)){
								// On success the User is built from the submitted jsonObject
								// rather than the response. The callback then gets SUCCEED with no
								// payload.
								User user = new User(jsonObject,mContext);
								callback.displayResult(SUCCEED,null);;
							}else{
								// The appCode is passed on, so the caller can compare it with
								// OPERATION_FAILED_EMAIL_EXSIT_ERR or
								// OPERATION_FAILED_NAME_EXSIT_ERR.
								callback.displayResult(ERROR,appCode);
							}
						} catch (JSONException e) {
							callback.displayResult(ERROR,null);
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error----->" + error);
						callback.displayResult(ERROR,null);
					}
				});
		mQueue.add(jsonObjectRequest);
	}
	
	/**
	 * 获取推荐好友
	 * @param mContext
	 * @param params
	 * @param callback
	 */
	public void recommdFriends(final Context mContext, final JSONObject params, final LoginController.DisplayCallback callback){
		String url = Contsant
				.appendRequesturl(mContext, R.string.random_user);
		System.out.println("url"+url);
		System.out.println(params.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						System.out.println("recommdFriends---------->"+jobject);
						try {
							String appCode = jobject.getString("appCode");
							// This endpoint group succeeds on SUCCED_CODE_APP; any other code
							// gives ERROR with null.
							if(appCode.equals(SUCCED_CODE_APP)){
								// The "root" field is read as a string, so the caller has to parse
								// it. If "root" is missing, getString throws and an ERROR callback
								// is made.
								String root =jobject.getString("root");
								callback.displayResult(SUCCEED,root);;
							}else{
								callback.displayResult(ERROR,null);;
							}
						} catch (JSONException e) {
							callback.displayResult(ERROR,null);
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error----->" + error);
						callback.displayResult(ERROR,null);
					}
				});
		mQueue.add(jsonObjectRequest);
	}
	
	/**
	 * position is not sent to the server. It is only echoed back to the callback on the failure
	 * paths, while success passes the response's "root" string.
	 */
	public void addAttention(final Context mContext, final JSONObject params, final LoginController.DisplayCallback callback,final int position){
		String url = Contsant
				.appendRequesturl(mContext, R.string.addAttention);
		System.out.println("url"+url);
		System.out.println(params.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						System.out.println("addAttention---------->"+jobject);
						try {
							String appCode = jobject.getString("appCode");
							if(appCode.equals(SUCCED_CODE_APP)){
								String root =jobject.getString("root");
								callback.displayResult(SUCCEED_ADDATTENTION,root);;
							}else{
								// For example, a failed follow started at list position 5 reports
								// ERROR_ADDATTENTION with 5. The catch and the network-error
								// listener report the same way.
								callback.displayResult(ERROR_ADDATTENTION,position);;
							}
						} catch (JSONException e) {
							callback.displayResult(ERROR_ADDATTENTION,position);
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error----->" + error);
						callback.displayResult(ERROR_ADDATTENTION,position);
					}
				});
		mQueue.add(jsonObjectRequest);
	}
	
	/**
	 * Follows the addAttention flow against the cancelAttention endpoint and reports
	 * SUCCEED_CANCELATTENTION or ERROR_CANCELATTENTION.
	 */
	public void cancelAttention(final Context mContext, final JSONObject params, final LoginController.DisplayCallback callback,final int position){
		String url = Contsant
				.appendRequesturl(mContext, R.string.cancelAttention);
		System.out.println("url"+url);
		System.out.println(params.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						System.out.println("addAttention---------->"+jobject);
						try {
							String appCode = jobject.getString("appCode");
							if(appCode.equals(SUCCED_CODE_APP)){
								// A success response without "root" makes getString throw, and it
								// is reported as ERROR_CANCELATTENTION with position.
								String root =jobject.getString("root");
								callback.displayResult(SUCCEED_CANCELATTENTION,root);;
							}else{
								callback.displayResult(ERROR_CANCELATTENTION,position);;
							}
						} catch (JSONException e) {
							callback.displayResult(ERROR_CANCELATTENTION,position);
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error----->" + error);
						// Network failures also carry position, so every failure of this call
						// reaches the callback in the same shape.
						callback.displayResult(ERROR_CANCELATTENTION,position);
					}
				});
		mQueue.add(jsonObjectRequest);
	}
	
}
