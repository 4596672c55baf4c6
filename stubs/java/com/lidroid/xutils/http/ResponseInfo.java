// Stands in for xUtils 2's ResponseInfo (not served): the outcome of an HttpUtils request; for a
// download, result is the written file.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
