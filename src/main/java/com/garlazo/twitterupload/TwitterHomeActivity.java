// SKELETON: to be replaced in full (issue #7)
package com.garlazo.twitterupload;

import android.app.Activity;

public class TwitterHomeActivity extends Activity {}
