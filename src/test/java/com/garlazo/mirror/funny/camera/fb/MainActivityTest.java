/*
 * Drives the Facebook share flow under Robolectric against the Graph folder that Session and
 * Request read and write under the files dir. Each test seeds JSON node documents with graph and
 * opens the viewer or MainActivity. It signs in with signIn, then builds each started-for-result
 * target by hand from the intent that was recorded. The executor override makes Graph file work
 * run inline, and idle drains the main looper so callbacks have landed before the asserts. first
 * finds a list or button inside a picker fragment without knowing its IDs.
 */
package com.garlazo.mirror.funny.camera.fb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlazo.mirror.TestPhotos;
import com.garlazo.mirror.funny.camera.PreviewImages;
import com.garlazo.mirror.funny.camera.R;
import com.garlazo.mirror.funny.camera.fbphotopicker.FBPhotoPickerActivity;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void runGraphRequestsInPlace() {
		// AsyncTask background work now runs on the calling thread, so Request's file reads and
		// writes finish at once. Only onPostExecute still waits for the main looper, which idle
		// drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Writes a document of the Graph folder, <files dir>/graph/<node>.json. */
	static void graph(Context app, String node, String json) throws Exception {
		// A node may hold slashes, so "me/friends" becomes graph/me/friends.json. This is the
		// layout Request reads, and it is why the parent directories are created first.
		File file = new File(app.getFilesDir(), "graph/" + node + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes("UTF-8"));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The intent passes through to MainActivity. Session.openActiveSession calls back
	 * synchronously, and idle then runs what the login click posted, including Request callbacks
	 * such as the greeting's.
	 */
	static MainActivity signIn(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		main.findViewById(R.id.button_login).performClick();
		idle();
		return main;
	}

	/**
	 * Depth-first, pre-order search: the view itself wins if it matches, otherwise the first match
	 * among the children in order. A leaf that is not a ViewGroup skips the loop and yields null.
	 */
	static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void viewerSharesThePhotoWithACaption() throws Exception {
		// A 40x30 photo is written, and its path goes to the viewer as the "pos" extra. The bytes
		// of that file are compared later with what the post stored.
		String photo = TestPhotos.write(TestPhotos.folder(app), "a.jpg", 40, 30, 0x3366cc);
		graph(app, "me", "{\"id\":\"1\",\"name\":\"Ann\"}");
		PreviewImages viewer = Robolectric.buildActivity(PreviewImages.class, new Intent(app, PreviewImages.class)
				.putExtra("isCounter", true).putExtra("pos", photo)).setup().get();
		viewer.findViewById(R.id.fbupload).performClick();
		// The upload click starts MainActivity for result, and that exact intent is reused so its
		// extras reach the activity.
		MainActivity main = signIn(shadowOf(viewer).getNextStartedActivityForResult().intent);
		assertEquals("Hello, Ann", ((TextView) main.findViewById(R.id.allyfb_hellouser)).getText().toString());

		// After sign-in a caption dialog is shown, and getLatestDialog returns it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.abt_photo_edit_txt)).setText("At the lake");
		dialog.findViewById(R.id.share_txt_view).performClick();
		idle();
		// Request.postPhoto writes <id>.photo and <id>.json, with the id taken from the current
		// time, so the names are unknown here. Filtering on ".json" counts nodes only, so a length
		// of 1 means exactly one post.
		File[] nodes = new File(app.getFilesDir(), "graph/me/photos").listFiles((d, n) -> n.endsWith(".json"));
		assertEquals(1, nodes.length);
		JSONObject node = new JSONObject(new String(Files.readAllBytes(nodes[0].toPath()), "UTF-8"));
		assertEquals("At the lake", node.getString("message"));
		// "source" is the file: URL of the stored bytes. Equal bytes show the viewer's file went
		// out unchanged as the "picture" parameter.
		assertArrayEquals(Files.readAllBytes(new File(photo).toPath()),
				Files.readAllBytes(new File(new URI(node.getString("source"))).toPath()));
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertTrue(main.isFinishing());

		// Signed in already, a second share opens the page again; without a network nothing opens.
		viewer.findViewById(R.id.fbupload).performClick();
		assertNotNull(shadowOf(viewer).getNextStartedActivityForResult());
		// A null active network makes connectivity look absent. The viewer then toasts instead of
		// starting the page.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		viewer.findViewById(R.id.fbupload).performClick();
		assertEquals("please enable wi-fi or data settings", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(viewer).getNextStartedActivityForResult());
	}

	@Test
	public void friendsAlbumsOpenForTheChosenFriend() throws Exception {
		graph(app, "me", "{\"id\":\"1\",\"name\":\"Ann\"}");
		// Bob comes first and Cy second, so list position 1 is Cy.
		graph(app, "me/friends", "{\"data\":[{\"id\":\"7\",\"name\":\"Bob\"},{\"id\":\"8\",\"name\":\"Cy\"}]}");
		// Only Cy's node, 8.json, exists. If Bob were chosen, the GET of "7" would answer a 404
		// error and no album could show.
		graph(app, "8", "{\"id\":\"8\",\"name\":\"Cy\",\"albums\":{\"data\":[{\"id\":\"a\",\"name\":\"Beach\","
				+ "\"count\":1,\"cover_photo\":\"p\",\"photos\":{\"data\":[{\"id\":\"p\",\"picture\":\"file:/x\",\"source\":\"file:/x\"}]}}]}}");
		MainActivity main = signIn(new Intent(app, MainActivity.class));
		main.findViewById(R.id.allyfb_frndalbumbtn).performClick();
		Intent pickFriends = shadowOf(main).getNextStartedActivityForResult().intent;
		PickFriendsActivity friends = Robolectric.buildActivity(PickFriendsActivity.class, pickFriends).setup().get();
		idle();
		ListView list = first(friends.findViewById(R.id.friend_picker_fragment), ListView.class);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cy", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		// The first Button in the fragment's tree confirms the choice, which finishes the picker.
		first(friends.findViewById(R.id.friend_picker_fragment), Button.class).performClick();
		assertTrue(friends.isFinishing());

		// Only the result code goes back, with null data. MainActivity then starts the photo
		// picker for the chosen friend.
		shadowOf(main).receiveResult(pickFriends, shadowOf(friends).getResultCode(), null);
		idle();
		Intent pickPhoto = shadowOf(main).getNextStartedActivityForResult().intent;
		FBPhotoPickerActivity picker = Robolectric.buildActivity(FBPhotoPickerActivity.class, pickPhoto).setup().get();
		idle();
		// One album gives the singular label "1 Album".
		assertEquals("1 Album", ((TextView) picker.findViewById(R.id.username)).getText().toString());
		ListView albums = (ListView) picker.findViewById(R.id.listView_albums);
		assertEquals(1, albums.getAdapter().getCount());
		assertEquals("Beach", ((TextView) albums.getChildAt(0).findViewById(R.id.textView_name)).getText().toString());
	}
}
