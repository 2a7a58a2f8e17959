// SKELETON: to be replaced in full (issue #6)
package com.facebook;

import android.os.Bundle;

public class Request {
	public interface Callback { void onCompleted(Response response); }
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {}
	public void executeAsync() {}
}
