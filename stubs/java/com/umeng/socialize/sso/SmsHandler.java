// Stands in for the Umeng social SDK's SMS share handler (not served).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
		super(0x5a04);
	}
}
