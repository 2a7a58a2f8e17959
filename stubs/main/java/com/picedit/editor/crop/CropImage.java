// Stand-in for the crop screen of an outside image-crop library (not rebuilt): no crop frame to drag.
package com.picedit.editor.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garlazo.mirror.funny.camera.R;
import com.utils.BitmapUtils;

/**
 * Shows the picture at "image-path". Save cuts the largest centred "aspectX":"aspectY" area,
 * scales it to "outputX" by "outputY" when "scale" is set, writes it over the same file and
 * returns RESULT_OK; discard returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {
	private Bundle extras;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editor_cropimage);
		extras = getIntent().getExtras();
		bitmap = BitmapFactory.decodeFile(extras.getString("image-path"));
		((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			saveCrop();
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void saveCrop() {
		int aspectX = extras.getInt("aspectX");
		int aspectY = extras.getInt("aspectY");
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// the full height when the picture is wider than the aspect, else the full width
		if (width * aspectY > height * aspectX)
			width = height * aspectX / aspectY;
		else
			height = width * aspectY / aspectX;
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
				(bitmap.getHeight() - height) / 2, width, height);
		if (extras.getBoolean("scale"))
			cropped = Bitmap.createScaledBitmap(cropped, extras.getInt("outputX"),
					extras.getInt("outputY"), true);
		BitmapUtils.saveBitmapToPath(this, cropped, extras.getString("image-path"));
	}
}
