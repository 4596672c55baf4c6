// Stands in for the Umeng social SDK's QQ sign-on handler (not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(0x5a01);
	}
}
