// Stands in for the Umeng social SDK's configuration (not served): the sign-on handlers, one per
// request code, shared by every service.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig config = new SocializeConfig();

	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	/** Null when no handler owns the code. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void closeToast() {
	}
}
