// SKELETON: to be replaced in full (issue #4)
package com.garlazo.mirror.funny.camera;

import android.app.Activity;

public class ActivityCamera extends Activity {}
