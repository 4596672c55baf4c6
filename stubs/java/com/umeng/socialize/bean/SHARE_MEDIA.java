// Stands in for the Umeng social SDK's platform list (not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, RENREN, SMS
}
