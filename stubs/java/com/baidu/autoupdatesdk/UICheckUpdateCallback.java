// Stands in for the Baidu auto-update SDK's callback (not served); nothing starts a check, so
// there is never an update.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
