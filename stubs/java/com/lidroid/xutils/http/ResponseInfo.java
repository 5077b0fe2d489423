// Stands in for xUtils 2's ResponseInfo: the answer HttpUtils hands to onSuccess, its body in result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
