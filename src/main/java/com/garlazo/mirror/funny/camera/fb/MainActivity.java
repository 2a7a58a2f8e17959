package com.garlazo.mirror.funny.camera.fb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.garlazo.mirror.funny.camera.R;
import com.garlazo.mirror.funny.camera.fbphotopicker.FBPhotoPickerActivity;
import com.garlazo.mirror.funny.camera.fbphotopicker.PickerSession;
import com.utils.BitmapDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Facebook page: sign in and out, share the viewer's photo with a caption, and open the
 * user's or a friend's albums. Started by PreviewImages with "isshareonly" and "imagepath".
 */
public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Request codes for the two activities this page starts, matched in onActivityResult.
	 */
	private static final int PICK_FRIENDS = 1;
	private static final int PICK_PHOTO = 2;

	Button loginButton;
	Button logoutButton;
	TextView helloUser;
	Button publishButton;
	Button myAlbumButton;
	Button friendAlbumButton;
	Dialog shareDialog;
	/** Set when the viewer opened this page only to share imagePath. */
	boolean isShareOnly;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//		Starting Activity in fullscreen mode, without the title bar
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Portrait only, so a turn does not recreate the page and lose the open share dialog.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.allyfb_login_page);

		// Both come from PreviewImages; imagePath is the file shown in the share dialog and
		// posted.
		isShareOnly = getIntent().getBooleanExtra("isshareonly", false);
		imagePath = getIntent().getStringExtra("imagepath");

		loginButton = (Button) findViewById(R.id.button_login);
		logoutButton = (Button) findViewById(R.id.button_logout);
		helloUser = (TextView) findViewById(R.id.allyfb_hellouser);
		publishButton = (Button) findViewById(R.id.button_publish_photo);
		myAlbumButton = (Button) findViewById(R.id.allyfb_myalbumbtn);
		friendAlbumButton = (Button) findViewById(R.id.allyfb_frndalbumbtn);

		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		myAlbumButton.setOnClickListener(this);
		friendAlbumButton.setOnClickListener(this);

		// A session left open by an earlier visit signs the user in at once.
		updateView();
	}

	/**
	 * Shows the sign-in button alone while signed out; once signed in, the greeting and the share
	 * and album buttons. With isShareOnly the share dialog opens as soon as the user is signed in.
	 */
	private void updateView() {
		Session session = Session.getActiveSession();
		// The session is null until one has been opened or restored.
		boolean signedIn = session != null && session.isOpened();
		int shown = signedIn ? View.VISIBLE : View.GONE;
		loginButton.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		logoutButton.setVisibility(shown);
		helloUser.setVisibility(shown);
		publishButton.setVisibility(shown);
		myAlbumButton.setVisibility(shown);
		friendAlbumButton.setVisibility(shown);
		if (!signedIn) {
			// The greeting is cleared so a later sign-in by another user does not show the old
			// name.
			helloUser.setText("");
			return;
		}

		// The greeting and the user's album count come from the Graph's "me".
		new Request(session, "me", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				// No graph object means the request failed; the greeting and album count stay as
				// they were.
				if (response.getGraphObject() != null) {
					JSONObject me = response.getGraphObject().getInnerJSONObject();
					helloUser.setText(getString(R.string.allyfb_hello_user, me.optString("name")));
					// The picker reads this count when it opens on the user's own albums.
					PickerSession.myAlbumCount = albumCount(me);
				}
			}
		}).executeAsync();

		// updateView runs on every session callback and after sign-out; the null check opens the
		// dialog only once per page.
		if (isShareOnly && shareDialog == null) {
			showShareDialog();
		}
	}

	/** The number of albums in a user's Graph document, 0 when it lists none. */
	private static int albumCount(JSONObject user) {
		JSONObject albums = user.optJSONObject("albums");
		JSONArray data = albums != null ? albums.optJSONArray("data") : null;
		return data != null ? data.length() : 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			// true lets the SDK show its sign-in screen; the callback may run more than once as
			// the session changes state.
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				public void call(Session session, Exception exception) {
					updateView();
				}
			});
			break;

		case R.id.button_logout:
			Session.getActiveSession().closeAndClearTokenInformation();
			updateView();
			break;

		case R.id.button_publish_photo:
			showShareDialog();
			break;

		case R.id.allyfb_myalbumbtn:
			PickerSession.friendMode = false;
			startActivityForResult(new Intent(this, FBPhotoPickerActivity.class), PICK_PHOTO);
			break;

		case R.id.allyfb_frndalbumbtn:
			Intent intent = new Intent(this, PickFriendsActivity.class);
			PickFriendsActivity.putPickerExtras(intent);
			startActivityForResult(intent, PICK_FRIENDS);
			break;
		}
	}

	/** The picture, a caption field and share/cancel. */
	private void showShareDialog() {
		// Each tap builds a new dialog with an empty caption.
		shareDialog = new Dialog(this);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.allyfb_sharedialog);

		ImageView sharingImage = (ImageView) shareDialog.findViewById(R.id.sharing_image_view);
		final EditText caption = (EditText) shareDialog.findViewById(R.id.abt_photo_edit_txt);
		// Decoded small for the preview only; the post sends the file's full bytes.
		sharingImage.setImageBitmap(BitmapDecoder.decodeFile(imagePath, 300, 300));

		shareDialog.findViewById(R.id.share_txt_view).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				postPhoto(caption.getText().toString());
			}
		});
		// Cancel only closes the dialog: the user stays on this page.
		shareDialog.findViewById(R.id.cancel_share_dialog).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.show();
	}

	/**
	 * Posts the picture's bytes and the caption to the user's photos. Once posted, a share-only
	 * visit returns RESULT_OK to the viewer.
	 */
	private void postPhoto(String caption) {
		Bundle params = new Bundle();
		try {
			// The whole file is sent, not the scaled preview.
			params.putByteArray("picture", readFile(imagePath));
		} catch (IOException e) {
			Toast.makeText(this, "The photo could not be read", Toast.LENGTH_SHORT).show();
			return;
		}
		params.putString("message", caption);

		new Request(Session.getActiveSession(), "me/photos", params, HttpMethod.POST, new Request.Callback() {
			public void onCompleted(Response response) {
				// A failed request has no graph object; its error carries the message shown.
				if (response.getGraphObject() == null) {
					Toast.makeText(MainActivity.this, "Sharing failed: " + response.getError().getMessage(),
							Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(MainActivity.this, "Photo shared", Toast.LENGTH_SHORT).show();
				shareDialog.dismiss();
				if (isShareOnly) {
					setResult(RESULT_OK);
					finish();
				}
			}
		}).executeAsync();
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the file, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled friend or photo pick leaves this page as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_FRIENDS) {
			// PickFriendsActivity leaves the choice in the application object.
			Collection<GraphUser> friends = ((SampleApplication) getApplication()).getSelectedFriends();
			if (friends == null || friends.isEmpty()) {
				return;
			}
			// Only the first chosen friend is used.
			GraphUser friend = friends.iterator().next();
			// The friend's id is the Graph path the picker reads.
			PickerSession.friendGraphPath = friend.getId();
			// The picker shows the friend's album count, so it opens once the Graph has told it.
			new Request(Session.getActiveSession(), friend.getId(), null, HttpMethod.GET, new Request.Callback() {
				public void onCompleted(Response response) {
					// A failed request counts as 0 albums; the picker opens either way.
					PickerSession.friendAlbumCount = response.getGraphObject() != null
							? albumCount(response.getGraphObject().getInnerJSONObject()) : 0;
					startActivityForResult(new Intent(MainActivity.this, FBPhotoPickerActivity.class), PICK_PHOTO);
				}
			}).executeAsync();
		} else if (requestCode == PICK_PHOTO) {
			// The picked photo's photoId and photoUrl become this page's own result.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
