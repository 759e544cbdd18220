/*
 * Describes one house: its number, store, house type, rent and status, with creator, modifier,
 * creation and change fields and a deleted flag, on top of SuperBean. Store and type appear twice,
 * as ids and as nested HouseStoreBean and RoomBean objects, and nothing here keeps them in step.
 * isClicked is a separate boolean beside these, and toString leaves it out.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class HouseBean extends SuperBean {

    /**
     * Set to false explicitly, the same as Java's default for a boolean field.
     */
    private boolean isClicked = false;
    private int creator;
    private long gmtCreated;
    private long gmtModified;
    private String houseNumber;
    private long houseStoreId;
    /**
     * houseTypeId is int while houseStoreId and id are long, so a type id beyond Integer.MAX_VALUE
     * cannot be held.
     */
    private int houseTypeId;
    private long id;
    private int isDeleted;
    private int modifier;
    /**
     * rent is a primitive double, so an unset rent reads 0.0 and cannot be told apart from a real
     * zero.
     */
    private double rent;
    private String status;
    /**
     * houseType is typed RoomBean, not a house-type class, and can be set independently of
     * houseTypeId.
     */
    private RoomBean houseType;
    private HouseStoreBean houseStore;

    public int getCreator() {
        return creator;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public HouseStoreBean getHouseStore() {
        return houseStore;
    }

    public long getHouseStoreId() {
        return houseStoreId;
    }

    public RoomBean getHouseType() {
        return houseType;
    }

    public int getHouseTypeId() {
        return houseTypeId;
    }

    public long getId() {
        return id;
    }

    public boolean getIsClicked() {
        return isClicked;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getModifier() {
        return modifier;
    }

    public double getRent() {
        return rent;
    }

    public String getStatus() {
        return status;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setHouseStore(HouseStoreBean houseStore) {
        this.houseStore = houseStore;
    }

    public void setHouseStoreId(long houseStoreId) {
        this.houseStoreId = houseStoreId;
    }

    public void setHouseType(RoomBean houseType) {
        this.houseType = houseType;
    }

    public void setHouseTypeId(int houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public void setRent(double rent) {
        this.rent = rent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the scalar fields only; isClicked, houseType and houseStore are left out, and
        // status prints without quotes though it is a String.
        return "HouseBean{" +
                "creator=" + creator +
                ", gmtCreated=" + gmtCreated +
                ", gmtModified=" + gmtModified +
                ", houseNumber='" + houseNumber + '\'' +
                ", houseStoreId=" + houseStoreId +
                ", houseTypeId=" + houseTypeId +
                ", id=" + id +
                ", isDeleted=" + isDeleted +
                ", modifier=" + modifier +
                ", rent=" + rent +
                ", status=" + status +
                '}';
    }
}
