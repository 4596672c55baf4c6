/*
 * Offers third-party sign-in through Sina Weibo, WeChat and QQ, using the social SDK controller
 * held by the hosting WelcomeActivity. Each of the three buttons runs the same two-step chain.
 * First, doOauthVerify authorises the account. If the returned Bundle holds a non-empty uid,
 * getPlatformInfo fetches the profile. The profile fields are copied into the User from
 * User.getInstance and into a JSONObject, which is passed to LoginController.thirdLogin. The
 * controller is given the handler field, which shows a failure toast or moves to HomeActivity. The
 * QQ SSO handler is registered once in onCreateView and the WeChat handler on every click; none is
 * registered for Sina here.
 */
package cn.velviren.showfunny.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.velviren.showfunny.HomeActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.WelcomeActivity;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未登录之前的欢迎界面
 */
public class WelcomeFragment extends Fragment {
    private LinearLayout wbButton;
    private LinearLayout qqButton;
    private LinearLayout weChatButton;

    private LoginController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_welcome, container, false);
        // The controller is built before the click listeners are attached, and it is given this
        // fragment's handler. That handler was already set when the fragment was constructed.
        controller = new LoginController(getActivity(), handler);
        initView(view);

        // The cast requires the hosting activity to be a WelcomeActivity. Its mController drives
        // all three sign-in flows, and the local is final so the anonymous listeners below can
        // capture it.
        final WelcomeActivity waacitvity = (WelcomeActivity) getActivity();
        // The QQ SSO handler is added to the SDK and set on the controller config at view
        // creation, so it is in place before any QQ click reaches doOauthVerify.
        UMQQSsoHandler qHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qHandler.addToSocialSDK();
        waacitvity.mController.getConfig().setSsoHandler(qHandler);
        // 微博点击事件
        wbButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // In the Sina flow the authorisation result arrives in onComplete. onError,
                // onCancel and onStart have empty bodies, so an error or a cancellation leaves the
                // screen unchanged and shows no toast.
                waacitvity.mController.doOauthVerify(getActivity(), SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // A null Bundle or an empty uid counts as a failed authorisation and shows
                        // the failure toast in the else branch. Only a present uid lets the
                        // profile request start.
                        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                            // The User is final so the nested data listener can fill the same
                            // instance once the profile arrives.
                            final User user = User.getInstance(getActivity());

                            try {
                                // A failure while recording the login source is only printed, and
                                // the flow still goes on to the profile request.
                                user.setUserLoginFrom("SINA");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 获取相关授权信息
                            waacitvity.mController.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA,
                                    new SocializeListeners.UMDataListener() {
                                        @Override
                                        public void onStart() {
                                            // Runs when the profile request starts, so the user
                                            // sees a toast while the data loads.
                                            Toast.makeText(getActivity(),
                                                    getActivity().getString(R.string.label_get_user_info), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> info) {
                                            // Only status 200 with a non-null map is handled. Any
                                            // other status is logged under the TestData tag, and
                                            // no login request is sent and no toast is shown.
                                            if (status == 200 && info != null) {
                                                // Each key read here is expected in the map. A
                                                // missing one makes toString() throw before the User
                                                // is updated or any login is sent.
                                                String uid = info.get("uid").toString();
                                                String location = info.get("location").toString();
                                                String gender = info.get("gender").toString();
                                                String user_name = info.get("screen_name").toString();
                                                info.get("access_token").toString();
                                                String user_icon = info.get("profile_image_url").toString();
                                                try {
                                                    user.setName(user_name);
                                                    // The gender string "1" maps to MALE, and any other
                                                    // value, such as "2", maps to FEMALE.
                                                    if (gender.equals("1")) {
                                                        user.setSex("MALE");
                                                    } else {
                                                        user.setSex("FEMALE");
                                                    }
                                                    user.setIconPath(user_icon);
                                                    user.setUserStatus("LOGGED_IN");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                // The request body mirrors the profile:
                                                // thirdPartyOpenId is the uid from the profile map,
                                                // and sex is read back from the User so it matches
                                                // the mapping above. address is sent only in this
                                                // Sina flow. A JSONException is printed, and the
                                                // partly filled object is still sent.
                                                JSONObject param = new JSONObject();
                                                try {
                                                    param.put("thirdPartyOpenId", uid);
                                                    param.put("name", user_name);
                                                    param.put("sex", user.getSex());
                                                    param.put("iconPath", user_icon);
                                                    param.put("address", location);
                                                    param.put("appKey", "YOUR_APP_KEY");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The outcome of this call is handled by the handler
                                                // field, not here.
                                                controller.thirdLogin(param);
                                            } else {
                                                Log.d("TestData", "发生错误：" + status);
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                });
            }
        });

        // The WeChat handler is created and added to the SDK on each click, just before
        // doOauthVerify, with the hosting activity as its context.
        weChatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("BBBBBBB");
                String wxappid = "YOUR_WECHAT_APP_ID";
                String wxappsec = "YOUR_WECHAT_APP_SECRET";
                UMWXHandler wxHandler = new UMWXHandler(waacitvity, wxappid, wxappsec);
                wxHandler.addToSocialSDK();
                waacitvity.mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // This is the same uid check as in the Sina flow. Here the Bundle's uid
                        // only gates the profile request, because the id that is sent comes from
                        // the profile itself.
                        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                            final User user = User.getInstance(getActivity());
                            try {
                                user.setUserLoginFrom("WECHAR");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 获取相关授权信息
                            waacitvity.mController.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN,
                                    new SocializeListeners.UMDataListener() {
                                        @Override
                                        public void onStart() {
                                            Toast.makeText(getActivity(),
                                                    getActivity().getString(R.string.label_get_user_info), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> info) {
                                            if (status == 200 && info != null) {
                                                // The open id sent for WeChat is the profile's
                                                // unionid, not the uid key that the Sina and QQ
                                                // flows read.
                                                String uid = info.get("unionid").toString();
                                                String gender = info.get("sex").toString();
                                                String userName = info.get("nickname").toString();
                                                String icon_url = info.get("headimgurl").toString();
                                                try {
                                                    user.setName(userName);
                                                    // The same sex mapping as in the Sina flow applies:
                                                    // "1" becomes MALE and any other value becomes
                                                    // FEMALE.
                                                    if (gender.equals("1")) {
                                                        user.setSex("MALE");
                                                    } else {
                                                        user.setSex("FEMALE");
                                                    }
                                                    user.setIconPath(icon_url);
                                                    user.setUserStatus("LOGGED_IN");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                // The body matches the Sina request but has no
                                                // address key, since no location is read from this
                                                // profile.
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
                                                System.out.println(param.toString());
                                                controller.thirdLogin(param);
                                            } else {
                                                // A status other than 200, or a null map, ends the
                                                // WeChat flow with a log entry only, and the user
                                                // sees no toast.
                                                Log.d("TestData", "发生错误：" + status);
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                });
            }
        });

        // 登录QQ
        qqButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The QQ flow relies on the SSO handler that was set on the controller config in
                // onCreateView.
                waacitvity.mController.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // As in the other flows, a null Bundle or an empty uid shows the failure
                        // toast and stops before the profile request.
                        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                            final User user = User.getInstance(getActivity());

                            try {
                                user.setUserLoginFrom("QQ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 需要获取用户数据
                            waacitvity.mController.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ,
                                    new SocializeListeners.UMDataListener() {
                                        @Override
                                        public void onStart() {
                                            Toast.makeText(getActivity(),
                                                    getActivity().getString(R.string.label_get_user_info), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> info) {
                                            if (status == 200 && info != null) {
                                                // The QQ profile is read with the same key names as
                                                // the Sina profile (uid, screen_name,
                                                // profile_image_url), but no location is read.
                                                String uid = info.get("uid").toString();
                                                String gender = info.get("gender").toString();
                                                String user_name = info.get("screen_name").toString();
                                                String icon_url = info.get("profile_image_url").toString();
                                                info.get("access_token").toString();
                                                try {
                                                    user.setName(user_name);
                                                    // Here the gender text is compared with "男". Any
                                                    // other value, such as "女", maps to FEMALE.
                                                    if (gender.equals("男")) {
                                                        user.setSex("MALE");
                                                    } else {
                                                        user.setSex("FEMALE");
                                                    }
                                                    user.setIconPath(icon_url);
                                                    // The User is marked LOGGED_IN locally before
                                                    // thirdLogin is even called, so the status is set
                                                    // whatever the handler later receives.
                                                    user.setUserStatus("LOGGED_IN");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                // The body has the same keys as the WeChat request:
                                                // thirdPartyOpenId, name, sex, iconPath and appKey.
                                                JSONObject param = new JSONObject();
                                                try {
                                                    param.put("thirdPartyOpenId", uid);
                                                    param.put("name", user_name);
                                                    param.put("sex", user.getSex());
                                                    param.put("iconPath", icon_url);
                                                    param.put("appKey", "YOUR_APP_KEY");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                System.out.println(param.toString());
                                                controller.thirdLogin(param);
                                            } else {
                                                Log.d("TestData", "发生错误：" + status);
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                });
            }
        });

        return view;
    }

    /**
     * This must run before the listeners are attached in onCreateView, because the three layouts
     * it looks up are the click targets.
     */
    public void initView(View view) {
        wbButton = (LinearLayout) view.findViewById(R.id.btn_weibo_login);
        qqButton = (LinearLayout) view.findViewById(R.id.btn_qq_login);
        weChatButton = (LinearLayout) view.findViewById(R.id.btn_wechar_login);
    }

    /**
     * Handles the outcome of controller.thirdLogin and dismisses the HUD for any message. ERROR
     * and THIRD_LOGIN_ERROR share the failure toast, while SUCCEED, SUCCEED_LOGIN and
     * THIRD_LOGIN_SUCCESS share the path to HomeActivity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            MyProgress.dismisProgressHUD();
            switch (msg.what) {
            case LoginBusiness.ERROR:
            case LoginBusiness.THIRD_LOGIN_ERROR:
                Toast.makeText(getActivity(), R.string.message_login_failed, Toast.LENGTH_SHORT).show();
                break;
            case LoginBusiness.SUCCEED:
            case LoginBusiness.SUCCEED_LOGIN: // 登录成功，进入首页
            case LoginBusiness.THIRD_LOGIN_SUCCESS:
                // msg.obj must be a String or null for the cast. The hosting activity is finished
                // after HomeActivity is started, so the welcome screen does not stay on the back
                // stack.
                SettingsPerf.putTourist(getActivity(), false);
                DialogUtils.loginSuccess(getActivity(), (String) msg.obj);
                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                startActivity(mIntent);
                getActivity().finish();
            default:
                break;
            }
        }

    };
}
