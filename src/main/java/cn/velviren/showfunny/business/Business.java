/*
 * Wraps the app's server calls, Qiniu uploads and file downloads, and turns each outcome into a
 * call to a Controller DisplayCallback with an int result code and a payload. JSON calls are
 * POSTed through one shared Volley queue; each listener reads a status field (state or appCode),
 * compares it with a success value, and then either builds a bean from the reply or passes an
 * error code with the appCode or null. Downloads use xUtils HttpUtils, and the *BySave variants
 * record the saved path and a download flag in the xUtils database; the effect pair chains a
 * thumbnail step into a full-size step. Callers get the single instance from getInstanc, whose
 * first Context builds the queue and the Qiniu configuration.
 */
package cn.velviren.showfunny.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.AttentionListResult;
import cn.velviren.showfunny.bean.DefaultList;
import cn.velviren.showfunny.bean.DiscoverPhotoResult;
import cn.velviren.showfunny.bean.DiscoverTagPhotoResult;
import cn.velviren.showfunny.bean.DownSticker;
import cn.velviren.showfunny.bean.DownStickerResult;
import cn.velviren.showfunny.bean.DownloadWhere;
import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.FansListResult;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.bean.ListPhotoResult;
import cn.velviren.showfunny.bean.MessageListResult;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.bean.PoseResult;
import cn.velviren.showfunny.bean.PoseTypeListResult;
import cn.velviren.showfunny.bean.Say;
import cn.velviren.showfunny.bean.SearchUserResult;
import cn.velviren.showfunny.bean.Search_ImageResult;
import cn.velviren.showfunny.bean.ShareUserResult;
import cn.velviren.showfunny.bean.StickerTypeResult;
import cn.velviren.showfunny.bean.TalkListResult;
import cn.velviren.showfunny.bean.TalkResult;
import cn.velviren.showfunny.contoller.Controller.DisplayCallback;
import cn.velviren.showfunny.debugutil.DebugFile;
import cn.velviren.showfunny.util.BitmapUtils;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.Contsant;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The methods read only mQueue and qiniuConfig from the instance; every request, UploadManager,
 * HttpUtils and progress holder is built per call, so several calls can be in flight at once
 * without sharing result state. Volley delivers both its success and error listeners on the main
 * thread, so callbacks for queued JSON calls arrive there.
 */
public class Business {
    /**
     * Volley 请求队列
     */
    private RequestQueue mQueue;
    /** Qiniu uploads go to the host named by R.string.qn_upload_host. */
    private Configuration qiniuConfig;
    /**
     * Result codes passed as the first argument of DisplayCallback.displayResult. They are not
     * unique across the class: UPLOAD_PICTURE_ERROR and FANS_ERROR are both 401, REPORT_SUCCEED
     * and UPDATE_COMPILE_DETUM_SUCCED are both 600, and ERROR and STATE_SUCCESS are both 0. A
     * receiver must therefore know which method it called before it reads a code.
     */
    public final static int SENDLOGSUCCESS = 234231;
    public final static int SENDLOGFAIL = 2342341;
    /**
     * report sends REPORT_SUCCEED or REPORT_ERROR for any reply it can read, and REPORT_ERROR with
     * null for a reply without appCode, but a network failure comes back as the plain ERROR.
     */
    public final static int REPORT_SUCCEED = 600;
    public final static int REPORT_ERROR = 601;
    /**
     * SEND_MESSAGE_SUCCED comes only from saveTalk. SEND_MESSAGE_ERROR is also the code for a
     * malformed reply in listUserAndPhotoByMark, searchUser, getUserAndPhotoByStickerId,
     * downloadPoseFirst, downloadPoseByTypeId, downloadStickerFirst, downloadStickerByTypeId and
     * getDefaultPoseAndsticker, while their network failures use ERROR.
     */
    public final static int SEND_MESSAGE_SUCCED = 500;
    public final static int SEND_MESSAGE_ERROR = 501;
    /**
     * FANS_SUCCED and FANS_ERROR belong to getFansData, and ATTENTION_SUCCED and ATTENTION_ERROR
     * to getAttentionData; in both methods a malformed reply or a network failure falls back to
     * the plain ERROR with null.
     */
    public final static int FANS_SUCCED = 400;
    public final static int FANS_ERROR = 401;
    public final static int ATTENTION_SUCCED = 300;
    public final static int ATTENTION_ERROR = 301;
    /**
     * REVIEW_SUCCED and REVIEW_ERROR come only from reviewPhoto and carry the server's appCode;
     * that method's parse failures and network errors use ERROR instead.
     */
    public final static int REVIEW_SUCCED = 200;
    public final static int REVIEW_ERROR = 201;
    /**
     * 成功
     */
    public final static int STATE_SUCCESS = 0;
    /**
     * 失败
     */
    public final static int STATE_ERROR = 90909;
    /**
     * 成功
     */
    public final static int SUCCEED = 1;
    /**
     * 错误
     */
    public final static int ERROR = 0;
    /**
     * 上传图片成功
     */
    public final static int UPLOAD_PICTURE_SUCCEED = 2;

    /**
     * 保存图片成功
     */
    public final static int SAVE_PHOTO_SUCCEED = 3;
    /**
     * 获取七牛token成功
     */
    public final static int SUCCEED_QINIU_TOKEN = 5;

    /**
     * 成功
     */
    public final static String SUCCED_CODE = "10001100";

    /**
     * 上传图片失败
     */
    public final static int UPLOAD_PICTURE_ERROR = 401;

    /**
     * 保存图片失败
     */
    public final static int SAVE_PHOTO_ERROR = 402;
    /**
     * 成功
     */
    public final static String SUCCEED_AppCode = "10101100";
    public final static String OPERATION_FAILED_NAME_EXSIT_ERR = "10101206";
    public final static String OPERATION_FAILED_EMAIL_EXSIT_ERR = "10101207";
    /**
     * Sent by setInfForfields with the whole reply as text; its value 600 equals REPORT_SUCCEED,
     * so the two can only be told apart by which call produced them.
     */
    public static final int UPDATE_COMPILE_DETUM_SUCCED = 600;
    /**
     * DELETE carries the photoId read back from the request body, and DELETEFAIL carries the
     * appCode or null; both come only from deletePhoto.
     */
    public static final int DELETE = 700;
    public static final int DELETEFAIL = 701;
    /**
     * Pairs with an Integer payload, the num field of getMyPhotoNum's reply.
     */
    public static final int GET_PHOTONUM = 45457;
    /**
     * Single instance filled on the first getInstanc call and returned unchanged afterwards.
     */
    private static Business business;
    /**
     * 表情包下载成功的标记
     */
    public static final int DOWN_LOAD_SUCCEED = 3000;
    /**
     * 表情包开始的标记
     */
    public final static int DOWN_LOAD_START = 3001;
    /**
     * 下载失败
     */
    public static final int DOWN_LOAD_FAIL = 3002;
    /**
     * 表情包正在下载的标记
     */
    public static final int DOWN_LOAD_LOADING = 1231;

