// Stands in for the Umeng social SDK's Sina Weibo sign-on handler (not served).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(0x5a02);
	}
}
