// Stand-in for the Facebook SDK's request methods (the SDK is not rebuilt).
package com.facebook;

/**
 * Lacks DELETE, which the SDK's HttpMethod has.
 */
public enum HttpMethod {
	GET, POST
}
