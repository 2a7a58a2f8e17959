// SKELETON: to be replaced in full (issue #6)
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	public JSONObject getInnerJSONObject() { return null; }
}
