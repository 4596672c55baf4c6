/*
 * Sends POST requests with caller-built JSON bodies to three endpoints and reports each outcome
 * through ImageController.DisplayCallback. One instance, created by getInstanc on its first call,
 * owns a single Volley RequestQueue, and all three methods add their requests to it. Each response
 * handler reads "appCode". On SUCCED_CODE it builds a result object and reports SUCCEED. On any
 * other code it reports ERROR with that code string. On a parse failure or a network error it
 * reports ERROR with null.
 */
package cn.velviren.showfunny.business;

import android.content.Context;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.FansUserListResult;
import cn.velviren.showfunny.bean.LableSearchResult;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.contoller.ImageController;
import cn.velviren.showfunny.util.Contsant;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBusiness {
	/**
	 * Shared instance; it stays null until the first getInstanc call.
	 */
	private static ImageBusiness business;
	/**
	 * Built once from the Context given to the first getInstanc call; every request method here
	 * enqueues on it.
	 */
	private RequestQueue mQueue;
	
	/**
	 * All three handlers in this class compare "appCode" against SUCCED_CODE; SUCCEED_AppCode is
	 * never compared here.
	 */
	public static final String SUCCED_CODE = "10001100";
	public static final String SUCCEED_AppCode = "10101100";
	
	public static final String OPERATION_FAILED_EMAIL_EXSIT_ERR = "10101207";//邮箱已存在
	public static final String OPERATION_FAILED_NAME_EXSIT_ERR = "10101206";//用户名已存在
	
	
	private ImageBusiness(Context context){
		mQueue = Volley.newRequestQueue(context);
	}
	
	/**
	 * Creates the instance lazily. Later calls ignore their context argument and return the
	 * existing instance, so the queue stays tied to the first context passed in.
	 */
	public static ImageBusiness getInstanc(Context context){
		if(business != null){
			return business;
		}else{
			business = new ImageBusiness(context);
			return business;
		}
	}
	
	public static final int SAVE_PHOTO_SUCCEED = 3;	
	public static final int UPLOAD_PICTURE_SUCCEED = 2;	
	public static final int UPLOAD_PICTURE_ERROR = 401;
	public static final int SAVE_PHOTO_ERROR = 402;
	
	public static final int REVIEW_SUCCED = 200;
	public static final int REVIEW_ERROR = 201;
	
	
	/**
	 * Status values handed to DisplayCallback: SUCCEED comes with a parsed result object, and
	 * ERROR comes with either the server's appCode string or null.
	 */
	public static final int SUCCEED = 800;
	public static final int ERROR = 801;

	public void listHOTMark(final Context mContext,JSONObject jsonObject,
			final ImageController.DisplayCallback callback){
		
		// The endpoint URL is formed by Contsant.appendRequesturl from the listHOTMark string
		// resource.
		String url = Contsant
				.appendRequesturl(mContext, R.string.listHOTMark);
	 
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						try {
							String appCode = jobject.getString("appCode");
							if(appCode.equals(SUCCED_CODE)){
								// Built from the whole response, not from a sub-object. The catch
								// below takes any Exception, so a failure inside this constructor
								// also ends as ERROR with null.
								LableSearchResult result = new LableSearchResult(jobject, mContext);
								callback.displayResult(SUCCEED,result);
							
							}else{
						 
								// Passing the raw code lets the caller tell a server refusal (a
								// non-null code string) apart from a transport or parse failure
								// (null).
								callback.displayResult(ERROR,appCode);
							}

						} catch (Exception e) {
							System.out.println("JSONException" + e);
							e.printStackTrace();
							callback.displayResult(ERROR, null);

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error" + error);
						callback.displayResult(ERROR, null);
					}
				});
		// Enqueuing returns at once; the result reaches the callback later through one of the two
		// listeners.
		mQueue.add(jsonObjectRequest);
	}

	/**获取（点击了MARK 形象照）佳图的所有人的列表
	 * @param mContext
	 * @param jsonObject
	 * @param callback
	 */
	public void getlistFans(final Context mContext,JSONObject jsonObject,final ImageController.DisplayCallback callback){
		
		String url = Contsant
				.appendRequesturl(mContext, R.string.listFans);
	 
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						try {
							String appCode = jobject.getString("appCode");
							System.out.println("getlistFans:"+jobject);
							if(appCode.equals(SUCCED_CODE)){
								// Only JSONException is caught in this handler, unlike
								// listHOTMark. FansUserListResult is given the whole response.
								callback.displayResult(SUCCEED, new FansUserListResult(jobject));
							}else{
								
								callback.displayResult(ERROR,appCode);
							}

						} catch (JSONException e) {
							System.out.println("JSONException" + e);
							e.printStackTrace();
							callback.displayResult(ERROR, null);

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error" + error);
						callback.displayResult(ERROR, null);
					}
				});
		mQueue.add(jsonObjectRequest);
	}
	
	public void getDetailPhoto(final Context mContext,JSONObject jsonObject,final ImageController.DisplayCallback callback){
		
		String url = Contsant
				.appendRequesturl(mContext, R.string.detailPhoto);
	 
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jobject) {
						try {
							String appCode = jobject.getString("appCode");
							System.out.println("getDetailPhoto:"+jobject);
							if(appCode.equals(SUCCED_CODE)){
								// Only the "root" sub-object goes to ListPhoto. A success response
								// without "root" makes getJSONObject throw JSONException, which
								// ends as ERROR with null.
								JSONObject root =jobject.getJSONObject("root");
								ListPhoto resutl = new ListPhoto(root);
								callback.displayResult(SUCCEED,resutl);
							}else{
								
								callback.displayResult(ERROR,appCode);
							}

						} catch (JSONException e) {
							System.out.println("JSONException" + e);
							e.printStackTrace();
							callback.displayResult(ERROR, null);

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error" + error);
						callback.displayResult(ERROR, null);
					}
				});
		mQueue.add(jsonObjectRequest);
	}
}
