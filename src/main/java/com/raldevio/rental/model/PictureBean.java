package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * A picture of a house type or store.
 */
public class PictureBean extends SuperBean {
	private long id;
	private String url;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
