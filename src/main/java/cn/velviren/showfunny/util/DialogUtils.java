/*
 * Builds the app's pop-up dialogs, bottom sheets and toasts, and runs third-party login and photo
 * or link sharing through a UMSocialService. The login path goes from showLoginLayout to the QQ,
 * Sina or WeChat helper, then to OAuth verification, a profile request and
 * LoginController.thirdLogin. The server reply comes back as a Handler message, and loginSuccess
 * stores the user in the xUtils database before the caller's LoginResult runs. Sharing first
 * registers platform handlers with initShare and sets content with setSharePhoto, then posts with
 * share. The static fields flag, title and titleImage are shared by every dialog this class opens.
 */
package cn.velviren.showfunny.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.FindAccountActivity;
import cn.velviren.showfunny.MainActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NewPhoto;
import cn.velviren.showfunny.bean.NewUser;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.bean.UserAlbum;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.debugutil.DebugFile;
import cn.velviren.showfunny.userlog.UserLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 弹出框 工具类
 */
public class DialogUtils {

		/**
		 * Told how showLoginLayout or showLoginUseEmail ended. loginSuccess runs only after the
		 * returned user JSON has been written to the database and preferences.
		 */
		public interface LoginResult{
			void loginSuccess();
			void loginFail();
		}
		/**
		 * showAlertDialog binds leftMethod to the positive button and rightMethod to the negative
		 * button.
		 */
		public interface DialogCallback{
			void leftMethod();
			void rightMethod();
		}
		public interface ClickListener {
			public void onClick();
		}

