// SKELETON: to be replaced in full (issue #5)
package com.picedit.editor.crop;

import android.app.Activity;

public class CropImage extends Activity {}
