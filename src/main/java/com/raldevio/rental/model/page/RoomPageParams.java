/*
 * Holds the query for one page of rooms: paging, location, a price range, filters and sort flags,
 * each with a plain getter and setter. With its defaults, a new instance asks for page 1 of size
 * 10, priced from "0" to "10000", in whatever city MyApplication holds at that moment. toString
 * prints every field.
 */
package com.raldevio.rental.model.page;

import com.raldevio.rental.application.MyApplication;
import com.raldevio.rental.model.base.SuperBean;

public class RoomPageParams  extends SuperBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A new instance starts at page 1 with 10 per page; setPage moves a caller to another page
	 * while the other filters stay as they are.
	 */
	private int size = 10;
	private int page = 1;
	private String addressCode;
	/**
	 * Read once when the object is built, so a later setCityName does not reach an existing
	 * instance; call setAddressName or build a new one after the city changes.
	 */
	private String addressName = MyApplication.getCityName();
	private int commId;
	/**
	 * Prices are strings, not numbers; the default range is "0" to "10000".
	 */
	private String minPrice = "0";
	private String maxPrice = "10000";
	private int inTime;
	private int type;
	/**
	 * lon and lat stay 0.0 until their setters are called.
	 */
	private double lon;
	private double lat;
	private int ontimeDesc; //按时间倒序排列，默认为0
	private int distanceAsc; //按距离排列，默认为0
	private int priceAsc; //按价格渐序排列，默认为0
	private int priceeDesc; //按价格降序排列，默认为0
	private int sizeDesc; //按面积降序排列，默认为0

	public String getAddressCode() {
		return addressCode;
	}

	public String getAddressName() {
		return addressName;
	}

	public int getCommId() {
		return commId;
	}

	public int getDistanceAsc() {
		return distanceAsc;
	}

	public int getInTime() {
		return inTime;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public int getOntimeDesc() {
		return ontimeDesc;
	}

	public int getPage() {
		return page;
	}

	public int getPriceAsc() {
		return priceAsc;
	}

	public int getPriceeDesc() {
		return priceeDesc;
	}

	public int getSize() {
		return size;
	}

	public int getSizeDesc() {
		return sizeDesc;
	}

	public int getType() {
		return type;
	}

	public void setAddressCode(String addressCode) {
		this.addressCode = addressCode;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public void setCommId(int commId) {
		this.commId = commId;
	}

	public void setDistanceAsc(int distanceAsc) {
		this.distanceAsc = distanceAsc;
	}

	public void setInTime(int inTime) {
		this.inTime = inTime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public void setOntimeDesc(int ontimeDesc) {
		this.ontimeDesc = ontimeDesc;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPriceAsc(int priceAsc) {
		this.priceAsc = priceAsc;
	}

	public void setPriceeDesc(int priceeDesc) {
		this.priceeDesc = priceeDesc;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSizeDesc(int sizeDesc) {
		this.sizeDesc = sizeDesc;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "RoomPageParams [size=" + size + ", page=" + page
				+ ", addressCode=" + addressCode + ", addressName="
				+ addressName + ", commId=" + commId + ", minPrice="
				+ minPrice + ", maxPrice=" + maxPrice + ", inTime=" + inTime
				+ ", type=" + type + ", lon=" + lon + ", lat=" + lat
				+ ", ontimeDesc=" + ontimeDesc + ", distanceAsc=" + distanceAsc
				+ ", priceAsc=" + priceAsc + ", priceeDesc=" + priceeDesc
				+ ", sizeDesc=" + sizeDesc + "]";
	}

}
