// Stands in for the Umeng social SDK's RequestType (not served).
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
