/*
 * Shows a Facebook friend picker full-screen in portrait and, once the user presses done, hands
 * the chosen friends back to the rest of the app. The picker fragment gets its settings from the
 * launching intent, which putPickerExtras fills: no user id, single selection and a title bar. On
 * done, the selection is stored on the application object and PickerSession.friendMode is set,
 * which makes FBPhotoPickerActivity load a friend's albums instead of the user's own. Errors from
 * the fragment and from loading its data both show the same short toast.
 */
package com.garlazo.mirror.funny.camera.fb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;
import com.garlazo.mirror.funny.camera.R;
import com.garlazo.mirror.funny.camera.fbphotopicker.PickerSession;

public class PickFriendsActivity extends FragmentActivity {
	  FriendPickerFragment friendPickerFragment = null;

	  /**
	   * Call this on the intent that starts this activity, because onCreate passes that intent's
	   * extras straight to the fragment constructor on a fresh start.
	   */
	  public static void putPickerExtras(Intent intent) {
	    intent.putExtra(FriendPickerFragment.USER_ID_BUNDLE_KEY, (String) null);
	    intent.putExtra(FriendPickerFragment.MULTI_SELECT_BUNDLE_KEY, false);
	    intent.putExtra(PickerFragment.SHOW_TITLE_BAR_BUNDLE_KEY, true);
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	    setContentView(R.layout.allyfb_friendlist);
	    FragmentManager fm = getSupportFragmentManager();

	    // On a fresh start the fragment is built and added; after recreation the fragment manager
	    // has already restored it, so it is looked up by its container id instead of being added a
	    // second time. The listeners below are set on both paths.
	    if (savedInstanceState == null) {
	      Bundle args = getIntent().getExtras();
	      friendPickerFragment = new FriendPickerFragment(args);
	      fm.beginTransaction().add(R.id.friend_picker_fragment, friendPickerFragment).commit();
	    }
	    else {
	      friendPickerFragment = (FriendPickerFragment) fm.findFragmentById(R.id.friend_picker_fragment);
	    }

	    friendPickerFragment.setOnErrorListener(new PickerFragment.OnErrorListener() {
	      public void onError(PickerFragment<?> fragment, FacebookException error) {
		        showErrorToast();
	      }
	    });

	    friendPickerFragment.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {
	      public void onDoneButtonClicked(PickerFragment<?> fragment) {

			// FBPhotoPickerActivity reads this flag to request the friend's graph path instead of
			// "me".
			PickerSession.friendMode = true;

			final SampleApplication application = (SampleApplication) getApplication();
			// The selection goes to the application object, where other screens read it through
			// getSelectedFriends; the result intent itself carries no data.
			application.setSelectedFriends(friendPickerFragment.getSelection());
			PickFriendsActivity.this.setResult(RESULT_OK, null);
			PickFriendsActivity.this.finish();
	      }
	    });
	  }
	  
		private void showErrorToast() {
				Toast.makeText(this,"Exception Occured",
						Toast.LENGTH_SHORT).show();
	
			}  

	  @Override
	  protected void onStart() {
	    super.onStart();

	    try
	    {
	    	// Loading in onStart runs the query on every start, not only on creation; any
	    	// exception becomes the same toast the error listener shows.
	    	friendPickerFragment.loadData(false);
	    }
	    catch(Exception e)
	    {
	    	showErrorToast();
	    }
	  }

	}
