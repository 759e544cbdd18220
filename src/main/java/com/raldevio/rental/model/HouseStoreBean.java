/*
 * Describes one store (id, name, address, description, phone, coordinates, lowest price and a
 * picture) as a serializable bean whose getters and setters read and write the fields without
 * checks.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * A store (门店): where it is and how to reach it.
 */
public class HouseStoreBean extends SuperBean {
	/**
	 * Primitive, so an unset id reads 0 rather than null.
	 */
	private long id;
	private String name;
	private String address;
	private String description;
	private String phone;
	/**
	 * Latitude and longitude default to 0.0 when never set, which is a real coordinate, not an
	 * absent one.
	 */
	private double latitude;
	private double longitude;
	private double minPrice;
	/**
	 * A nested PictureBean; it extends SuperBean too, so the store and its picture serialize
	 * together.
	 */
	private PictureBean picture;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public PictureBean getPicture() {
		return picture;
	}

	public void setPicture(PictureBean picture) {
		this.picture = picture;
	}
}
