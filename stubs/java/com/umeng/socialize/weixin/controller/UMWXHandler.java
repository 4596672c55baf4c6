// Stands in for the Umeng social SDK's WeChat handler (not served): for friends, or for moments
// after setToCircle(true).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(0x5a03);
	}

	public void setToCircle(boolean toCircle) {
	}
}
