// Stands in for xUtils 2's HttpRequest: only its HttpMethod, the request methods the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
