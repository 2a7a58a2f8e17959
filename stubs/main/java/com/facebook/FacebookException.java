// Stand-in for the Facebook SDK's error type (the SDK is not rebuilt).
package com.facebook;

/** An error from the stand-in Graph or from sign-in. */
public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
