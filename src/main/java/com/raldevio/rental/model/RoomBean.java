/*
 * Holds one listing group: its store (as an object and as an id), a list of HouseBean rooms, a
 * picture list plus a single picture, a minimum price and a favorite flag. It does not extend
 * SuperBean. Every field is either a primitive or a reference, so unset numbers read as 0 and
 * unset flags as false. Getters and setters pass values and references straight through.
 */
package com.raldevio.rental.model;

import java.util.List;

public class RoomBean{

    private String category;
    private int creator;
    private String devices;
    private long gmtCreated;
    private long gmtModified;
    /**
     * houseStore and houseStoreId are set separately, and nothing here keeps the id equal to the
     * nested store's identity.
     */
    private HouseStoreBean houseStore;
    private long houseStoreId;
    private String houseLayout;
    /**
     * The list passed to setRooms is kept as the same reference, so later changes to that list by
     * the caller show through getRooms.
     */
    private List<HouseBean> rooms;
    private long id;
    /**
     * isDeleted and isIntelligentLock are plain ints here, defaulting to 0. Room keeps its
     * versions as Integer and String instead.
     */
    private int isDeleted;
    private int isIntelligentLock;
    private int modifier;
    private String name;
    /**
     * Stored as given. Nothing here computes it from the prices of rooms.
     */
    private double minPrice;
    /**
     * pictures and picture are independent fields, and setting one does not change the other.
     */
    private List<PictureBean> pictures;
    private PictureBean picture;
    /**
     * A primitive boolean, read through isFavoriteStatus, that stays false until
     * setFavoriteStatus(true) is called.
     */
    private boolean favoriteStatus;

    public String getCategory() {
        return category;
    }

    public int getCreator() {
        return creator;
    }

    public String getDevices() {
        return devices;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public HouseStoreBean getHouseStore() {
        return houseStore;
    }

    public long getHouseStoreId() {
        return houseStoreId;
    }

    public String getHouseLayout() {
        return houseLayout;
    }

    public List<HouseBean> getRooms() {
        return rooms;
    }

    public long getId() {
        return id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsIntelligentLock() {
        return isIntelligentLock;
    }

    public int getModifier() {
        return modifier;
    }

    public String getName() {
        return name;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public List<PictureBean> getPictures() {
        return pictures;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public boolean isFavoriteStatus() {
        return favoriteStatus;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setFavoriteStatus(boolean favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setHouseLayout(String houseLayout) {
        this.houseLayout = houseLayout;
    }

    public void setHouseStore(HouseStoreBean houseStore) {
        this.houseStore = houseStore;
    }

    public void setHouseStoreId(long houseStoreId) {
        this.houseStoreId = houseStoreId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsIntelligentLock(int isIntelligentLock) {
        this.isIntelligentLock = isIntelligentLock;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public void setPictures(List<PictureBean> pictures) {
        this.pictures = pictures;
    }

    public void setRooms(List<HouseBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * favoriteStatus is not part of this text, so two beans that differ only in that flag print
     * the same. Nested lists and objects print through their own toString methods.
     */
    @Override
    public String toString() {
        return "RoomBean{" +
                "category='" + category + '\'' +
                ", creator=" + creator +
                ", devices='" + devices + '\'' +
                ", gmtCreated=" + gmtCreated +
                ", gmtModified=" + gmtModified +
                ", houseStore=" + houseStore +
                ", houseStoreId=" + houseStoreId +
                ", houseLayout='" + houseLayout + '\'' +
                ", rooms=" + rooms +
                ", id=" + id +
                ", isDeleted=" + isDeleted +
                ", isIntelligentLock=" + isIntelligentLock +
                ", modifier=" + modifier +
                ", name='" + name + '\'' +
                ", minPrice=" + minPrice +
                ", pictures=" + pictures +
                ", picture=" + picture +
                '}';
    }
}
