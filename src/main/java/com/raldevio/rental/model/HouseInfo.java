/*
 * Carries one room listing as a serializable bean: listing fields (community, host, name, address,
 * price, rental window, status, description, picture, recommendation), layout fields, amenity
 * counts, surroundings and a few extra text fields. State enters through the thirteen-argument
 * constructor, the setters, or direct writes to the public fields, and each getter hands back the
 * stored value with no default or conversion.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * Describe 房源类
 */
public class HouseInfo extends SuperBean {
    /**
     * Room listing. hourseIconUrl, gaoqing, jinzhuang, loadinfor and zijin are public fields that
     * also have accessors, so writes to them can bypass the setters.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed like every other field, so the no-argument constructor leaves the id null until setId
     * or the long constructor assigns it.
     */
    private Integer id;
    /**
     * comm_name and room_host hold Integers, not text.
     */
    private Integer comm_name;
    private Integer room_host;

    private String room_name;
    private String address;
    private Integer price;
    private String rental_start_time;
    private String rental_end_time;
    /**
     * status, recommend and recommendTarget are free text; nothing in the class limits them to a
     * fixed set of values.
     */
    private String status;
    private String desc;
    /**
     * One String per listing, so a single picture reference is all the bean holds.
     */
    private String picture;
    private String recommend;
    private String recommendTarget;
    /**
     * kind, occupancy, orient and floor are reachable only through their own getters and setters;
     * neither constructor touches them.
     */
    private String kind; //户型
    private String occupancy;
    private String orient;
    private String floor;//楼层

    public String getKind() {
        return kind;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public String getOrient() {
        return orient;
    }

    public String getFloor() {
        return floor;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public void setOrient(String orient) {
        this.orient = orient;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    //服务和配套设施
    public String hourseIconUrl; //图标url

    /**
     * Reads the same field that callers may also read or write directly, so the getter and direct
     * access always agree.
     */
    public String getHourseIconUrl() {
        return hourseIconUrl;
    }

    public void setHourseIconUrl(String hourseIconUrl) {
        this.hourseIconUrl = hourseIconUrl;
    }

    public String getGaoqing() {
        return gaoqing;
    }

    public String getJinzhuang() {
        return jinzhuang;
    }

    public void setGaoqing(String gaoqing) {
        this.gaoqing = gaoqing;
    }

    public void setJinzhuang(String jinzhuang) {
        this.jinzhuang = jinzhuang;
    }

    /**
     * Declared after the accessors that use them; Java resolves fields across the whole class, so
     * the earlier getters and setters still refer to these two.
     */
    public String gaoqing;
    public String jinzhuang;

    //配置基本信息
    private Integer tv;//电视
    /**
     * Amenity fields are boxed Integers, so an unknown value is null rather than 0. Unboxing one
     * into an int throws NullPointerException.
     */
    private Integer air_conditioning;//空调
    /**
     * bed, kitchen and wardrobe follow the same pattern as tv: a private Integer with a plain
     * getter and setter pair and no default.
     */
    private Integer bed;//床
    private Integer kitchen;//厨房
    private Integer wardrobe;//衣柜

    //周边环境
    private String metro;//地铁
    /**
     * Unlike metro, which is private, loadinfor can be read and written both directly and through
     * getLoadinfor and setLoadinfor.
     */
    public String loadinfor;//道路

    /**
     * size and bashroom have no unit or range check; any Integer, including a negative or null
     * one, is stored as given.
     */
    private Integer size;//面积
    private Integer bashroom;//浴室

    /**
     * Returns the boxed value as stored; a listing that never called setTv gives null here.
     */
    public Integer getTv() {
        return tv;
    }

    public Integer getAir_conditioning() {
        return air_conditioning;
    }

    public Integer getBed() {
        return bed;
    }

    public Integer getKitchen() {
        return kitchen;
    }

    public Integer getWardrobe() {
        return wardrobe;
    }

    public String getMetro() {
        return metro;
    }

    public String getLoadinfor() {
        return loadinfor;
    }

    public Integer getSize() {
        return size;
    }

    public void setTv(Integer tv) {
        this.tv = tv;
    }

    public void setAir_conditioning(Integer air_conditioning) {
        this.air_conditioning = air_conditioning;
    }

    public void setBed(Integer bed) {
        this.bed = bed;
    }

    public void setKitchen(Integer kitchen) {
        this.kitchen = kitchen;
    }

    public void setWardrobe(Integer wardrobe) {
        this.wardrobe = wardrobe;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public void setLoadinfor(String loadinfor) {
        this.loadinfor = loadinfor;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getBashroom() {
        return bashroom;
    }

    public void setBashroom(Integer bashroom) {
        this.bashroom = bashroom;
    }


    /**
     * Public like hourseIconUrl, gaoqing, jinzhuang and loadinfor, and likewise mirrored by a
     * getter and setter below.
     */
    public String zijin;

    public String getZijin() {
        return zijin;
    }

    public void setZijin(String zijin) {
        this.zijin = zijin;
    }


    /**
     * Leaves every field null, because all fields are reference types.
     */
    public HouseInfo() {

    }

    /**
     * Sets the thirteen listing fields only. kind, occupancy, orient, floor, the amenity and
     * surroundings fields, size, bashroom and the public String fields all stay null.
     */
    public HouseInfo(Integer id, Integer comm_name, Integer room_host, String room_name, String address, Integer price, String rental_start_time, String rental_end_time, String status, String desc, String picture, String recommend, String recommendTarget) {
        // Assigns each argument to the field of the same name in parameter order; no argument is
        // checked, so nulls are stored as given.
        this.id = id;
        this.comm_name = comm_name;
        this.room_host = room_host;
        this.room_name = room_name;
        this.address = address;
        this.price = price;
        this.rental_start_time = rental_start_time;
        this.rental_end_time = rental_end_time;
        this.status = status;
        this.desc = desc;
        this.picture = picture;
        this.recommend = recommend;
        this.recommendTarget = recommendTarget;
    }

    /**
     * Listing getters return the field reference as held, with no default substituted for null.
     */
    public Integer getId() {
        return id;
    }

    public Integer getComm_name() {
        return comm_name;
    }

    public Integer getRoom_host() {
        return room_host;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Integer, so only whole amounts can be stored, and the value is null when never set.
     */
    public Integer getPrice() {
        return price;
    }

    /**
     * rental_start_time and rental_end_time are Strings. No ordering or format check happens here.
     */
    public String getRental_start_time() {
        return rental_start_time;
    }

    public String getRental_end_time() {
        return rental_end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRecommendTarget() {
        return recommendTarget;
    }

    /**
     * Setters store the argument without validation; passing null returns a field to the state the
     * no-argument constructor leaves it in.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setComm_name(Integer comm_name) {
        this.comm_name = comm_name;
    }

    public void setRoom_host(Integer room_host) {
        this.room_host = room_host;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRental_start_time(String rental_start_time) {
        this.rental_start_time = rental_start_time;
    }

    public void setRental_end_time(String rental_end_time) {
        this.rental_end_time = rental_end_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRecommendTarget(String recommendTarget) {
        this.recommendTarget = recommendTarget;
    }


}