		/**
		 * 封装一个自定义dialog方法
		 */
		public static void showAlertDialog(Context context, String title, String msg,
				String leftButton, String rightButton, final DialogCallback callback) {
			// Which buttons are added depends on which labels are null. With only rightButton,
			// there is a single negative button. With only leftButton, there is a single positive
			// button. Otherwise both are added. For example, (null, "Cancel") gives one Cancel
			// button that calls rightMethod. callback must be non-null by the time any button is
			// clicked.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(msg);
			if (leftButton == null && rightButton != null) {
				builder.setNegativeButton(rightButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						callback.rightMethod();
					}
				});
			} else if (rightButton == null && leftButton != null) {
				builder.setPositiveButton(leftButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						callback.leftMethod();
					}
				});
			} else {
				builder.setPositiveButton(leftButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						callback.leftMethod();
					}
				});
				builder.setNegativeButton(rightButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						callback.rightMethod();
					}
				});
			}
			// The built dialog is shown and not returned, so the caller cannot dismiss it from
			// code.
			builder.show();
		}

		/**
		 * Reset to false before each share batch and set true on the first completed post, so
		 * share_ok is toasted once even when several platforms finish in one batch.
		 */
		public static boolean flag = false;
		/**
		 * Cleared by shareWeCharFriend.
		 */
		public static boolean isFirst = true;
		/**
		 * Filled asynchronously by showShareUrlDialog's handler from the server reply and reset to
		 * null each time that dialog opens. A platform clicked before the reply arrives therefore
		 * passes null for both.
		 */
		static String title = null;
		static String titleImage = null;
		/**
		 * Posts the content already set on the controller (see setSharePhoto) straight to one
		 * platform, with no edit screen. The toast fires on any completion, whatever eCode is, and
		 * is gated by flag.
		 */
		private static void share(final Activity context,final  UMSocialService mController ,final SHARE_MEDIA meda){

			mController.directShare(context, meda, new SnsPostListener() {
				public void onStart() {}
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					if(!flag){
						Toast.makeText(context, R.string.share_ok, Toast.LENGTH_SHORT).show();
						flag = true;
					}
				}
			});
		}

		/**
		 * QQ login runs in three steps: installed-app check, OAuth with a freshly registered QQ
		 * SSO handler, then a profile request. The profile fills the User singleton and a JSON
		 * body for LoginController.thirdLogin. The server's answer reaches the Handler that
		 * showLoginLayout gave the controller.
		 */
		private static void qqThirdLogin(final Activity ctx,final  UMSocialService mController,final LoginController controller){
			if(!Constant.isInstalledPackage(ctx, "com.tencent.mobileqq")){
				Toast.makeText(ctx, "请安装QQ", Toast.LENGTH_SHORT).show();
			}else{

				//添加QQ支持
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ctx,
						"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
				// The handler is registered with the SDK and set as the controller's SSO handler
				// before doOauthVerify, so authorisation goes through the QQ app.
				qqSsoHandler.addToSocialSDK();
				//获取QQ授权
				mController.getConfig().setSsoHandler(qqSsoHandler);
				mController.doOauthVerify(ctx, SHARE_MEDIA.QQ,
						new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}
					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// A null bundle or an empty uid is treated as refused authorisation, and
						// no profile is requested.
						if(value !=null &&!TextUtils.isEmpty(value.getString("uid"))){
							final User user = User.getInstance(ctx);
							// For QQ the open id comes from the OAuth bundle. The Sina and WeChat
							// paths take it from the profile map instead.
							final String uid = value.get("uid").toString();
							value.get("access_token").toString();
							DebugFile.getInstance(ctx).writeLog("qq获取uid", "status:"+uid);
							try {
								user.setUserLoginFrom("QQ");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The profile is requested only after authorisation succeeded, inside
							// its callback.
							mController.getPlatformInfo(ctx, SHARE_MEDIA.QQ,
									new UMDataListener() {
										@Override
										public void onStart() {
											Toast.makeText(ctx, ctx.getString(R.string.label_get_user_info),Toast.LENGTH_SHORT).show();
										}
										@Override
										public void onComplete(int status, Map<String, Object> info) {
											DebugFile.getInstance(ctx).writeLog("qq登陆异常", "status:"+status+info);
											// Only status 200 with a non-null map proceeds. Any
											// other status is just logged, and the dialog stays
											// open.
											if(status == 200 && info != null){
												final String gender = info.get("gender").toString();
												final String userName = info.get("screen_name").toString();
												final String icon_url = info.get("profile_image_url").toString();
												try {
													user.setName(userName);
													// QQ reports gender as text. "男" maps to MALE, and
													// any other value, including "女", maps to FEMALE.
													if(gender.equals("男")){
														user.setSex("MALE");
													}else{
														user.setSex("FEMALE");
													}
													user.setIconPath(icon_url);
													user.setUserStatus("LOGGED_IN");
												} catch (Exception e) {
													e.printStackTrace();
												}
												// The sex value is read back from user, so it is the
												// mapped MALE or FEMALE, not the raw platform value.
												JSONObject param = new JSONObject();
												try {
													param.put("thirdPartyOpenId", uid);
													param.put("name", userName);
													param.put("sex", user.getSex());
													param.put("iconPath", icon_url);
													param.put("appKey", "YOUR_APP_KEY");
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// Sends the third-party login. The reply arrives as
												// THIRD_LOGIN_SUCCESS or THIRD_LOGIN_ERROR on the
												// controller's Handler.
												controller.thirdLogin(param);
											}else{
												Log.e("xhc", "发生错误："+status);
											}
										}
									});
						}else{
							Toast.makeText(ctx, "授权失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
			}
		}
			/**
			 * Sina login follows the same flow as QQ login but has no installed-app check and
			 * registers no handler here. Authorisation uses whatever the controller is already
			 * configured with.
			 */
			private static void sinaThirdLogin(final Activity ctx, final UMSocialService mController,final LoginController controller){
				mController
				.doOauthVerify(ctx, SHARE_MEDIA.SINA, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}
					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						// Concatenating "" turns a null message into the text "null" rather than
						// passing null to the toast.
						Toast.makeText(ctx, e.getMessage() + "", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if(value != null && !TextUtils.isEmpty(value.getString("uid"))) {
							final User user = User.getInstance(ctx);
							try {
								user.setUserLoginFrom("SINA");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							mController.getPlatformInfo(ctx, SHARE_MEDIA.SINA, new UMDataListener() {
								@Override
								public void onStart() {
									Toast.makeText(ctx, ctx.getString(R.string.label_get_user_info),Toast.LENGTH_SHORT).show();
								}
								@Override
								public void onComplete(int status, Map<String, Object> info) {
									// 日志中不写入access_token
									Map<String, Object> logInfo = info == null ? null : new HashMap<String, Object>(info);
									if (logInfo != null) {
										logInfo.remove("access_token");
									}
									DebugFile.getInstance(ctx).writeLog("sina登陆", "status:"+status+logInfo);
									if(status == 200 && info != null) {
										// For Sina the open id comes from the profile map, not
										// from the OAuth bundle checked above.
										final String uid = info.get("uid").toString();
										final String location = info.get("location").toString();
										final String gender = info.get("gender").toString();
										final String user_name = info.get("screen_name").toString();
										info.get("access_token").toString();
										final String user_icon = info.get("profile_image_url").toString();
										try {
											user.setName(user_name);
											// Sina reports gender as a code. "1" maps to MALE, and
											// anything else maps to FEMALE.
											if(gender.equals("1")){
												user.setSex("MALE");
											}else{
												user.setSex("FEMALE");
											}
											user.setIconPath(user_icon);
											user.setUserStatus("LOGGED_IN");
										} catch (Exception e) {
											e.printStackTrace();
										}
										JSONObject param = new JSONObject();
										try {
											param.put("thirdPartyOpenId", uid);
											param.put("name", user_name);
											param.put("sex", user.getSex());
											param.put("iconPath", user_icon);
											// Only the Sina path sends the profile location, under
											// the key "address".
											param.put("address", location);
											param.put("appKey", "YOUR_APP_KEY");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										controller.thirdLogin(param);
									}else{
										// Unlike the QQ path, a failed profile request is shown to
										// the user.
										Toast.makeText(ctx, "登录失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else {
							Toast.makeText(ctx, "授权失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
		
			}//微信第三方登陆
			/**
			 * WeChat login checks that the WeChat app is installed and adds a WeChat handler to
			 * the SDK. It then follows the same OAuth, profile and thirdLogin flow, with WeChat's
			 * own profile keys.
			 */
			private static void wxThirdLogin(final Activity ctx, final UMSocialService mController,final LoginController controller){
				if(!Constant.isInstalledPackage(ctx, "com.tencent.mm")){
					Toast.makeText(ctx, "请安装微信", Toast.LENGTH_SHORT).show();
				}else {
					UMWXHandler wxHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
					wxHandler.addToSocialSDK();
					mController.doOauthVerify(ctx, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}
						@Override
						public void onError(SocializeException e, SHARE_MEDIA platform) {
							Toast.makeText(ctx, "error " +e.getMessage(), Toast.LENGTH_LONG).show();
						}
						@Override
						public void onComplete(Bundle value, SHARE_MEDIA platform) {
							if(value !=null && !TextUtils.isEmpty(value.getString("uid"))){
								final User user = User.getInstance(ctx);
								try {
									// Login source recorded for WeChat; the exact text "WECHAR" is
									// what the User singleton stores.
									user.setUserLoginFrom("WECHAR");
								} catch (Exception e) {
									e.printStackTrace();
								}
								mController.getPlatformInfo(ctx, SHARE_MEDIA.WEIXIN,
										new UMDataListener() {
									@Override
									public void onStart() {
										Toast.makeText(ctx, ctx.getString(R.string.label_get_user_info),Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onComplete(int status, Map<String, Object> info) {
										DebugFile.getInstance(ctx).writeLog("wx登陆", "status:"+status+info);
										if(status == 200 && info != null){
											// The profile's unionid, not the OAuth uid, is sent as
											// thirdPartyOpenId.
											final String uid = info.get("unionid").toString();
											final String gender = info.get("sex").toString();
											final String userName = info.get("nickname").toString();
											final String icon_url = info.get("headimgurl").toString();
											try {
												user.setName(userName);
												// WeChat's sex field uses "1" for male. Any other
												// value, including "2" or "0", becomes FEMALE.
												if(gender.equals("1")){
													user.setSex("MALE");
												}else{
													user.setSex("FEMALE");
												}
												user.setIconPath(icon_url);
												user.setUserStatus("LOGGED_IN");
											} catch (Exception e) {
												e.printStackTrace();
											}
											JSONObject param = new JSONObject();
											try {
												param.put("thirdPartyOpenId", uid);
												param.put("name", userName);
												param.put("sex", user.getSex());
												param.put("iconPath", icon_url);
												param.put("appKey", "YOUR_APP_KEY");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											controller.thirdLogin(param);
										}else{
											Toast.makeText(ctx, "登陆失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}else{
								Toast.makeText(ctx, "授权失败", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
				}

			}//第三方登陆之后的成功之后的操作
			/**
			 * Stores the user returned by either login path. Cached photos and albums are cleared
			 * first. The user is then matched by uid against an existing row. A match reuses that
			 * row's id, so saveOrUpdate updates the row instead of adding a duplicate. A
			 * DbException silently ends the method, leaving the preference untouched even though
			 * the photo tables may already be empty.
			 */
			public static void loginSuccess(Activity ctx,String json){
				// Date fields in the server JSON must use the pattern yyyy-MM-dd HH:mm:ss, or
				// parsing fails.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				DbUtils dbUtils  = DbUtils.create(ctx);
				NewUser currentUser = gson.fromJson(json, NewUser.class);
				try {
					deletePhotoDataFromDb(dbUtils);
					NewUser previousUser = dbUtils.findFirst(Selector.from(NewUser.class).where("uid", "=", currentUser.getUid()));
					if(previousUser!=null){
						currentUser.setId(previousUser.getId());
						dbUtils.saveOrUpdate(currentUser);
					}else{
						// Only new users are normalised: any sex other than MALE or FEMALE,
						// including null, is saved as FEMALE.
						if(!"FEMALE".equals(currentUser.getSex()) && !"MALE".equals(currentUser.getSex()))
							currentUser.setSex("FEMALE");

						dbUtils.save(currentUser);
					}
					// Marks the user as logged in. showShareDialog reads this key back as an
					// Integer with default 0 and treats values of 0 or less as logged out.
					SPUtils.put(ctx, "user", currentUser.getUid());
				} catch (DbException e) {
				}
			}

			/**
			 * Both deletes share one try, so if the NewPhoto delete fails, the UserAlbum table is
			 * left as it was.
			 */
			public static void deletePhotoDataFromDb(DbUtils dbUtils){
				try {
					dbUtils.deleteAll(NewPhoto.class);
					dbUtils.deleteAll(UserAlbum.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			/**
			 * Prepares a controller for sharing. It turns off the SDK's own toasts, so this
			 * class's share_ok toast is the only one shown. It registers the QQ, WeChat, WeChat
			 * moments (setToCircle) and SMS handlers, and sets the download page as the app
			 * website for Sina, QQ and WeChat. Every share dialog calls it again when it opens.
			 */
			private static void initShare(final Activity ctx, UMSocialService controller) {
				controller.getConfig().setSsoHandler(new SinaSsoHandler());
				controller.getConfig().closeToast();
				UMQQSsoHandler qHandler = new UMQQSsoHandler(ctx, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
				qHandler.addToSocialSDK();
				controller.getConfig().setSsoHandler(qHandler);
				UMWXHandler wxHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
				wxHandler.addToSocialSDK();
				UMWXHandler wxCircleHandler = new UMWXHandler(ctx, "YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				SmsHandler smsHandler = new SmsHandler();
				smsHandler.addToSocialSDK();
				controller.setAppWebSite(SHARE_MEDIA.SINA, Contsant.appendRequesturl(ctx, R.string.share_dowonload));
				controller.setAppWebSite(SHARE_MEDIA.QQ, Contsant.appendRequesturl(ctx, R.string.share_dowonload));
				controller.setAppWebSite(SHARE_MEDIA.WEIXIN, Contsant.appendRequesturl(ctx, R.string.share_dowonload));
				DebugFile.getInstance(ctx).writeLog("分享组件初始化完成", "分享组件初始化完成");
			}
			/**
			 * Posts the current content to WeChat moments and clears isFirst. The toast is gated
			 * by flag, as in share.
			 */
			private static void shareWeCharFriend(Activity context,UMSocialService mController){
				isFirst = false;
				mController.directShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener() {

					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

						
						if(!flag){
							Toast.makeText(context, R.string.share_ok, Toast.LENGTH_SHORT).show();
							flag = true;
						}

					}
				});
			}
			/**
			 * Same post to WeChat moments without touching isFirst.
			 */
			private static void shareWeCharFriend2(Activity context,UMSocialService mController){
				mController.directShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener() {

					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

						
						if(!flag){
							Toast.makeText(context, R.string.share_ok, Toast.LENGTH_SHORT).show();
							flag = true;
						}

					}
				});
			}
			/**
			 * 显示自定义Toast 
			 */
			public static void showToast(Context context){
				// Shows the toast layout at the right edge, 60 px in from it horizontally.
				// showReNameDialog uses it when the entered name is empty.
				View view = View.inflate(context, R.layout.toast, null);
				Toast toast = new Toast(context);
				toast.setGravity(Gravity.RIGHT, 60, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();
			}
			/**
			 * 下载素材弹出框
			 */
			public static void showDownloadStickerMaterial(Activity context){
				// Only the cancel button is wired, and it just closes the dialog.
				final Dialog dialog = new Dialog(context,R.style.dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.download_material_dialog);
				dialog.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}

			/**
			 *  专辑标签底部弹出框 
			 */
			public static void showLableDialog(Activity context, final LableButttomLister lableButttom){
				// Full-screen bottom sheet. Tapping "buttoms" closes it. The two entries close it
				// only when a listener is given, so with a null listener they do nothing and the
				// sheet stays open.
				final Dialog LableDialog = new Dialog(context,R.style.dialog);
				LableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LableDialog.setContentView(R.layout.lable_and_circleperson_bottom);
				LableDialog.findViewById(R.id.buttoms).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LableDialog.dismiss();

					}
				});

				LinearLayout mLable = (LinearLayout)LableDialog.findViewById(R.id.lable_layout);
				LinearLayout mCirclep = (LinearLayout)LableDialog.findViewById(R.id.circle_layout);

				// Staggers the two rows: the circle row's slide starts 250 ms after the label
				// row's.
				lableStartAnimation(mLable, 0);
				lableStartAnimation(mCirclep, 250);

				LableDialog.findViewById(R.id.into_lable).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(lableButttom != null){
							lableButttom.intoLable();
							LableDialog.dismiss();
						}
						

					}
				});

				LableDialog.findViewById(R.id.into_circle).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(lableButttom != null){
							lableButttom.intoCircleperson();
							LableDialog.dismiss();
						}
					

					}
				});

				WindowManager windowManager = context.getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				LayoutParams lp = LableDialog.getWindow().getAttributes();
				// Both width and height are taken from the display, so the dialog window covers
				// the whole screen.
				lp.width = display.getWidth();
				lp.height = display.getHeight();
				LableDialog.getWindow().setAttributes(lp);
				LableDialog.show();
			}

			/**
			 * Targets for the two entries of showLableDialog.
			 */
			public interface LableButttomLister{
				public void intoLable();
				public void intoCircleperson();
			}

			public static void lableStartAnimation(View view,int time){
				// The start and end X deltas are the same, so the view only moves vertically, from
				// 500 px above its place down to it.
				TranslateAnimation animation = new TranslateAnimation(view.getX(), view.getX(), -500, 0);

				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(animation);
				animationSet.addAnimation(alphaAnimation);
				// The delay is set on the translation alone, not on the fade or the set.
				animation.setStartOffset(time);
				animationSet.setDuration(500);
				// Fill-after keeps the final position and full opacity once the animation ends.
				animationSet.setFillAfter(true);
				view.startAnimation(animationSet);
			}

			/**
			 *  拍照底部弹出框 
			 */
			public static void showCamreaDialog(final Activity context,final File imageFile){
				// Bottom sheet with three actions, none of which closes it. Album and camera
				// results come back to the activity's onActivityResult with request codes 2 and 8.
				// The caller must map those codes, and for the camera it must read the photo from
				// imageFile.
				final Dialog camreaDialog = new Dialog(context,R.style.dialog);
				camreaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				camreaDialog.setContentView(R.layout.camrea_dailog);

				camreaDialog.findViewById(R.id.album).setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// Opens the system gallery picker over external images. Request code 2
						// identifies the result.
						Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					    context.startActivityForResult(i, 2);
					}
				});

				camreaDialog.findViewById(R.id.photograph).setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// Without mounted external storage, the camera is not launched and the tap
						// only logs.
						if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Log.i("TestFile",
									"SD card is not avaiable/writeable right now.");
							return;
						}

						Uri photoUri = Uri.fromFile(imageFile);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    //调用android自带的照相机  
						intent.putExtra("orientation", 0);   
						// EXTRA_OUTPUT makes the camera write the full image to imageFile instead
						// of returning a thumbnail in the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);   
						
						context.startActivityForResult(intent, 8);


					}
				});

				camreaDialog.findViewById(R.id.group_photo).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent=new Intent();
						// Opens MainActivity on top of the current activity; the sheet stays open
						// underneath.
						intent.setClass(context, MainActivity.class);
						context.startActivity(intent);

					}
				});

				WindowManager windowManager = context.getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				LayoutParams lp = camreaDialog.getWindow().getAttributes();
				// Only the width is set, to the full display width; the height stays as the layout
				// gives it.
				lp.width = display.getWidth(); //设置宽度
				camreaDialog.getWindow().setAttributes(lp);
				camreaDialog.show();
			}

			public static void showReport(Activity activity, MyreportListener report){
				// Reuses the two-choice layout: the "man" button serves as the prompt line, and
				// the "woman" button confirms.
				final Dialog dialog = new Dialog(activity,R.style.dialog);
				dialog.setContentView(R.layout.select_custom_dialog);
				Button title = (Button) dialog.findViewById(R.id.man);
				title.setText("你确认举报这张图片吗?");
				title.setTextColor(activity.getResources().getColor(R.color.text_grey));
				Button b=(Button) dialog.findViewById(R.id.woman);
				b.setText("确认");

				b.setOnClickListener(new OnClickListener() {	
					public void onClick(View v) {
						// The report callback runs before the dialog closes, so a report that
						// raises an exception leaves it open.
						report.report();
						dialog.dismiss();
					}
				});

				dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// Also shows the dialog; nothing after this point should change its views.
				setShareDialogSize(activity,dialog); 
			}

			public static void showRegiestDialog(Activity activity, MyLogintListener login){
				// Same layout reuse as showReport, with a login prompt. Confirming runs
				// login.login() and closes.
				final Dialog dialog = new Dialog(activity,R.style.dialog);
				dialog.setContentView(R.layout.select_custom_dialog);
				Button title = (Button) dialog.findViewById(R.id.man);
				title.setText("您还没有登录哦!暂时无法使用该功能");
				title.setTextColor(activity.getResources().getColor(R.color.text_grey));
				Button b=(Button) dialog.findViewById(R.id.woman);
				b.setText("去登录");

				b.setOnClickListener(new OnClickListener() {	
					public void onClick(View v) {
						login.login();
						dialog.dismiss();
					}
				});

				dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				setShareDialogSize(activity,dialog); 
			}
			public static void showDeleteOauth(final Activity activity, final UMSocialService mController, final SHARE_MEDIA share_media, final TextView textView){
				// Confirmation before unbinding a platform. The actual unbinding and the TextView
				// update are done by Constant.deleteOauth.
				final Dialog dialog = new Dialog(activity,R.style.dialog);
				dialog.setContentView(R.layout.select_custom_dialog);
				Button title = (Button) dialog.findViewById(R.id.man);
				title.setText("确认取消绑定吗？");
				title.setTextColor(activity.getResources().getColor(R.color.text_grey));
				Button b=(Button) dialog.findViewById(R.id.woman);
				b.setText("确认");
				b.setOnClickListener(new OnClickListener() {	
					public void onClick(View v) {
						Constant.deleteOauth(activity, share_media, mController, textView);
						dialog.dismiss();
					}
				});

				dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				setShareDialogSize(activity,dialog); 
			}

	/**
	 * Actions for the report and download buttons of the photo share dialog.
	 */
	public interface Mylistener{
		void download();
		void report();
	}
	public interface MyLogintListener{
		void login();
	}
	public interface MyreportListener{
		void report();
	}
	public void showPhotoDialog(View.OnClickListener listener,Activity mActivity){
		// Instance method, so it needs a DialogUtils object. One listener receives the clicks of
		// all three buttons, including cancel, and must tell them apart by view id.
		Dialog dialog = new Dialog(mActivity,R.style.compile_datum_dialog);
		dialog.setContentView(R.layout.select_custom_dialog);
		Button mbutton = (Button) dialog.findViewById(R.id.man);
		Button mWutton = (Button) dialog.findViewById(R.id.woman);
		Button mCancel = (Button) dialog.findViewById(R.id.cancel);
		mbutton.setText("拍照");
		mWutton.setText("从相册选择");
		mbutton.setOnClickListener(listener);
		mWutton.setOnClickListener(listener);
		mCancel.setOnClickListener(listener);
		setShareDialogSize(mActivity,dialog); 
	}
	public static void deleteOauth(Activity context,UMSocialService mController ,SHARE_MEDIA meda,CheckBox checkBox){

		// With no network, the box is checked again, undoing the user's uncheck, since the
		// platform stays bound.
		if (!Utils.isNetWorkAvailable(context)) {
			checkBox.setChecked(true);
			Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
			
		} else {

			mController.deleteOauth(context, meda, new SocializeClientListener() {
				@Override
				public void onStart() {
					
				}
				@Override
				public void onComplete(int status, SocializeEntity arg1) {
					
					// The stored flag is cleared only on status 200 and only for QQ, SINA and
					// RENREN. On any other status the checkbox stays unchecked while the stored
					// flag is kept.
					if(status == 200){
						if (meda == SHARE_MEDIA.QQ) {
							SettingsPerf.setauth(context, "QQ", false);
						} else if (meda == SHARE_MEDIA.SINA) {
							SettingsPerf.setauth(context, "SINA", false);
						} else if (meda == SHARE_MEDIA.RENREN) {
							SettingsPerf.setauth(context, "RENREN", false);
						}
					}

				}
			});

		}
	}
	/**
	 * 授权分享平台 (勾选框), 成功后记下已授权, 没有授权时取消勾选
	 */
	public static void doOauthVerify(final Activity context, UMSocialService mController, SHARE_MEDIA meda, View view) {
		// view must be a CheckBox, or this cast throws.
		final CheckBox checkBox = (CheckBox) view;
		if (!Utils.isNetWorkAvailable(context)) {
			checkBox.setChecked(false);
			Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
			return;
		}
		mController.doOauthVerify(context, meda, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Success is stored under platform.name(), the same keys that deleteOauth clears.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					// 平台名即 "QQ", "SINA", "RENREN"
					SettingsPerf.setauth(context, platform.name(), true);
				} else {
					checkBox.setChecked(false);
					Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				checkBox.setChecked(false);
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				checkBox.setChecked(false);
			}
		});
	}

	/**
	 * 照片和链接分享到勾选的平台, 勾选框的顺序: QQ, QQ空间, 微信, 朋友圈, 新浪, 人人
	 */
	public static void shareAll(Activity context, UMSocialService mController, List<CheckBox> boxes, Bitmap bitmap, String photoUrl, String userName) {
		// The position of each box picks the platform from this array. The loop stops at the
		// shorter list, so extra boxes are ignored and missing boxes skip the trailing platforms.
		// Example: four boxes with indexes 1 and 3 checked share to QZONE and WEIXIN_CIRCLE only.
		SHARE_MEDIA[] medias = { SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN };
		// Handlers and content must be set before share, which posts whatever the controller
		// currently holds.
		initShare(context, mController);
		setSharePhoto(context, mController, bitmap, photoUrl, userName);
		// Reset once for the whole batch, so several successful platforms still give one toast.
		flag = false;
		for (int i = 0; i < boxes.size() && i < medias.length; i++) {
			if (boxes.get(i).isChecked()) {
				share(context, mController, medias[i]);
			}
		}
	}

	private static void setSharePhoto(Activity context, UMSocialService mController, Bitmap bitmap, String url, String userName) {
		// The share text is the user name followed by "的照片". A null name gives "null的照片".
		mController.setShareContent(userName + "的照片");
		UMImage image = new UMImage(context, bitmap);
		// Tapping the shared image opens the given url.
		image.setTargetUrl(url);
		mController.setShareMedia(image);
	}

	/**
	 * 列表里照片的分享弹出框: 分享到平台, 举报, 下载
	 */
	public static void showShareDialog(final Activity ctx, final UMSocialService controller, Bitmap bitmap, String photoId, String userName, final Mylistener listener) {
		// Photo share sheet. Content and handlers are set when it opens; the attached link is the
		// download page url, not a photo-specific one. report and download call the listener,
		// which must then be non-null.
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_photo_dialog);
		initShare(ctx, controller);
		setSharePhoto(ctx, controller, bitmap, Contsant.appendRequesturl(ctx, R.string.share_dowonload), userName);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button closes the sheet first and resets flag, so the next share shows its
				// toast.
				dialog.dismiss();
				flag = false;
				switch (v.getId()) {
				case R.id.qqShare:
					share(ctx, controller, SHARE_MEDIA.QQ);
					break;
				case R.id.weixinShare:
					share(ctx, controller, SHARE_MEDIA.WEIXIN);
					break;
				case R.id.cirleShare:
					share(ctx, controller, SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case R.id.sinaShare:
					share(ctx, controller, SHARE_MEDIA.SINA);
					break;
				case R.id.report:
					listener.report();
					break;
				case R.id.download:
					listener.download();
					break;
				}
			}
		};
		// cancel shares the listener and matches no case, so it only closes the sheet.
		int[] ids = { R.id.qqShare, R.id.weixinShare, R.id.cirleShare, R.id.sinaShare, R.id.report, R.id.download, R.id.cancel };
		for (int id : ids) {
			dialog.findViewById(id).setOnClickListener(click);
		}
		setShareDialogSize(ctx, dialog);
	}

	/**
	 * Anchors the dialog at the bottom, applies the mystyle window animation, stretches it to the
	 * display width and shows it. Callers must finish wiring views before calling it.
	 */
	private static void setShareDialogSize(Activity conActivity, Dialog shareDialog) {
		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); 
		WindowManager windowManager = conActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		shareDialog.getWindow().setAttributes(lp);
		shareDialog.show();
	}

	/**
	 * 自定义名字 
	 */
	public static void showReNameDialog(final Activity conActivity,final TextView textView,final String key) {
		final Dialog reNameDialog = new Dialog(conActivity, R.style.rename_dialog); 
		reNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		reNameDialog.setContentView(R.layout.rename_custom_dialog);
		reNameDialog.findViewById(R.id.abandon_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();

			}
		});

		reNameDialog.findViewById(R.id.save_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				EditText mReName =  (EditText)reNameDialog.findViewById(R.id.rename_et);
				String rNameStr = mReName.getText().toString();
				// An empty name only shows the custom toast, and the dialog stays open for another
				// try.
				if(TextUtils.isEmpty(rNameStr)){

					DialogUtils.showToast(conActivity);

				}else{

					// The name is stored under the caller's key first, then shown in textView.
					SettingsPerf.setDriverName(conActivity,key, rNameStr);
					textView.setText(rNameStr);
					reNameDialog.dismiss();
				}
			}
		});

		WindowManager windowManager = conActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = reNameDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		reNameDialog.getWindow().setAttributes(lp);
		reNameDialog.show();

	}


	/**
	 * Link share sheet. When it opens, it asks the server for the link's title and cover image by
	 * the id in the url. The reply fills the static title and titleImage fields. Each platform
	 * button reads those fields at click time, so it gets whatever has arrived by then. Created
	 * with the no-argument Handler, so it must be called on a thread with a Looper, normally the
	 * main thread.
	 */
	public static void showShareUrlDialog(final Activity ctx,final String url,final UMSocialService mController){
		final Dialog dialog = new Dialog(ctx,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.shareurl_dialog_layout);
		initShare(ctx,mController);
		// Cleared so a previous link's title and image are not reused while this request is
		// pending.
		title = null;
		titleImage = null;
		final 	Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case Business.STATE_SUCCESS:
					String str = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(str);
						title = json.getString("title");
						// getString throws when a key is missing. Because both reads share one
						// try, a reply without "titleimage" still sets title but leaves titleImage
						// null.
						titleImage = json.getString("titleimage");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			};
		};
		Controller controller = new Controller(ctx, handler);
		// The id passed is the text after the last "id=" in the url (see pareseUrlId).
		controller.getShareTitleAndImg(pareseUrlId(url));
		UserLog.getInstance().sendUserLog(R.string.zixunfenxiang,ctx);

		// Closes the sheet when a share completes or fails. A failure also shows a toast;
		// startShare does nothing.
		final Constant.ShareCallback shareCallBack = new Constant.ShareCallback() {
			@Override
			public void startShare(String where) {

			}
			@Override
			public void completeShare(String where) {
				dialog.dismiss();
			}
			@Override
			public void shareFail(String where) {
				Toast.makeText(ctx, "分享失败", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		};

		dialog.findViewById(R.id.qqShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.shareUrlPostShare(ctx, mController, SHARE_MEDIA.QQ, url, title, shareCallBack, titleImage);

			}
		});
		dialog.findViewById(R.id.weixinShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.shareUrlPostShare(ctx, mController, SHARE_MEDIA.WEIXIN, url, title, shareCallBack,titleImage);
			}
		});
		dialog.findViewById(R.id.sinaShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.shareUrlPostShare(ctx, mController, SHARE_MEDIA.SINA, url, title, shareCallBack,titleImage);
			}
		});

		dialog.findViewById(R.id.cirleShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.shareUrlPostShare(ctx, mController, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, shareCallBack,titleImage);
			}
		});

		dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Same bottom placement and sizing as setShareDialogSize, applied inline.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		WindowManager windowManager = ctx.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}//取出Url中的id
	/**
	 * Splits on "id=" and returns the last piece. Examples: "a?id=42" gives "42", and a url
	 * without "id=" is returned whole. "a?id=" gives "a?", because split drops trailing empty
	 * pieces. "id=" alone splits into an empty array, so the index throws and null is returned. A
	 * null url throws before the try.
	 */
	private static String pareseUrlId(String url){
		String[] strs = url.split("id=");
		String temp = null;
		try {
			temp =strs[strs.length-1];
		} catch (Exception e) {
		}
		return temp;
	}

	/**
	 * 条状图片分享弹出框
	 */
	public static void showShareDialog(final Activity ctx, final String path,final Constant.ShareCallback callBack){
		// The sheet is built only when the file at path decodes to a bitmap. Otherwise the call
		// does nothing, and callBack is never invoked.
		final Bitmap bitmap = BitmapUtils.path2Bitmap(path);
		if(bitmap != null){
			final Dialog dialog = new Dialog(ctx,R.style.dialog);
			// Sharing uses the share controller instance, separate from the login instance used by
			// showLoginLayout.
			final UMSocialService controller = UMSocialServiceInstance.getUMSocialServiceShareInstance();
			initShare(ctx,controller);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_dialog_layout);
			final Handler handler = new Handler(){
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case Business.UPLOAD_PICTURE_SUCCEED:
						MyProgress.changeProgressHUD("上传成功!");
						// The HUD shows the result text for 500 ms before it is dismissed.
						postDelayed(new Runnable() {
							public void run() {
								MyProgress.dismisProgressHUD();
							}
						}, 500);
						break;
					case Business.UPLOAD_PICTURE_ERROR:
						MyProgress.changeProgressHUD("上传失败");
						postDelayed(new Runnable() {
							public void run() {
								MyProgress.dismisProgressHUD();
							}
						}, 500);
						break;

					default:
						break;
					}
				};
			};
			// Uploads from the homeshare button report back to the handler above.
			final Controller mController = new Controller(ctx, handler);

			UserLog.getInstance().sendUserLog(R.string.posefenxiang,ctx);

			dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.homeshare).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utils.isNetWorkAvailable(ctx)){
						// The value stored under "user" must be an Integer for this cast. A
						// missing value gives 0, which counts as logged out.
						int userId = (Integer) SPUtils.get(ctx, "user", 0);
						if (userId<=0) {
							// The share sheet is closed and the login sheet opened. The upload
							// starts from the login callback only if login succeeds.
							dialog.dismiss();
							showLoginLayout(ctx,new LoginResult() {
								@Override
								public void loginSuccess() {
									MyProgress.showProgressHUD(ctx, "正在上传", true, true, null);
									mController.uploadImage(bitmap);

								}
								@Override
								public void loginFail() {
									Toast.makeText(ctx, "登陆失败!", Toast.LENGTH_LONG).show();
								}
							});
						}else{
							MyProgress.showProgressHUD(ctx, "正在上传", true, true, null);
							mController.uploadImage(bitmap);
						}

					}else{
						Toast.makeText(ctx, ctx.getString(R.string.networkdisconnect), Toast.LENGTH_LONG).show();
					}	

				}
			});
			dialog.findViewById(R.id.qqShare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Platform shares post the image file at path and report to the caller's
					// callBack. They do not close this sheet.
					Constant.sharePagePostShare(ctx, controller, SHARE_MEDIA.QQ, path, callBack);

				}
			});
			dialog.findViewById(R.id.weixinShare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.sharePagePostShare(ctx, controller, SHARE_MEDIA.WEIXIN, path, callBack);
				}
			});
			dialog.findViewById(R.id.cirleShare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.sharePagePostShare(ctx, controller, SHARE_MEDIA.WEIXIN_CIRCLE, path, callBack);
				}
			});

			dialog.findViewById(R.id.sinaShare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.sharePagePostShare(ctx, controller, SHARE_MEDIA.SINA, path, callBack);

				}
			});

			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			WindowManager windowManager = ctx.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}//第三方登录弹出框
	public static void showLoginLayout(final Activity ctx, final LoginResult login){
		final Dialog dialog = new Dialog(ctx,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_dialog);
		// Login uses its own controller instance, and all three platform buttons share it.
		final UMSocialService mController = UMSocialServiceInstance.getUMSocialServiceLoginInstance();

		// Third-party login results arrive here from LoginController. On success the user is
		// stored before login.loginSuccess runs, so the callback already sees the saved user; the
		// example is showShareDialog's upload.
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case LoginBusiness.THIRD_LOGIN_ERROR:
					login.loginFail();
					dialog.dismiss();
					break;
				case LoginBusiness.THIRD_LOGIN_SUCCESS://登陆成功
					String gsonStr = (String) msg.obj;
					loginSuccess(ctx,gsonStr);
					login.loginSuccess();
					dialog.dismiss();
					break;
				default:
					break;
				}
			};
		};
		final LoginController  loginController = new LoginController(ctx, handler);
		UserLog.getInstance().sendUserLog(R.string.userlogin,ctx);

		dialog.findViewById(R.id.bt_sinalogin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each platform button checks the network first and only toasts when there is
				// none.
				if (!Utils.isNetWorkAvailable(ctx)) {
					Toast.makeText(ctx, ctx.getResources().getString(R.string
							.networkdisconnect), Toast.LENGTH_LONG).show();
				} else {
					sinaThirdLogin(ctx, mController, loginController);
				}
			}
		});
		dialog.findViewById(R.id.bt_weixinlogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetWorkAvailable(ctx)) {
					Toast.makeText(ctx, ctx.getResources().getString(R.string
							.networkdisconnect), Toast.LENGTH_LONG).show();
				} else {
					wxThirdLogin(ctx, mController, loginController);
				}
			}
		});
		dialog.findViewById(R.id.bt_qqlogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from the QQ path, including from the installed-app check, is
				// caught and ignored here.
				try {
					if (!Utils.isNetWorkAvailable(ctx)) {
						Toast.makeText(ctx, ctx.getResources().getString(R.string
								.networkdisconnect), Toast.LENGTH_LONG).show();
					} else {
						qqThirdLogin(ctx, mController, loginController);
					}
				} catch (Exception e) {
				}
			}
		});
		dialog.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling closes the dialog without calling either LoginResult method.
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tv_login_other_way).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same LoginResult is handed to the account dialog, so the caller is notified
				// whichever way the user logs in.
				showLoginUseEmail(ctx, login);
				dialog.dismiss();
			}
		});
		dialog.show();
	}//帐号登录弹出框
	public static void showLoginUseEmail(final Activity ctx,final LoginResult login){
		final Dialog dialog = new Dialog(ctx,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.email_login_layout);		

		// Account login results arrive here. Both outcomes close the progress HUD first. On
		// success the user is stored before the callback, as in showLoginLayout.
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case LoginBusiness.ERROR:
					MyProgress.dismisProgressHUD();
					login.loginFail();
					dialog.dismiss();
					break;
				case LoginBusiness.SUCCEED_LOGIN://登陆成功
					String gsonStr = (String) msg.obj;
					MyProgress.dismisProgressHUD();
					loginSuccess(ctx,gsonStr);
					login.loginSuccess();
					dialog.dismiss();
					break;
				default:
					break;
				}
			};
		};

		final LoginController controller = new LoginController(ctx, handler);
		final EditText etEmail = (EditText) dialog.findViewById(R.id.et_email);
		final EditText etPassword = (EditText) dialog.findViewById(R.id.et_pass);
		dialog.findViewById(R.id.bt_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before the network is checked. With no network,
				// the loginfail text is shown.
				if (!TextUtils.isEmpty(etEmail.getText().toString()) && !TextUtils.isEmpty(etPassword
						.getText().toString())) {
					if (Utils.isNetWorkAvailable(ctx)) {
						MyProgress.showProgressHUD(ctx, "正在登录", true, true, null);
						controller.login(etEmail.getText().toString(), etPassword.getText().toString());
					} else {
						Toast.makeText(ctx, ctx.getString(R.string.loginfail), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ctx, "帐号，密码不能为空!", Toast.LENGTH_LONG).show();
				}
			}
		});
		dialog.findViewById(R.id.tv_forget_password).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening account recovery closes the dialog without calling the LoginResult.
				dialog.dismiss();
				Intent intent = new Intent(ctx, FindAccountActivity.class);
				ctx.startActivity(intent);
			}
		});
		dialog.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
