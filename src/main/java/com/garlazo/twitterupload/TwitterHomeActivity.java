/*
 * Signs a user in to Twitter and tweets the photo named by the "path" extra. The login button runs
 * RequestTokenTask, which builds a Twitter instance without a token, keeps the request token and
 * opens the browser. The browser returns through onNewIntent, which passes the verifier to
 * AccessTokenTask. That task stores the token pair and runs ShowUserTask, which reveals the share
 * view. The twitter and requestToken fields are written on the tasks' background threads and read
 * on the UI thread, so sign-in must go in this order: request token, then verifier, then access
 * token.
 */
package com.garlazo.twitterupload;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlazo.mirror.funny.camera.R;
import com.utils.BitmapDecoder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Tweets the photo at the "path" extra with a caption. Signing in goes through OAuth in the
 * browser, which comes back to this activity with twitterupload://callback; the access token is
 * kept in the preferences until the user signs out.
 */
public class TwitterHomeActivity extends Activity implements OnClickListener {

	// Placeholders: the key and secret of the app as registered with Twitter go here.
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * onNewIntent matches this as a prefix, so a returned URI carrying query parameters such as
	 * oauth_verifier still matches.
	 */
	private static final String CALLBACK_URL = "twitterupload://callback";
	private static final String PREFS = "twitter_login";
	/**
	 * The token and its secret are written together by AccessTokenTask and removed together by
	 * logout; onCreate treats a present token as signed in.
	 */
	private static final String PREF_TOKEN = "access_token";
	private static final String PREF_SECRET = "access_token_secret";

	/**
	 * RequestTokenTask replaces this with a token-less instance, onCreate with one holding the
	 * stored token, and logout sets it to null.
	 */
	Twitter twitter;
	/**
	 * Null after logout or before any sign-in, in which case onNewIntent ignores a callback.
	 */
	RequestToken requestToken;
	String imagePath;
	View loginButton;
	View afterSignView;
	ImageView userImage;
	TextView userName;
	EditText caption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twilib_activity_twitter_home);

		loginButton = findViewById(R.id.twitter_login);
		afterSignView = findViewById(R.id.after_sign_view);
		userImage = (ImageView) findViewById(R.id.user_image);
		userName = (TextView) findViewById(R.id.twitter_user_name);
		caption = (EditText) findViewById(R.id.image_caption);
		loginButton.setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);

		imagePath = getIntent().getStringExtra("path");
		((ImageView) findViewById(R.id.twi_share_view)).setImageBitmap(BitmapDecoder.decodeFile(imagePath, 400, 450));

		SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		String token = prefs.getString(PREF_TOKEN, null);
		if (token != null) {
			twitter = newTwitter(new AccessToken(token, prefs.getString(PREF_SECRET, null)));
			// The share view stays hidden until ShowUserTask has checked the stored token with
			// Twitter; if that check fails, the login button stays on screen.
			new ShowUserTask().execute();
		}
	}

	/** The browser hands the callback back here (singleTask), carrying the verifier. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// A callback counts only while this activity holds the request token from its own sign-in.
		if (uri != null && uri.toString().startsWith(CALLBACK_URL) && requestToken != null) {
			String verifier = uri.getQueryParameter("oauth_verifier");
			// A refused authorisation comes back without a verifier: the user stays signed out.
			if (verifier != null) {
				new AccessTokenTask().execute(verifier);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.twitter_login:
			new RequestTokenTask().execute();
			break;
		case R.id.share_btn:
			new ShareTask().execute(caption.getText().toString());
			break;
		case R.id.logout:
			// Removes the stored token pair so the next onCreate starts signed out; commit writes
			// it at once.
			getSharedPreferences(PREFS, MODE_PRIVATE).edit().clear().commit();
			twitter = null;
			requestToken = null;
			afterSignView.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	private static Twitter newTwitter(AccessToken accessToken) {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(CONSUMER_KEY);
		builder.setOAuthConsumerSecret(CONSUMER_SECRET);
		TwitterFactory factory = new TwitterFactory(builder.build());
		// Without an access token the instance carries only the consumer key and secret, which is
		// what fetching a request token needs.
		return accessToken == null ? factory.getInstance() : factory.getInstance(accessToken);
	}

	private void showFailure() {
		Toast.makeText(this, "Could not reach Twitter", Toast.LENGTH_SHORT).show();
	}

	/** Gets a request token and opens Twitter's authorisation page in the browser. */
	final class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				twitter = newTwitter(null);
				// Twitter sends the browser to this callback after authorisation, and the callback
				// lands in onNewIntent.
				requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
				return requestToken.getAuthorizationURL();
			} catch (TwitterException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			if (url == null) {
				showFailure();
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	/** Trades the request token and verifier for an access token and keeps it. */
	final class AccessTokenTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... verifier) {
			try {
				// verifier[0] is the single value onNewIntent passes; the pair is saved before
				// onPostExecute runs ShowUserTask.
				AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
				getSharedPreferences(PREFS, MODE_PRIVATE).edit()
						.putString(PREF_TOKEN, accessToken.getToken())
						.putString(PREF_SECRET, accessToken.getTokenSecret())
						.commit();
				return true;
			} catch (TwitterException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean signedIn) {
			if (signedIn) {
				new ShowUserTask().execute();
			} else {
				showFailure();
			}
		}
	}

	/** Reads the signed-in user's name and picture and shows the share view. */
	final class ShowUserTask extends AsyncTask<Void, Void, User> {
		/**
		 * Filled on the background thread and read in onPostExecute, so the name and the picture
		 * appear together.
		 */
		Bitmap picture;

		@Override
		protected User doInBackground(Void... params) {
			try {
				User user = twitter.verifyCredentials();
				InputStream in = new URL(user.getProfileImageURL()).openStream();
				picture = BitmapFactory.decodeStream(in);
				in.close();
				return user;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(User user) {
			if (user == null) {
				showFailure();
				return;
			}
			userName.setText(user.getName());
			userImage.setImageBitmap(picture);
			loginButton.setVisibility(View.GONE);
			afterSignView.setVisibility(View.VISIBLE);
		}
	}

	/** Tweets the caption with the photo attached. */
	final class ShareTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... text) {
			try {
				StatusUpdate update = new StatusUpdate(text[0]);
				// The file at imagePath is uploaded as the tweet's picture along with the caption
				// text.
				update.setMedia(new File(imagePath));
				twitter.updateStatus(update);
				return true;
			} catch (TwitterException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean shared) {
			// On success only a toast is shown: the caption stays in its field and the activity
			// stays open.
			if (shared) {
				Toast.makeText(TwitterHomeActivity.this, "Photo shared on Twitter", Toast.LENGTH_SHORT).show();
			} else {
				showFailure();
			}
		}
	}
}
