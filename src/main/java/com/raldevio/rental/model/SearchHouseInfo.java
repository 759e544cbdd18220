/*
 * Holds one search result for a house: address, area and community strings, an id, a kind,
 * coordinates, an integer price and size, a picture string and recommendation strings. It offers
 * only getters and setters with no derived values and no toString, so printing it falls back to
 * whatever SuperBean or Object provides. Some fields are declared below the getters that read
 * them, which Java allows because declaration order has no effect on access.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class SearchHouseInfo extends SuperBean{
    /**
     * A fixed version stamp. It only takes effect when the bean goes through Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String address;
    private String busiCircle;
    private String comm_name;
    private String hm_number;
    private int id;
    private String kind;

    public String getAddress() {
        return address;
    }

    public String getBusiCircle() {
        return busiCircle;
    }

    public String getComm_name() {
        return comm_name;
    }

    public String getHm_number() {
        return hm_number;
    }

    public int getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Returns the field declared further down. An unset latitude reads as 0.0.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * price is an int, so only whole values can be stored, and a fractional price must be rounded
     * before setPrice.
     */
    public int getPrice() {
        return price;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRecommendTarget() {
        return recommendTarget;
    }

    public String getRent_type() {
        return rent_type;
    }

    /**
     * Also an int, so any fractional area is cut off by the caller before it is stored.
     */
    public int getSize() {
        return size;
    }

    /**
     * Both coordinates default to 0.0, so an entry that was never given a position cannot be told
     * apart from a real point at 0.0, 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Stored as a plain String. Nothing here splits or checks it.
     */
    private String picture;
    private int price;
    private String recommend;
    private String recommendTarget;
    private String rent_type;
    private int size;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusiCircle(String busiCircle) {
        this.busiCircle = busiCircle;
    }

    public void setComm_name(String comm_name) {
        this.comm_name = comm_name;
    }

    public void setHm_number(String hm_number) {
        this.hm_number = hm_number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRecommendTarget(String recommendTarget) {
        this.recommendTarget = recommendTarget;
    }

    public void setRent_type(String rent_type) {
        this.rent_type = rent_type;
    }

    /**
     * Stores the value as given, with no range check, so negative sizes are accepted.
     */
    public void setSize(int size) {
        this.size = size;
    }
}
