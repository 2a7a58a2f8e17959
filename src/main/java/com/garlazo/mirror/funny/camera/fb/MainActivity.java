// SKELETON: to be replaced in full (issue #6)
package com.garlazo.mirror.funny.camera.fb;

import android.app.Activity;

public class MainActivity extends Activity {}
