/*
 * Holds a community's id, name, address and coordinates behind getters only, with no setters
 * declared; SuperBean makes it serializable and the fixed serialVersionUID pins its serial form.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * 小区: the community a v2 room belongs to.
 */
public class Community extends SuperBean {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	private String address;
	private double latitude;
	private double longitude;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
