// SKELETON: to be replaced in full (issue #6)
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	public GraphObject getGraphObject() { return null; }
}