    private boolean effectDownloadOneFlag = false;// 表情包下载的标记

    /**
     * 图片大小存储尺寸
     */
    public static final int MaxWith = 640;
    /**
     * Target widths in pixels for the two copies that uploadPictureQiniu stores: MaxWith for the
     * normal image and minWith for the thumbnail, each with its height scaled to keep the source
     * aspect ratio.
     */
    public static final int minWith = 150;

    /**
     * Builds the shared Volley queue once and a Qiniu configuration whose zone is fixed to the one
     * upload host read from R.string.qn_upload_host, so every UploadManager made later from
     * qiniuConfig uploads to that host.
     */
    private Business(Context context) {
        mQueue = Volley.newRequestQueue(context);
        qiniuConfig = new Configuration.Builder().zone(new FixedZone(new String[]{context.getString(R.string.qn_upload_host)})).build();
    }

    /**
     * Returns the shared instance, creating it on the first call. The Context is used only then;
     * later calls ignore their argument, so the queue and the Qiniu host stay those built from the
     * first caller's context.
     */
    public static Business getInstanc(Context context) {
        if (business != null) {
            return business;
        }
        business = new Business(context);
        return business;
    }

    /**
     * 拼接下载保存路径，目标不在目录内时返回null
     */
    private static String pathInside(String baseDir, String name) {
        // Example: baseDir "/x/pose/" and name "a.png" join to "/x/pose/a.png", whose canonical
        // form starts with "/x/pose" plus the separator, so the joined string itself, not its
        // canonical form, is returned for the download.
        String path = baseDir + name;
        try {
            // Both sides are canonicalised so ".." segments and symbolic links are resolved before
            // comparing. A name of "../a.png" resolves to "/x/a.png", which fails the prefix test
            // below and yields null.
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended so a sibling such as "/x/pose2/a" does not pass as inside
            // "/x/pose"; it also rejects an empty name, which resolves to the folder itself rather
            // than to a file in it.
            if (target.startsWith(base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            // A failure to canonicalise is printed and treated like a path outside the folder, so
            // the caller gets null and reports a failed download.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取分享的文字内容
     *
     * @param context  上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void getShareTitle(Context context, JSONObject object,
                              final DisplayCallback callback) {
        // Uses the string resource itself as the full URL, while most other calls here build
        // theirs through a Contsant helper.
        String url = context.getString(R.string.getsharetitle);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String state = response.getString("state");
                    // Only state "0" calls back, with STATE_SUCCESS and the whole reply as text.
                    // Any other state sends nothing, and a reply without state only prints its
                    // stack trace, so the caller hears nothing in either case.
                    if (state.equals("0")) {
                        callback.displayResult(Business.STATE_SUCCESS,
                                response.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP failures, timeouts and bodies Volley cannot parse as JSON all arrive here,
                // reported as STATE_ERROR with a null payload.
                callback.displayResult(Business.STATE_ERROR,
                        null);
            }
        });
        // add hands the request to Volley's worker threads and returns at once; nothing reaches
        // the caller until one of the two listeners runs, and the same pattern ends every JSON
        // call in this class.
        mQueue.add(request);

    }

    /**
     * 最新version状态
     *
     * @param context  上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void getNewState(Context context, JSONObject object,
                            final DisplayCallback callback) {
        // Built with appendRequesturl3, a different URL helper from the neighbouring calls.
        String url = Contsant.appendRequesturl3(context, R.string.newstate);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String appcode = response.getString("appCode");
                    // Success needs appCode equal to SUCCED_CODE, and the payload is root.newState
                    // as a string under SUCCEED. A different appCode sends no callback, and a
                    // reply missing root or newState is only printed.
                    if (appcode.equals(SUCCED_CODE)) {
                        // 转成result
                        JSONObject result = response.getJSONObject("root");
                        String state = result.getString("newState");
                        // 返回结果
                        callback.displayResult(Business.SUCCEED, state);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.ERROR, null);
            }
        });
        mQueue.add(request);

    }

    /**
     * 下载姿势数据(编辑表情页的)
     *
     * @param context  上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void getNewPose(Context context, JSONObject object,
                           final DisplayCallback callback) {
        // getNewPose, getEffect and getNewSticker post to the same downloadDefaultData endpoint
        // with the caller's body; on success each passes the root text, and they differ only in
        // the literal success code (1001, 423, 1002) they send.
        String url = Contsant.appendRequesturl(context,
                R.string.downloadDefaultData);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            // Listener field that only holds the root text between reading and sending it.
            String result;

            @Override
            public void onResponse(JSONObject object) {
                // The catch below is empty and catches Exception, so a reply without appCode or
                // root, and any exception thrown from inside the callback itself, ends silently
                // without a result reaching the caller.
                try {
                    String state = object.getString("appCode");
                    if (state.equals(Business.SUCCED_CODE)) {
                        result = object.getString("root");
                        // 返回结果
                        callback.displayResult(1001, result);
                    } else {
                        // A non-success appCode is reported as ERROR with a fixed text rather than
                        // the server's appCode.
                        callback.displayResult(Business.ERROR, "失败");
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 我的资料去请求服务器
     *
     * @param context  上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void getMyData(Context context, JSONObject object,
                          final DisplayCallback callback) {
        // appendRequesturl2 serves getMyData, getMyPhoto, getMyPhotoNum, uploadHeaderImage and
        // deletePhoto; the other server calls use different helpers.
        String url = Contsant.appendRequesturl2(context, R.string.userinfo);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            JSONObject result;

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String state = object.getString("state");
                    // State "0" sends the whole reply object under code ERROR, whose value is 0;
                    // any other state sends STATE_ERROR with a fixed text, so the receiver
                    // separates the two outcomes by 0 versus STATE_ERROR.
                    if (state.equals("0")) {
                        result = object;
                        // 返回结果
                        callback.displayResult(Business.ERROR, result);
                    } else {
                        callback.displayResult(Business.STATE_ERROR, "失败");
                    }
                } catch (Exception e) {
                    // A reply without state is only printed; no callback follows it.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.STATE_ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 我的照片
     *
     * @param context  上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void getMyPhoto(Context context, JSONObject object,
                           final DisplayCallback callback) {
        // Same reply handling as getMyData: the whole object under code ERROR (0) on state "0",
        // STATE_ERROR otherwise. Here the catch below is empty, so a reply without state leaves no
        // trace at all.
        String url = Contsant.appendRequesturl2(context, R.string.userphoto);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            JSONObject result;

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String state = object.getString("state");
                    if (state.equals("0")) {
                        result = object;
                        // 返回结果
                        callback.displayResult(Business.ERROR, result);
                    } else {
                        callback.displayResult(Business.STATE_ERROR, "失败");
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.STATE_ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 我的照片数
     */
    public void getMyPhotoNum(Context context, JSONObject object,
                              final DisplayCallback callback) {
        // Unlike getMyData and getMyPhoto, every outcome here reaches the callback, including a
        // malformed reply through the catch.
        String url = Contsant.appendRequesturl2(context,
                R.string.userphotonum);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String state = object.getString("state");
                    // num is read before state is checked. A response without a numeric num,
                    // even a failing one, throws here and is reported as STATE_ERROR.
                    int num = ((Number) object.get("num")).intValue();
                    // Example: {"state":"0","num":12} sends GET_PHOTONUM with Integer 12; a num
                    // sent as 12.7 is cut to 12 by intValue, and {"state":"1","num":0} sends
                    // STATE_ERROR with a fixed text.
                    if (state.equals("0")) {
                        // 返回结果
                        callback.displayResult(Business.GET_PHOTONUM, num);
                    } else {
                        callback.displayResult(Business.STATE_ERROR, "失败");
                    }
                } catch (Exception e) {
                    callback.displayResult(Business.STATE_ERROR, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.STATE_ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 下载效果
     *
     * @param object
     * @param callback
     */
    public void getEffect(Context context, JSONObject object,
                          final DisplayCallback callback) {
        // Same endpoint and handling as getNewPose, with the literal success code 423; an
        // exception anywhere in the listener, including one from the callback, is swallowed by the
        // empty catch.
        String url = Contsant.appendRequesturl(context,
                R.string.downloadDefaultData);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            String result;

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String state = object.getString("appCode");
                    if (state.equals(Business.SUCCED_CODE)) {
                        result = object.getString("root");
                        // 返回结果
                        callback.displayResult(423, result);
                    } else {
                        callback.displayResult(Business.ERROR, "失败");
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 下载表情包
     *
     * @param object
     * @param callback
     */
    public void getNewSticker(Context context, JSONObject object,
                              final DisplayCallback callback) {
        // Same endpoint and handling again, with the literal success code 1002 and the same empty
        // catch.
        String url = Contsant.appendRequesturl(context,
                R.string.downloadDefaultData);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            String result;

            @Override
            public void onResponse(JSONObject object) {
                try {
                    String state = object.getString("appCode");
                    if (state.equals(Business.SUCCED_CODE)) {
                        result = object.getString("root");
                        // 返回结果
                        callback.displayResult(1002, result);
                    } else {
                        callback.displayResult(Business.ERROR, "失败");
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.ERROR, null);
            }
        });
        mQueue.add(request);

    }

    /**
     * 意见反馈
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void subFeedback(final Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        // subFeedback, setInfForfields and updatePwd compare appCode with SUCCEED_AppCode; the
        // other appCode checks in this class use SUCCED_CODE.
        String url = Contsant.appendRequesturl(mContext, R.string.feedback_url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Jobject) {
                try {
                    String appCode = Jobject.getString("appCode");
                    // The appCode is returned on both outcomes so the caller can show a
                    // server-specific message. A reply without appCode is only printed here, so no
                    // callback follows it.
                    if (appCode.equals(SUCCEED_AppCode)) {
                        callback.displayResult(SUCCEED, appCode);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 上传头像
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void uploadHeaderImage(Context mContext, JSONObject object,
                                  final DisplayCallback callback) {
        // Posts the caller's JSON to the user header endpoint; on state "0" the returned imgurl
        // string is the payload of UPLOAD_PICTURE_SUCCEED.
        String url = Contsant.appendRequesturl2(mContext, R.string.userheader);
        // 请求JsonObject
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, object,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            // imgurl is read before state is checked, so a response missing it
                            // is reported as UPLOAD_PICTURE_ERROR whatever the state. A state
                            // other than "0" is reported the same way.
                            String imgurl = response.getString("imgurl");
                            if (state.equals("0")) {
                                callback.displayResult(UPLOAD_PICTURE_SUCCEED,
                                        imgurl);
                            } else {
                                callback.displayResult(UPLOAD_PICTURE_ERROR, null);
                            }
                        } catch (JSONException e) {
                            callback.displayResult(UPLOAD_PICTURE_ERROR, null);
                            e.printStackTrace();
                        }
                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network failures use the same UPLOAD_PICTURE_ERROR with null as a bad state or
                // missing field, so the caller handles a single failure code for this call.
                callback.displayResult(UPLOAD_PICTURE_ERROR, null);
            }
        });

        // 请求队列
        mQueue.add(request);
    }

    /**
     * 上传图片
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void uploadImage(Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        // Uses the R.string.pic_url resource as the full URL. On success the payload is the state
        // string "0", not an image location.
        String url = mContext.getString(R.string.pic_url);

        // 请求JsonObject
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, object,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            if (state.equals("0")) {
                                callback.displayResult(UPLOAD_PICTURE_SUCCEED,
                                        state);
                            } else {
                                callback.displayResult(UPLOAD_PICTURE_ERROR,
                                        null);
                            }
                        } catch (JSONException e) {
                            // A reply without state is reported as UPLOAD_PICTURE_ERROR like any
                            // other failure, so every path through this method calls back.
                            callback.displayResult(UPLOAD_PICTURE_ERROR, null);
                        }
                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                callback.displayResult(UPLOAD_PICTURE_ERROR, null);
            }
        });

        // 请求队列
        mQueue.add(request);
    }

    /**
     * 获取上传图片得token
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void getUploadtoken(Context mContext, JSONObject object,
                               final DisplayCallback callback) {
        // On SUCCED_CODE the root text is passed under SUCCEED_QINIU_TOKEN (5); another appCode
        // passes ERROR with that appCode, and a reply without appCode or root is only printed with
        // no callback.
        String url = Contsant.appendRequesturl(mContext, R.string.getuploadtoken);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Jobject) {
                try {
                    String appCode = Jobject.getString("appCode");
                    String result;
                    if (appCode.equals(SUCCED_CODE)) {
                        result = Jobject.getString("root");
                        callback.displayResult(SUCCEED_QINIU_TOKEN, result);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 上传图片到七牛（先传大图，成功后再传缩略图）
     *
     * @param callback
     * @param bitmap
     */
    public void uploadPictureQiniu(final DisplayCallback callback, final Bitmap bitmap, final String myKey, final String token) {
        // A fresh UploadManager per call over the shared fixed-zone configuration; it is final so
        // the first completion handler can reuse it for the thumbnail upload.
        final UploadManager uploadManager = new UploadManager(qiniuConfig);

        int maxWith = MaxWith;
        int minWith = Business.minWith;

        // Heights keep the source aspect ratio using integer division. Example: a 1280×960 bitmap
        // gives 960*640/1280 = 480 for the normal copy and 960*150/1280 = 112 (112.5 truncated)
        // for the thumbnail. A bitmap of width 0 makes this throw ArithmeticException before any
        // upload starts.
        int maxHeight = bitmap.getHeight() * maxWith / bitmap.getWidth();
        int minHeight = bitmap.getHeight() * minWith / bitmap.getWidth();
        // Only the normal copy is scaled and encoded up front; the thumbnail is made from the
        // original bitmap after the first upload succeeds, so the bitmap must still be usable when
        // that completion handler runs.
        Bitmap bMax = BitmapUtils.zoomImg(bitmap, maxWith, maxHeight);
        final byte[] maxData = BitmapUtils.Bitmap2Bytes(bMax);

        // Keys are the caller's key with "normal" or "thumb" prepended, so myKey "abc.jpg" is
        // stored as "normalabc.jpg" and then "thumbabc.jpg"; both uploads use the same token, and
        // the trailing null passes no upload options.
        uploadManager.put(maxData, "normal" + myKey, token,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // A null info.error is the success test for both uploads; only then is the
                        // thumbnail started, so a failed normal upload reports
                        // UPLOAD_PICTURE_ERROR and no thumbnail is sent.
                        if (info.error == null) {
                            Bitmap bMin = BitmapUtils.zoomImg(bitmap, minWith, minHeight);
                            byte[] minData = BitmapUtils.Bitmap2Bytes(bMin);
                            uploadManager.put(minData, "thumb" + myKey,
                                    token, new UpCompletionHandler() {
                                        // Per-handler flag so success is reported at most once
                                        // even if complete runs again; failures are not guarded
                                        // and are reported each time they occur.
                                        boolean flage = false;

                                        @Override
                                        public void complete(String key, ResponseInfo info,
                                                             JSONObject response) {
                                            System.out.println("t-->info" + info);
                                            System.out.println("t-->response" + response);
                                            if (info.error == null) {
                                                if (!flage) {
                                                    flage = true;
                                                    // Success is reported only after both copies are
                                                    // stored; the payload is the int 2, and failures
                                                    // carry the int 401, neither of which is taken from
                                                    // the Qiniu response.
                                                    callback.displayResult(UPLOAD_PICTURE_SUCCEED, 2);
                                                }
                                            } else {
                                                callback.displayResult(UPLOAD_PICTURE_ERROR, 401);
                                            }
                                        }
                                    }, null);
                        } else {
                            callback.displayResult(UPLOAD_PICTURE_ERROR, 401);
                        }
                    }

                }, null);
    }

    /**
     * 上传头像图片到七牛
     *
     * @param callback
     * @param bitmap
     */
    public void uploadHeaderPictureQiniu(final DisplayCallback callback, final Bitmap bitmap, final String myKey, final String token) {
        // Uploads the bitmap as encoded by Bitmap2Bytes, without resizing, under myKey exactly as
        // given; one upload gives one callback with the same 2 and 401 payloads used by
        // uploadPictureQiniu.
        final UploadManager uploadManager = new UploadManager(qiniuConfig);
        final byte[] data = BitmapUtils.Bitmap2Bytes(bitmap);

        uploadManager.put(data, myKey, token,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        if (info.error == null) {
                            callback.displayResult(UPLOAD_PICTURE_SUCCEED, 2);
                        } else {
                            callback.displayResult(UPLOAD_PICTURE_ERROR, 401);
                        }
                    }
                }, null);
    }

    /**
     * 保存图片
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void savePhoto(final Context mContext, JSONObject object,
                          final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.savePhoto);
        System.out.println("url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobject) {
                System.out.println("p--->jobject" + jobject);
                String str = jobject.toString();

                // Success is judged by searching the whole serialised reply for the SUCCED_CODE
                // text rather than by reading appCode, so that text in any field counts. Example:
                // {"appCode":"10001100","root":{}} gives SAVE_PHOTO_SUCCEED. Either way the reply
                // text is the payload, so a failure can show the server's message; nothing here
                // can throw, so there is no try block.
                if (str.contains(SUCCED_CODE)) {

                    callback.displayResult(SAVE_PHOTO_SUCCEED, str);
                } else {
                    // 还要返回错误信息
                    callback.displayResult(SAVE_PHOTO_ERROR, str);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures use ERROR (0) rather than SAVE_PHOTO_ERROR and carry no text.
                callback.displayResult(ERROR, null);
                System.out.println("p--->error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 保存图片
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void savePhotoVd4(final Context mContext, JSONObject object,
                             final DisplayCallback callback) {
        // Handled exactly like savePhoto, including the substring test; only the endpoint resource
        // savePhotoForV4 differs.
        String url = Contsant.appendRequesturl(mContext, R.string.savePhotoForV4);
        System.out.println("url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobject) {
                System.out.println("p--->jobject" + jobject);
                String str = jobject.toString();

                if (str.contains(SUCCED_CODE)) {

                    callback.displayResult(SAVE_PHOTO_SUCCEED, str);
                } else {
                    // 还要返回错误信息
                    callback.displayResult(SAVE_PHOTO_ERROR, str);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("p--->error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 发现页内的轮播图
     *
     * @param callback
     * @param object
     */
    public void getgetFunListPhoto(final Context mContext, final DisplayCallback callback, JSONObject object) {
        // The parameter order differs from most methods here: the callback comes before the
        // request object.
        String url = Contsant.appendRequesturl(mContext, R.string.funlistPhoto);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobject) {
                System.out.println("jobject:" + jobject);
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        // ListPhotoResult is built from the whole reply rather than from root. A
                        // reply without appCode is only printed, so no callback follows it.
                        ListPhotoResult result = new ListPhotoResult(jobject);
                        System.out.println("result:" + result);
                        callback.displayResult(SUCCEED, result);
                    } else {
                        // 返回错误信息
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is printed and sent to the caller as ERROR.
                callback.displayResult(ERROR, null);
                System.out.println("p--->error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 修改输入个人资料
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void setInfForfields(Context mContext, JSONObject object,
                                final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext,
                R.string.set_user_filds_save);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    // On SUCCEED_AppCode the whole reply is passed as text under
                    // UPDATE_COMPILE_DETUM_SUCCED; every failure, whether a bad appCode, a
                    // malformed reply or the network, is ERROR with null, so unlike updatePwd the
                    // appCode is not passed back.
                    if (appCode.equals(SUCCEED_AppCode)) {
                        callback.displayResult(UPDATE_COMPILE_DETUM_SUCCED,
                                jobject.toString());
                    } else {
                        callback.displayResult(ERROR, null);
                    }
                } catch (JSONException e) {
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 修改密码
     *
     * @param mContext 上下文
     * @param object   参数
     * @param callback 回调接口
     */
    public void updatePwd(Context mContext, JSONObject object,
                          final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.update_pwd);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    // The appCode is returned on both outcomes so the caller can pick a message;
                    // only a malformed reply or a network failure gives a null payload.
                    if (appCode.equals(SUCCEED_AppCode)) {
                        callback.displayResult(SUCCEED, appCode);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 首页数据
     *
     * @param callback
     * @param object
     */
    public void getHomepageData(Context mContext, JSONObject object,
                                final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.getHomepageData);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            // Listener field holding the last result built; it lives only as long as this
            // request's listener.
            HomepageDataResult result;

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        // A successful appCode without root sends no callback at all; with root,
                        // HomepageDataResult is built from root alone.
                        if (jobject.has("root")) {

                            JSONObject root = jobject.getJSONObject("root");
                            result = new HomepageDataResult(root);
                            // 返回数据
                            callback.displayResult(SUCCEED, result);
                        }

                    } else {
                        // 返回失败信息
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }

        });
        mQueue.add(request);
    }

    /**
     * 获取热门照片
     *
     * @param callback
     * @param object
     */
    public void getlistHOTPhoto(Context mContext, JSONObject object,
                                final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.listHOTPhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        // DiscoverPhotoResult takes the whole reply, not root; getlistPolePhoto
                        // builds the same type in the same way from a different endpoint.
                        DiscoverPhotoResult discoverPhotoResult = new DiscoverPhotoResult(
                                jobject);
                        callback.displayResult(SUCCEED, discoverPhotoResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 获取效果排行
     *
     * @param callback
     * @param object
     */
    public void getlistPolePhoto(Context mContext, JSONObject object,
                                 final DisplayCallback callback) {
        // Same handling as getlistHOTPhoto against the listPolePhoto endpoint: SUCCEED with the
        // built result, ERROR with the appCode or with null.
        String url = Contsant.appendRequesturl(mContext, R.string.listPolePhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        DiscoverPhotoResult discoverPhotoResult = new DiscoverPhotoResult(
                                jobject);
                        callback.displayResult(SUCCEED, discoverPhotoResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 根据标签铺排照片信息
     *
     * @param callback
     * @param object
     */
    public void listMarkWithPhoto(Context mContext, JSONObject object,
                                  final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.listMarkWithPhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // DiscoverTagPhotoResult is built from the whole reply; any JSONException
                        // raised in this block, from reading appCode or from building the result,
                        // is reported as ERROR with null.
                        DiscoverTagPhotoResult discoverPhotoResult = new DiscoverTagPhotoResult(
                                jobject);
                        callback.displayResult(SUCCEED, discoverPhotoResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 搜索按标签检索图片
     *
     * @param callback
     * @param object
     */
    public void searchImage(Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.listPhotoByMark);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str:" + appCode);

                    if (appCode.equals(SUCCED_CODE)) {
                        // Search_ImageResult is built from root, unlike the discover lists that
                        // take the whole reply; getlistPhotoByMarkId and listPhotoBySticker follow
                        // this same shape with their own endpoints.
                        JSONObject root = jobject.getJSONObject("root");
                        Search_ImageResult discoverPhotoResult = new Search_ImageResult(
                                root);
                        callback.displayResult(SUCCEED, discoverPhotoResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 点评图片（服务器只传回来成功和失败）
     *
     * @param callback
     * @param object
     */
    public void reviewPhoto(Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.reviewPhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // The server's appCode is the only payload on both outcomes; no review
                        // data is returned.
                        callback.displayResult(REVIEW_SUCCED, appCode);
                    } else {
                        callback.displayResult(REVIEW_ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 点赞（成功时没有回调）
     *
     * @param callback
     * @param object
     */
    public void praisePhoto(Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.praisePhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->praisePhoto:" + jobject);
                    // appCode is read only to print it, so a well-formed reply, successful or not,
                    // never calls back. The callback hears only ERROR, from a reply without
                    // appCode or from a network failure.
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 取消点赞（成功时没有回调）
     *
     * @param callback
     * @param object
     */
    public void cancelPraisePhoto(Context mContext, JSONObject object,
                                  final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.cancelPraisePhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("cancelPraisePhoto:" + jobject);
                    // Same as praisePhoto: a reply that has an appCode produces no callback,
                    // whatever its value.
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 获取关注列表
     *
     * @param callback
     * @param object
     */
    public void getAttentionData(Context mContext, JSONObject object,
                                 final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.getAttentionData);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // AttentionListResult is built from root; a success appCode without root
                        // throws here and is reported as ERROR with null.
                        JSONObject root = jobject.getJSONObject("root");
                        AttentionListResult attentionListResult = new AttentionListResult(
                                root);
                        callback.displayResult(ATTENTION_SUCCED,
                                attentionListResult);
                    } else {
                        callback.displayResult(ATTENTION_ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 获取粉丝列表
     *
     * @param callback
     * @param object
     */
    public void getFansData(Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.getFansData);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // FansListResult also comes from root; success uses FANS_SUCCED rather
                        // than SUCCEED, so a shared receiver can tell fans from attention results.
                        JSONObject root = jobject.getJSONObject("root");
                        FansListResult fansListResult = new FansListResult(
                                root);
                        callback.displayResult(FANS_SUCCED, fansListResult);
                    } else {
                        callback.displayResult(FANS_ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 增加关注
     *
     * @param callback
     * @param object
     */
    public void addAttention(Context mContext, JSONObject object,
                             final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.addAttention);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);

                    // The success branch is empty, so every reply is only printed; the callback
                    // hears ERROR on a network failure and nothing otherwise.
                    if (appCode.equals(SUCCED_CODE)) {
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 取消关注
     *
     * @param callback
     * @param object
     */
    public void cancelAttention(Context mContext, JSONObject object,
                                final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.cancelAttention);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    // No path in this method calls the callback, not even a network failure;
                    // replies and errors are only printed.
                    if (appCode.equals(SUCCED_CODE)) {
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * Posts a user log through the appendRequesturl8081 helper. The callback parameter is never
     * called; the only effect of a reply is local bookkeeping.
     */
    public void sendUserLog(final Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        String url = Contsant.appendRequesturl8081(mContext, R.string.userlog);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On state "0" the reply is written to the DebugFile log and
                    // Constant.updateLogDate runs, so the stored log date moves only after a
                    // confirmed upload. Any other state, any exception, and network errors are
                    // ignored without output.
                    if (response.getString("state").equals("0")) {
                        DebugFile.getInstance(mContext).writeLog("上传日志成功", response.toString());
                        Constant.updateLogDate(mContext);
                    }
                } catch (Exception e) {

                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }

        });
        mQueue.add(request);

    }

    /**
     * 点评列表
     *
     * @param callback
     * @param object
     */
    public void getReviewsList(Context mContext, JSONObject object,
                               final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.reviewsList);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // MessageListResult is built from the whole reply; failures are ERROR with
                        // the appCode or null.
                        MessageListResult messageListResult = new MessageListResult(
                                jobject);
                        callback.displayResult(SUCCEED, messageListResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 私信列表
     *
     * @param callback
     * @param object
     */
    public void getUserAndTalkList(Context mContext, JSONObject object,
                                   final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.userAndTalkList);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // TalkListResult takes the whole reply, while getTalkList below builds
                        // TalkResult from root.
                        TalkListResult talkListResult = new TalkListResult(
                                jobject);
                        callback.displayResult(SUCCEED, talkListResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 私信列表
     *
     * @param callback
     * @param object
     */
    public void getTalkList(Context mContext, JSONObject object,
                            final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.talkList);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->getTalkList:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // TalkResult is built from root; a success appCode without root is
                        // reported as ERROR with null.
                        JSONObject root = jobject.getJSONObject("root");
                        TalkResult talkResult = new TalkResult(root);
                        callback.displayResult(SUCCEED, talkResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 私信发送
     *
     * @param callback
     * @param object
     */
    public void saveTalk(Context mContext, JSONObject object,
                         final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.saveTalk);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("-->jobject:" + jobject);
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    // Both reply outcomes return the appCode; a malformed reply is
                    // SEND_MESSAGE_ERROR with null, but a network failure is the plain ERROR.
                    if (appCode.equals(SUCCED_CODE)) {
                        callback.displayResult(SEND_MESSAGE_SUCCED, appCode);
                    } else {
                        callback.displayResult(SEND_MESSAGE_ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 查看该标签图片列表
     *
     * @param callback
     * @param object
     */
    public void listUserAndPhotoByMark(Context mContext, JSONObject object,
                                       final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.listUserAndPhotoByMark);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // ShareUserResult takes the whole reply; getUserAndPhotoByStickerId builds
                        // the same type in the same way from its own endpoint.
                        ShareUserResult sResult = new ShareUserResult(jobject);
                        callback.displayResult(SUCCEED, sResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 搜索用户
     *
     * @param callback
     * @param object
     */
    public void searchUser(Context mContext, JSONObject object,
                           final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.searchUser);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // SearchUserResult is built from the whole reply; a malformed reply is
                        // SEND_MESSAGE_ERROR, while a bad appCode or a network failure is ERROR.
                        SearchUserResult searchUserResult = new SearchUserResult(
                                jobject);
                        callback.displayResult(SUCCEED, searchUserResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 个人主页
     *
     * @param callback
     * @param object
     */
    public void getPersonpageData(Context mContext, JSONObject object,
                                  final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.getPersonpageData);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {
            HomepageDataResult homepageDataResult;

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        // Same shape as getHomepageData: HomepageDataResult from root, and a
                        // success reply without root produces no callback.
                        if (jobject.has("root")) {
                            JSONObject root = jobject.getJSONObject("root");
                            System.out
                                    .println("---------------------jobject:" + root);
                            System.out
                                    .println("---------------------jobject.getJSONObject(\"root\"):"
                                            + root);
                            homepageDataResult = new HomepageDataResult(root);

                            callback.displayResult(SUCCEED, homepageDataResult);
                        }
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });

        mQueue.add(request);
    }

    /**
     * 举报
     *
     * @param callback
     * @param object
     */
    public void report(Context mContext, JSONObject object,
                       final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.reportPhoto);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        callback.displayResult(REPORT_SUCCEED, appCode);
                    } else {
                        callback.displayResult(REPORT_ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(REPORT_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 从本地数据库读取表情
     *
     * @param callback
     * @param context
     */
    public void getSay(final Context context, final DisplayCallback callback) {
        // The database read runs in doInBackground, off the calling thread; onPostExecute then
        // runs on the UI thread and delivers the list.
        new AsyncTask<Void, List<Say>, List<Say>>() {

            @Override
            protected List<Say> doInBackground(Void... params) {
                List<Say> list = null;
                DbUtils db;
                try {
                    // A new DbUtils is created on each run; a DbException is printed and leaves
                    // list null.
                    db = DbUtils.create(context);
                    list = db.findAll(Say.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Say> result) {
                if (result != null) {
                    System.out.println("result:" + result.size());
                }
                // SUCCEED is sent even when the read failed, so the payload may be null and the
                // receiver has to check for it.
                callback.displayResult(Business.SUCCEED, result);
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 查看该标签图片列表
     *
     * @param callback
     * @param object
     */
    public void getlistPhotoByMarkId(Context mContext, JSONObject object,
                                     final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.listPhotoByMarkId);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str:" + appCode);

                    // Same handling as searchImage with the listPhotoByMarkId endpoint; the
                    // network failure path sends ERROR without printing.
                    if (appCode.equals(SUCCED_CODE)) {
                        JSONObject root = jobject.getJSONObject("root");
                        Search_ImageResult discoverPhotoResult = new Search_ImageResult(
                                root);
                        callback.displayResult(SUCCEED, discoverPhotoResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 查看该表情图片列表
     *
     * @param callback
     * @param object
     */
    public void listPhotoBySticker(Context mContext, JSONObject object,
                                   final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.listPhotoBySticker);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str:" + appCode);

                    // Same handling as searchImage with the listPhotoBySticker endpoint.
                    if (appCode.equals(SUCCED_CODE)) {
                        JSONObject root = jobject.getJSONObject("root");
                        Search_ImageResult discoverPhotoResult = new Search_ImageResult(
                                root);
                        callback.displayResult(SUCCEED, discoverPhotoResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 查看该表情，该用户的的使用情况
     *
     * @param callback
     * @param object
     */
    public void getUserAndPhotoByStickerId(Context mContext, JSONObject object,
                                           final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext,
                R.string.listUserAndPhotoByStickerId);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    System.out.println("str" + appCode);
                    if (appCode.equals(SUCCED_CODE)) {
                        // ShareUserResult from the whole reply, exactly as in
                        // listUserAndPhotoByMark; a malformed reply is SEND_MESSAGE_ERROR.
                        ShareUserResult sResult = new ShareUserResult(jobject);
                        callback.displayResult(SUCCEED, sResult);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 姿势--去服务器获取最新类表
     *
     * @param callback
     * @param object
     */
    public void downloadPoseFirst(Context mContext, JSONObject object,
                                  final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.downloadPoseFirst);
        System.out.println("url--->" + url);

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        System.out.println("jobject" + jobject);
                        // PoseTypeListResult is built from root as an object; downloadPoseByTypeId
                        // instead reads root as an array.
                        JSONObject rootJson = jobject.getJSONObject("root");
                        PoseTypeListResult result = new PoseTypeListResult(
                                rootJson);
                        Log.i("rsy", result + "posetype");
                        callback.displayResult(SUCCEED, result);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 根据类型下载姿势
     *
     * @param callback
     * @param object
     */
    public void downloadPoseByTypeId(Context mContext, JSONObject object,
                                     final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.downloadPoseByTypeId);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {

                System.out.println("downloadPoseByTypeId" + jobject);
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        // root must be a JSON array here; an object under root throws and is
                        // reported as SEND_MESSAGE_ERROR with null.
                        JSONArray rootJson = jobject.getJSONArray("root");
                        PoseResult result = new PoseResult(rootJson);
                        Log.i("rsy", result.getPoses().size() + "result.getPoses().size()root");
                        callback.displayResult(SUCCEED, result);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("downloadPoseByTypeId-->" + error);
            }
        });
        mQueue.add(request);

    }

    /**
     * 根据HDPath下载保存指定文件
     *
     * @param pose
     * @param callback
     */
    public void downloadImage(final Pose pose, final Context mContext, final DisplayCallback callback) {
        HttpUtils http = new HttpUtils();
        // One DownloadWhere per download, updated in place on every progress tick, so a receiver
        // that keeps the reference sees later values rather than a snapshot.
        final DownloadWhere loading = new DownloadWhere();
        // The file is named after pose.getName() under the pose folder. A name that resolves
        // outside that folder stops the method before any download, with DOWN_LOAD_FAIL.
        String target = pathInside("/sdcard/" + mContext.getFilesDir()
                + "/pose/", pose.getName());
        if (target == null) {
            callback.displayResult(DOWN_LOAD_FAIL, pose);
            return;
        }
        http.download(pose.getHdpath(), target, false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        loading.setCurrent(current);
                        loading.setTotal(total);
                        // Progress is sent as DOWN_LOAD_LOADING on every tick with the byte counts
                        // xUtils reports, so the callback can run many times before success or
                        // failure.
                        callback.displayResult(DOWN_LOAD_LOADING, loading);
                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                        File file = responseInfo.result;
                        file.getPath();
                        // The saved path is set on the pose before DOWN_LOAD_SUCCEED, so the
                        // receiver can read it from the payload.
                        pose.setDownloadPath(responseInfo.result.getPath());
                        callback.displayResult(DOWN_LOAD_SUCCEED, pose);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.displayResult(DOWN_LOAD_FAIL, pose);
                    }
                });
    }

    /**
     * 去服务器获取表情包类型列表
     *
     * @param callback
     * @param object
     */
    public void downloadStickerFirst(Context mContext, JSONObject object,
                                     final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext,
                R.string.downloadStickerFirst);
        System.out.println("url--->" + url);

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        System.out.println("jobject" + jobject);
                        // StickerTypeResult is built from root as an object;
                        // downloadStickerByTypeId reads root as an array.
                        JSONObject rootJson = jobject.getJSONObject("root");
                        StickerTypeResult result = new StickerTypeResult(
                                rootJson);
                        callback.displayResult(SUCCEED, result);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("error" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 根据类型下载表情包
     *
     * @param callback
     * @param object
     */
    public void downloadStickerByTypeId(Context mContext, JSONObject object,
                                        final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext,
                R.string.downloadStickerByTypeId);
        System.out.println("url--->" + url);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    System.out.println("jobject" + jobject);
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        // DownStickerResult is built from a root array; a malformed reply is
                        // SEND_MESSAGE_ERROR, and the network-failure log reuses the
                        // downloadPoseByTypeId text.
                        JSONArray rootJson = jobject.getJSONArray("root");
                        DownStickerResult result = new DownStickerResult(
                                rootJson);
                        callback.displayResult(SUCCEED, result);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
                System.out.println("downloadPoseByTypeId-->" + error);
            }
        });
        mQueue.add(request);
    }

    /**
     * 根据HDPath下载保存指定文件
     *
     * @param sticker
     * @param callback
     */
    public void downloadSticker(final DownSticker sticker, final Context mContext,
                                final DisplayCallback callback) {
        HttpUtils http = new HttpUtils();
        // The name is checked the same way as for poses. There are no progress reports; success is
        // sent with the sticker carrying its path, a rejection or failure as DOWN_LOAD_FAIL.
        String target = pathInside("/sdcard/" + mContext.getFilesDir()
                + "/sticker/", sticker.getName());
        if (target == null) {
            callback.displayResult(DOWN_LOAD_FAIL, sticker);
            return;
        }
        http.download(sticker.getHDPath(), target, false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        System.out.println("开始下载");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                        File file = responseInfo.result;
                        file.getPath();
                        sticker.setDownPath(responseInfo.result.getPath());
                        callback.displayResult(DOWN_LOAD_SUCCEED, sticker);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.displayResult(DOWN_LOAD_FAIL, sticker);
                    }
                });
    }

    /**
     * 根据url下载图片到相册目录
     *
     * @param imageUrl
     * @param name
     * @param mContext
     * @param callback
     */
    public void downloadImage(String imageUrl, String name, final Context mContext,
                              final DisplayCallback callback) {
        HttpUtils http = new HttpUtils();
        // The relative "sdcard/DCIM/Camera/" base is canonicalised against the process's working
        // directory and the name gains ".jpg", so name "pic1" becomes
        // "sdcard/DCIM/Camera/pic1.jpg"; a name such as "../x" resolves outside and fails before
        // any request.
        String filePath = pathInside("sdcard/"
                + Environment.DIRECTORY_DCIM + "/Camera/", name
                + ".jpg");
        if (filePath == null) {
            // A rejected name reports DOWN_LOAD_FAIL with null, the same as a network failure, so
            // the caller cannot tell the two apart.
            callback.displayResult(DOWN_LOAD_FAIL, null);
            return;
        }
        String s = "/storage/emulated/0/DCIM/Camera/" + name
                + ".jpg";
        http.download(imageUrl, filePath, true,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                        String path = responseInfo.result.getPath();
                        // The payload is the downloaded file's path string. Failures send DOWN_LOAD_FAIL.
                        callback.displayResult(DOWN_LOAD_SUCCEED, path);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.displayResult(DOWN_LOAD_FAIL, null);
                    }
                });
    }


    /**
     * 获取默认的姿势和表情包列表
     *
     * @param callback
     * @param object
     */
    public void getDefaultPoseAndsticker(Context mContext, JSONObject object,
                                         final DisplayCallback callback) {
        String url = Contsant.appendRequesturl(mContext, R.string.downloadDefaultList);
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String appCode = jobject.getString("appCode");
                    if (appCode.equals(SUCCED_CODE)) {
                        JSONObject rootJson = jobject.getJSONObject("root");
                        // DefaultList is built from the root object; the other handling matches
                        // the pose and sticker list downloads above.
                        DefaultList result = new DefaultList(rootJson);
                        callback.displayResult(SUCCEED, result);
                    } else {
                        callback.displayResult(ERROR, appCode);
                    }
                } catch (JSONException e) {
                    System.out.println("JSONException" + e);
                    callback.displayResult(SEND_MESSAGE_ERROR, null);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(ERROR, null);
            }
        });
        mQueue.add(request);
    }

    /**
     * 下载效果表情包并保存在数据库
     *
     * @param effect
     */
    public void downloadEffectTPathBySave(final Effect effect, final Context mContext,
                                          final DisplayCallback callback) {
        // Nothing happens, and no callback is sent, when effect is null or its downloadFlag is
        // already 1; the HD step sets that flag once both files are recorded.
        if (effect != null && effect.getDownloadFlag() != 1) {
            if (effect.getTPathDownloadPath() != null) {
                // Every callback in the effect chain and in the sticker and pose *BySave methods
                // carries the int 1 as payload; the code alone says start, success or failure.
                // When the thumbnail path is already recorded, DOWN_LOAD_START is sent and the
                // method goes straight to the HD step.
                callback.displayResult(DOWN_LOAD_START, 1);
                downloadEffectHDPathBySave(effect, mContext, callback);
            } else {
                HttpUtils http = new HttpUtils();
                // getTPath() is both the download URL and the file name under effect/, so that
                // value is checked with pathInside; a rejected name reports DOWN_LOAD_FAIL and
                // stops.
                String target = pathInside("/sdcard/"
                        + mContext.getFilesDir() + "/effect/", effect.getTPath());
                if (target == null) {
                    callback.displayResult(DOWN_LOAD_FAIL, 1);
                    return;
                }
                http.download(effect.getTPath(), target, false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                        false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                        new RequestCallBack<File>() {

                            @Override
                            public void onStart() {
                                callback.displayResult(DOWN_LOAD_START, 1);
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                                // The thumbnail path is stored and saved before the HD download
                                // starts, so a later call after an interrupted HD step skips the
                                // thumbnail. If saveOrUpdate throws, the HD step never starts and
                                // nothing follows the DOWN_LOAD_START already sent.
                                effect.setTPathDownloadPath(responseInfo.result
                                        .getPath());
                                DbUtils dbUtils = DbUtils.create(mContext);
                                try {
                                    dbUtils.saveOrUpdate(effect);
                                    downloadEffectHDPathBySave(effect, mContext,
                                            callback);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.displayResult(DOWN_LOAD_FAIL, 1);
                            }
                        });
            }
        }
    }

    /**
     * 下载效果表情包并保存在数据库
     *
     * @param effect
     */
    public void downloadEffectHDPathBySave(final Effect effect, final Context mContext,
                                           final DisplayCallback callback) {
        // Created up front because both branches save the effect.
        final DbUtils dbUtils = DbUtils.create(mContext);
        if (effect != null && effect.getDownloadFlag() != 1) {
            // An HD path already recorded means an earlier run stored the file: only the flag is
            // set and saved, then success is reported. A DbException here is printed and no
            // callback is sent.
            if (effect.getHDPathDownloadPath() != null) {
                effect.setDownloadFlag(1);
                try {
                    dbUtils.saveOrUpdate(effect);
                    callback.displayResult(DOWN_LOAD_SUCCEED, 1);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                HttpUtils http = new HttpUtils();
                // getHDPath() likewise serves as both URL and file name under effect/, checked
                // with pathInside before downloading.
                String target = pathInside("/sdcard/"
                        + mContext.getFilesDir() + "/effect/", effect.getHDPath());
                if (target == null) {
                    callback.displayResult(DOWN_LOAD_FAIL, 1);
                    return;
                }
                http.download(effect.getHDPath(), target, false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                        false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                        new RequestCallBack<File>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                                effect.setHDPathDownloadPath(responseInfo.result
                                        .getPath());
                                try {
                                    // The flag is set and DOWN_LOAD_SUCCEED sent before
                                    // saveOrUpdate runs, so a save failure is only printed after
                                    // the caller has been told of success.
                                    effect.setDownloadFlag(1);
                                    callback.displayResult(DOWN_LOAD_SUCCEED, 1);
                                    dbUtils.saveOrUpdate(effect);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.displayResult(DOWN_LOAD_FAIL, 1);
                            }
                        });
            }
        }
    }

    /**
     * 下载表情包数据并保存在数据库
     *
     * @param sticker
     */
    public void downloadStickerBySave(final NewSticker sticker, final Context mContext,
                                      final DisplayCallback callback) {
        if (sticker != null && sticker.getDownloadFlag() != 1) {
            HttpUtils http = new HttpUtils();

            // Saves under sticker/ with the sticker id as the file name. The path and flag are
            // written to the sticker before it is saved, and success is reported only after
            // saveOrUpdate returns; a DbException sends no callback.
            http.download(sticker.getHDPath(), "/sdcard/"
                            + mContext.getFilesDir() + "/sticker/"
                            + sticker.getId(), false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                            callback.displayResult(Business.DOWN_LOAD_START, 1);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                            File file = responseInfo.result;
                            file.getPath();
                            sticker.setDownloadPath(responseInfo.result
                                    .getPath());
                            sticker.setDownloadFlag(1);
                            DbUtils dbUtils = DbUtils.create(mContext);
                            try {
                                dbUtils.saveOrUpdate(sticker);
                                callback.displayResult(
                                        Business.DOWN_LOAD_SUCCEED, 1);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callback.displayResult(Business.DOWN_LOAD_FAIL, 1);
                        }
                    });
        }
    }

    /**
     * 下载姿势并保存在数据库
     *
     * @param pose
     */
    public void downloadPoseBySave(final NewPose pose, final Context mContext,
                                   final DisplayCallback callback) {
        if (pose != null && pose.getDownloadFlag() != 1) {
            HttpUtils http = new HttpUtils();
            // Same flow as downloadStickerBySave for a NewPose stored under pose/ and named by its
            // id: DOWN_LOAD_START on start, and success only after the row is saved.
            http.download(pose.getHDPath(), "/sdcard/"
                            + mContext.getFilesDir() + "/pose/"
                            + pose.getId(), false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                            callback.displayResult(Business.DOWN_LOAD_START, 1);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                            File file = responseInfo.result;
                            file.getPath();
                            pose.setDownloadPath(responseInfo.result.getPath());
                            pose.setDownloadFlag(1);
                            DbUtils dbUtils = DbUtils.create(mContext);
                            try {

                                dbUtils.saveOrUpdate(pose);
                                callback.displayResult(
                                        Business.DOWN_LOAD_SUCCEED, 1);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callback.displayResult(Business.DOWN_LOAD_FAIL, 1);
                        }
                    });
        }
    }

    /**
     * 下载姿势并保存在数据库
     *
     * @param pose
     */
    public void downloadPoseBySave2(final NewPose pose, final Context mContext,
                                    final DisplayCallback callback) {
        if (pose != null && pose.getDownloadFlag() != 1) {
            HttpUtils http = new HttpUtils();
            // Same as downloadPoseBySave except that onStart sends nothing, so the caller sees
            // only success or failure.
            http.download(pose.getHDPath(), "/sdcard/"
                            + mContext.getFilesDir() + "/pose/"
                            + pose.getId(), false,// 是否支持断点续传，默认为false。当设置为ture的时候，如果远程服务器不支持Range响应头，结果会和false一样，但是如果支持的话，将会从上次下载完毕的地方接着下载。在下载过程中或下载失败，都会保留已经下载的文件。
                    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                            File file = responseInfo.result;
                            file.getPath();
                            pose.setDownloadPath(responseInfo.result.getPath());
                            pose.setDownloadFlag(1);
                            DbUtils dbUtils = DbUtils.create(mContext);
                            try {

                                dbUtils.saveOrUpdate(pose);
                                callback.displayResult(
                                        Business.DOWN_LOAD_SUCCEED, 1);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callback.displayResult(Business.DOWN_LOAD_FAIL, 1);
                        }
                    });
        }
    }

    /**
     * 删除图片
     *
     * @param mContext
     * @param jsonObject
     * @param callback
     */
    public void deletePhoto(Context mContext, final JSONObject jsonObject, final DisplayCallback callback) {
        String url = Contsant.appendRequesturl2(mContext, R.string.newdeletephoto);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                url, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobject) {
                try {
                    String state = jobject.getString("appCode");
                    if (state.equals(SUCCED_CODE)) {
                        // The id comes from the request body, not from the reply, which tells the
                        // receiver which photo was removed; a request without photoId turns a
                        // successful reply into DELETEFAIL with null.
                        String id = jsonObject.getString("photoId");
                        // 返回结果
                        callback.displayResult(Business.DELETE, id);
                    } else {
                        callback.displayResult(Business.DELETEFAIL, state);
                    }
                } catch (JSONException e) {
                    callback.displayResult(Business.DELETEFAIL, null);
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.displayResult(Business.DELETEFAIL, null);
            }
        });

        mQueue.add(jsonObjectRequest);
    }
}
