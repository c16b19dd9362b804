/*
 * Holds one search result as a plain mutable bean with no checks: every field starts null, and
 * each getter returns whatever its setter last stored.
 */
package com.zalrorio.multitaskingpro.youtube;

/**
 * One search result. The thumbnail is kept as its URL, which UrlImageView loads.
 */
public class VideoEntry {
	private String title;
	private String duration;
	private String thumbnailUrl;
	private String id;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * The getter and setter names differ: getThumbnail returns the URL stored by setThumbnailUrl,
	 * not a loaded image.
	 */
	public String getThumbnail() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
