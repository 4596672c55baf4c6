// Stands in for the Umeng social SDK's SocializeEntity (not served): the service a callback
// comes from.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String mDescriptor;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}
}
