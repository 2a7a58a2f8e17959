/*
 * Holds one Graph photo: its id, the thumbnail URL shown in the grid and as an album cover, and
 * the full-size source URL returned as the picker's result.
 */
package com.garlazo.mirror.funny.camera.fbphotopicker;

public final class Photo {

	private String id;
	private String pictureUrl;
	private String sourceUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	
	/**
	 * Equality is by id alone, so two photos with the same id are equal even if their URLs differ;
	 * the argument is cast to Photo.
	 */
	@Override
	public boolean equals(Object o)
	{
		return ((Photo)o).id.equals(this.id);
	}

}
