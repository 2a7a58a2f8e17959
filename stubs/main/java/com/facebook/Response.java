// Stand-in for the Facebook SDK's Graph response (the SDK is not rebuilt).
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * What a Request answered: the Graph document, or an error (then the document is null).
 */
public class Response {
	private final GraphObject graphObject;
	private final FacebookException error;

	Response(GraphObject graphObject, FacebookException error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	/**
	 * The SDK's Response gives a FacebookRequestError here.
	 */
	public FacebookException getError() {
		return error;
	}
}
