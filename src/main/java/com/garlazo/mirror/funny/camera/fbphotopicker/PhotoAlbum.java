package com.garlazo.mirror.funny.camera.fbphotopicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One album parsed from the Graph response. photos starts empty and is filled through getPhotos,
 * which returns the live list.
 */
public final class PhotoAlbum {

	private String name;
	private String coverPhotoUrl;
	private List<Photo> photos;
	private int count;

	public PhotoAlbum() {
		photos = new ArrayList<Photo>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverPhotoUrl() {
		return coverPhotoUrl;
	}

	public void setCoverPhotoUrl(String coverPhotoUrl) {
		this.coverPhotoUrl = coverPhotoUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

}
