/*
 * Shows a full-screen splash image, waits three seconds on a countdown timer, then runs a
 * three-second animation on the image around the display centre. When that animation ends, the
 * splash closes and the gallery activity starts, so the whole delay is about six seconds.
 */
package com.garlazo.mirror.funny.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.garlazo.mirror.utils.FlipAnimation;

public class ActivitySplash extends Activity 
{
	private static final int SPLASH_SCREEN_ROTATION_COUNT = 3 ;
	private static final int SPLASH_SCREEN_ROTATION_DURATION = 3000 ;
	
	ImageView splashView;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager. LayoutParams. FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window. FEATURE_NO_TITLE);
        setContentView (R.layout.activity_main );

        splashView = (ImageView) findViewById( R.id.splash_view );
        
        // Once the timer runs out, spin the splash image around the screen centre, then open the gallery.
        CountDownTimer splashScreenTimer = new CountDownTimer(SPLASH_SCREEN_ROTATION_DURATION, 1)
        {
        	@Override
            public final void onTick( final long millisUntilFinished ) { }

            @Override
            public final void onFinish() {
            	// The pivot is the screen centre, not the image's own centre; on a 1080 by 1920
            	// display it is (540, 960).
            	float centerX = getResources().getDisplayMetrics ().widthPixels/2.0f;
                float centerY = getResources().getDisplayMetrics ().heightPixels/2.0f;
                FlipAnimation finalRotation = new FlipAnimation (centerX, centerY);

                finalRotation.setDuration(SPLASH_SCREEN_ROTATION_DURATION);
                // Holds the image at its final transform so it does not snap back before the next
                // screen appears.
                finalRotation.setFillAfter(true);

                finalRotation.setInterpolator(new AccelerateInterpolator());

                class AnimationEndListener implements Animation.AnimationListener 
                {
						@Override
						public void onAnimationStart(Animation animation)
						{
						}
						
						@Override
						public void onAnimationRepeat(Animation animation)
						{
						}
						
						@Override
						public void onAnimationEnd(Animation animation) 
						{
	            			// Finishing first keeps the splash off the back stack, so Back from
	            			// the gallery does not return here.
	            			finish(); // Finish the activity.

		                	Intent i = new Intent();
		                	i.setClass(ActivitySplash.this,New_My_Gallery.class);
		    		        startActivity(i);
						}
                }
                finalRotation.setAnimationListener(new AnimationEndListener ());
                splashView.startAnimation(finalRotation);
            }
		};
		splashScreenTimer.start();
    }
}
