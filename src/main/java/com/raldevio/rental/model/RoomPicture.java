package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * A picture of a v2 room.
 */
public class RoomPicture extends SuperBean {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
}
