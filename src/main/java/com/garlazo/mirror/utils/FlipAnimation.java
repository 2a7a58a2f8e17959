/*
 * Spins a view through three full turns about its vertical axis around a given pivot, pushing it
 * away from the viewer as it turns. A graphics Camera builds the matrix for each frame.
 */
package com.garlazo.mirror.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation
{

	private Camera camera;
	private final float fromAngle;
	private final float toAngle;
	private final float pivotX;
	private final float pivotY;
	private final float depth;
	private final boolean reverse;

	public FlipAnimation(float pivotX, float pivotY)
	{
		fromAngle = 0f;
		toAngle = 1080f;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.depth = 310f;
		reverse = true;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation depends on initialize having run
		// first.
		this.camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		final float degs = fromAngle + ((toAngle - fromAngle) * interpolatedTime);
		float rotX = pivotX;
		float rotY = pivotY;

		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();

		camera.save();

		if (reverse)
			camera.translate(0f, 0f, depth * interpolatedTime);
		else
			camera.translate(0f, 0f, depth * (1f - interpolatedTime));

		camera.rotateY(degs);
		camera.getMatrix(matrix);
		camera.restore();

		// Translating by the pivot before and after makes the rotation turn around that point
		// instead of the view's top-left corner; at time 0.5 the angle is 540 and the depth is
		// 155.
		matrix.preTranslate(-rotX, -rotY);
		matrix.postTranslate(rotX, rotY);
	}
}
