/*
 * Creates two Umeng UMSocialService objects once, in the static initializer, one under the share
 * descriptor and one under the login descriptor. Each getter returns the same object on every
 * call, so settings made through it are seen by all later callers of that getter.
 */
package cn.velviren.showfunny.util;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享Service实例
 */
public class UMSocialServiceInstance {
    /* 友盟Share操作对象 */
    private static UMSocialService mControllerShare;

    // 友盟登陆操作对象
    private static UMSocialService mControllerLogin;

    static {
        mControllerShare = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mControllerLogin = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    }

    /**
     * 获取分享功能
     *
     * @return UMSocialServiceShare实例对象
     */
    public static UMSocialService getUMSocialServiceShareInstance() {
        return mControllerShare;
    }

    /**
     * 获取登录功能
     *
     * @return UMSocialServiceLogin实例对象
     */
    public static UMSocialService getUMSocialServiceLoginInstance() {
        return mControllerLogin;
    }
}
