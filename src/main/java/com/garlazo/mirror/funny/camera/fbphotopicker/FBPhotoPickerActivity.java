/*
 * Lets the user pick one Facebook photo by first choosing an album. In onCreate it sends a single
 * Graph request, for a friend's path when PickerSession.friendMode is set and for "me" otherwise,
 * and the callback turns the albums that have photos into PhotoAlbum objects shown in a list.
 * Tapping an album stores its photos in the photos field, shows them in the grid and moves the
 * list away; tapping a photo returns its id and full-size URL as the result and finishes.
 * showingPhotos records which level is showing, so back or home either returns from the grid to
 * the list or closes the screen.
 */
package com.garlazo.mirror.funny.camera.fbphotopicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.garlazo.mirror.funny.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FBPhotoPickerActivity extends Activity {
	
	public static String logTag = FBPhotoPickerActivity.class.getSimpleName();
	Context context;
	ListView albumList;
	GridView photoGrid;
	/**
	 * Set true by an album click and false by navigateBack; it decides whether back closes the
	 * grid or the whole screen.
	 */
	Boolean showingPhotos = false;
	/**
	 * The photo click listener indexes this same list, which is also what the grid adapter shows,
	 * so a grid position maps straight to a Photo.
	 */
	List<Photo> photos; //temporary stash for access by album item click
	LinearLayout progressOverlay;

	TextView usernameView;
	
	/**
	 * Result extra keys: PHOTO_ID holds the photo id and PHOTO_URL holds its full-size source URL.
	 */
	public final static String PHOTO_ID = "photoId";
	public final static String PHOTO_URL = "photoUrl";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		setContentView(R.layout.allyfb_activity_fb_photo_picker);

    // getActionBar exists only from API 11, and it may return null, so both checks guard the
    // title.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (getActionBar() != null) {
				getActionBar().setTitle(R.string.activity_title);
			}
		}

		context = this;
		albumList = (ListView) findViewById(R.id.listView_albums);
		photoGrid = (GridView) findViewById(R.id.gridView_photos);
		progressOverlay = (LinearLayout) findViewById(R.id.progress_overlay);
		// Stays visible until the response has been parsed, has failed to parse or has come back
		// without a graph object.
		progressOverlay.setVisibility(View.VISIBLE);

		usernameView = (TextView) findViewById(R.id.username);

		// Make request to Facebook API to get user's albums
		Bundle params = new Bundle();
		// Field expansion returns every album together with its nested photos in one response, so
		// no request is made per album.
		params.putString("fields","albums.fields(id,name,photos.fields(id,icon,picture,source,name,height,width),count,cover_photo)");
	
		// friendMode is set by PickFriendsActivity's done button, and friendGraphPath is used as
		// the Graph path to request.
		if(PickerSession.friendMode)
		{
			String friendId = PickerSession.friendGraphPath;
			
			// Builds a label such as "3 Album" from the stored count; the number is not taken from
			// the response.
			usernameView.setText(PickerSession.friendAlbumCount+" Album");
			
			Request request = new Request(Session.getActiveSession(),friendId, params, HttpMethod.GET, new Request.Callback() {
					public void onCompleted(Response response) {
					// No graph object means the request failed, and the else branch shows a toast
					// instead of parsing.
					if(response.getGraphObject() != null)
					{
						JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
						final List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
						try {
							// getJSONObject and getJSONArray throw when a key is missing, as do
							// the getString calls for a photo, so a response without "albums" or a
							// photo without "source" ends the whole parse: no list is shown and
							// only the overlay is hidden.
							JSONObject albumsObj = graphResponse.getJSONObject("albums");
							JSONArray albumsArr = albumsObj.getJSONArray("data");
							for (int i = 0; i < albumsArr.length(); i++) {
								JSONObject thisObj = albumsArr.getJSONObject(i);
								
								if(thisObj.has("photos"))  //weed out any albums without photos
								{
									PhotoAlbum album = new PhotoAlbum();
									album.setName(thisObj.optString("name"));
									// An album without a name, cover_photo or count gets an empty
									// name, no cover and 0, and the rest of the list still shows.
									String coverId = thisObj.optString("cover_photo");
									album.setCount(thisObj.optInt("count"));
		
									JSONObject photosObj = thisObj.getJSONObject("photos");
									JSONArray photosArr = photosObj.getJSONArray("data");
									for (int j = 0; j < photosArr.length(); j++) {
										JSONObject photoObj = photosArr.getJSONObject(j);
										Photo photo = new Photo();
										photo.setId(photoObj.getString("id"));
										photo.setPictureUrl(photoObj.getString("picture"));
										photo.setSourceUrl(photoObj.getString("source"));
		
										// The cover is the thumbnail URL of the photo whose id
										// matches cover_photo; if no fetched photo matches, the
										// URL stays null and AlbumAdapter shows no image.
										if (photo.getId().equals(coverId)) {
											album.setCoverPhotoUrl(photo.getPictureUrl());
										}
		
										album.getPhotos().add(photo);
									}
		
									list.add(album);
								}
							}
		
							albumList.setAdapter(new AlbumAdapter(context, list));
		
							albumList.setOnItemClickListener(new OnItemClickListener() {
		
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// list is final so these listeners can use it; the chosen
									// album's photos are kept in the field so the grid listener
									// can read them later.
									photos = list.get(position).getPhotos();
									photoGrid.setAdapter(new PhotoGridAdapter(context, photos));
									
									// animate() exists from API 12, and moving the list left by
									// its own width takes it off screen; older devices hide it
									// instead. navigateBack undoes either one.
									if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
										albumList.animate().x(-albumList.getWidth());
									else
										albumList.setVisibility(View.GONE);
									
									showingPhotos = true;
		
									if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
										if(getActionBar() != null) 
											getActionBar().setTitle(list.get(position).getName());
									}
								}
		
							});
		
							photoGrid.setOnItemClickListener(new OnItemClickListener() {
		
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									
									Intent data = new Intent();
									
									Log.e("photoid", photos.get(position).getId() + "");
									Log.e("photoid", photos.get(position) + "");
									
									// The result carries the full-size "source" URL, not the
									// smaller "picture" URL shown in the grid.
									data.putExtra(PHOTO_ID, photos.get(position).getId());
									data.putExtra(PHOTO_URL, photos.get(position).getSourceUrl());
									
									setResult(RESULT_OK, data);
									finish();
								}
		
							});
		
							// The overlay is hidden only after both listeners and the adapter are
							// set.
							progressOverlay.setVisibility(View.GONE);
		
						} catch (JSONException e) {
							Log.e(logTag, e.getMessage());
							progressOverlay.setVisibility(View.GONE);
						}
					}
					else
					{
						// The request failed (no network, an expired session): no albums came back.
						progressOverlay.setVisibility(View.GONE);
						Toast.makeText(context, "could not load the albums", Toast.LENGTH_LONG).show();
					}
					}
			});
			
			// Returns at once; the callback fills the views later.
			request.executeAsync();
		}
		else
		{
			usernameView.setText(PickerSession.myAlbumCount+" Album");
	
			// Same parsing and listeners as the friend branch, but for the signed-in user's own
			// albums.
			Request request = new Request(Session.getActiveSession(), "me", params, HttpMethod.GET, new Request.Callback() {
					public void onCompleted(Response response) {
					if(response.getGraphObject() != null)
					{
						JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
						final List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
						try {
							JSONObject albumsObj = graphResponse.getJSONObject("albums");
							JSONArray albumsArr = albumsObj.getJSONArray("data");
							for (int i = 0; i < albumsArr.length(); i++) {
								JSONObject thisObj = albumsArr.getJSONObject(i);
								
								if(thisObj.has("photos"))  //weed out any albums without photos
								{
									PhotoAlbum album = new PhotoAlbum();
									album.setName(thisObj.optString("name"));
									String coverId = thisObj.optString("cover_photo");
									album.setCount(thisObj.optInt("count"));
		
									JSONObject photosObj = thisObj.getJSONObject("photos");
									JSONArray photosArr = photosObj.getJSONArray("data");
									for (int j = 0; j < photosArr.length(); j++) {
										JSONObject photoObj = photosArr.getJSONObject(j);
										Photo photo = new Photo();
										photo.setId(photoObj.getString("id"));
										photo.setPictureUrl(photoObj.getString("picture"));
										photo.setSourceUrl(photoObj.getString("source"));
		
										if (photo.getId().equals(coverId)) {
											album.setCoverPhotoUrl(photo.getPictureUrl());
										}
		
										album.getPhotos().add(photo);
									}
		
									list.add(album);
								}
							}
		
							albumList.setAdapter(new AlbumAdapter(context, list));
		
							albumList.setOnItemClickListener(new OnItemClickListener() {
		
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									photos = list.get(position).getPhotos();
									photoGrid.setAdapter(new PhotoGridAdapter(context, photos));
									
									if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
										albumList.animate().x(-albumList.getWidth());
									else
										albumList.setVisibility(View.GONE);
									
									showingPhotos = true;
		
									if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
										if(getActionBar() != null) 
											getActionBar().setTitle(list.get(position).getName());
									}
								}
		
							});
		
							photoGrid.setOnItemClickListener(new OnItemClickListener() {
		
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									
									Intent data = new Intent();
									
									data.putExtra(PHOTO_ID, photos.get(position).getId());
									data.putExtra(PHOTO_URL, photos.get(position).getSourceUrl());
									
									setResult(RESULT_OK, data);
									finish();
								}
		
							});
		
							progressOverlay.setVisibility(View.GONE);
		
						} catch (JSONException e) {
							Log.e(logTag, e.getMessage());
							progressOverlay.setVisibility(View.GONE);
						}
					}
					else
					{
						// The request failed (no network, an expired session): no albums came back.
						progressOverlay.setVisibility(View.GONE);
						// Without a graph object the overlay would stay up forever, so it is
						// hidden here before the toast.
						Toast.makeText(context, "could not load the albums", Toast.LENGTH_LONG).show();
					}
					}
			});
			
			request.executeAsync();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The action bar's home button takes the same two-level back path as the back key.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        	navigateBack();
            return true;
        } 

        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first press navigates; repeats from holding the key go to the default handling,
	    // so one long press does not close both levels.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	        navigateBack();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	private void navigateBack() {
		// With the grid showing, back clears it and brings back the list and its title. From the
		// list it finishes without setting a result, so the caller gets RESULT_CANCELED.
		if (showingPhotos) {
			photoGrid.setAdapter(null);

			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
				albumList.animate().x(0);
			}
			else {
				albumList.setVisibility(View.VISIBLE);
			}
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				if (getActionBar() != null) {
					getActionBar().setTitle(R.string.activity_title);
				}
			}
			
			showingPhotos = false;
		} else {
			finish();
		}
	}

}
