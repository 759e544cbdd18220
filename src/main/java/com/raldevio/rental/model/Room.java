/*
 * Describes one room listing: location, prices, status strings, timestamps and nested community,
 * landlord, lock, picture and device objects. Most numeric ids and times are boxed Long fields,
 * but several getters return primitive long. Those getters unbox, so they throw
 * NullPointerException until a value has been set. getToday uses none of the fields and formats
 * the current date instead. toString prints the scalar fields first and the nested objects last.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;
import com.raldevio.rental.model.sciener.RoomLock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Room extends SuperBean {

    /**
     * A fixed version stamp. It matters only when Room goes through Java serialization, where a
     * changed value makes objects written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String address;
    /**
     * Boxed, so it stays null until set. getAvailableTime returns a primitive long, so calling it
     * first throws NullPointerException.
     */
    private Long availableTime;
    private Community community;
    private Long communityId;
    private String description;
    private String devices;
    private String floor;
    private String floorInfo;
    /**
     * Both timestamps are boxed like availableTime. getGmtCreated and getGmtModified unbox them,
     * so each one must be set before it is read.
     */
    private Long gmtCreated;
    private Long gmtModified;
    private String houseType;
    private Long id;
    /**
     * Primitive double, so an unset price reads as 0.0, the same as a real price of zero. The same
     * holds for price below.
     */
    private double inPrice;
    /**
     * Boxed and returned boxed by getIsDeleted, so callers get null, not 0, when the value was
     * never set.
     */
    private Integer isDeleted;
    private String isIntelligentLock;
    private String isRecommended;
    private User landlord;
    private Long landlordId;
    private String name;
    /**
     * Boxed and read through a primitive-returning getter, so the set-before-read rule for
     * availableTime applies here too.
     */
    private Long onlineTime;
    private String orient;
    private double price;
    private String renovationType;
    private String rentalType;
    private RoomLock roomLock;
    private List<RoomPicture> roomPictures;
    /**
     * Returned as a boxed Float, so a caller that unboxes it must check for null first.
     */
    private Float size;
    private String status;
    private String tag;
    private String rentStatus;
    private String occupancy;
    private List<RoomDevice> roomDevices;


    public String getAddress() {
        return address;
    }

    /**
     * Unboxes availableTime. If it is null, this throws NullPointerException instead of returning
     * 0.
     */
    public long getAvailableTime() {
        return availableTime;
    }

    public Community getCommunity() {
        return community;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public String getDescription() {
        return description;
    }

    public String getDevices() {
        return devices;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorInfo() {
        return floorInfo;
    }

    /**
     * Unboxes gmtCreated and throws NullPointerException when it was never set.
     */
    public long getGmtCreated() {
        return gmtCreated;
    }

    /**
     * Unboxes gmtModified under the same rule as getGmtCreated.
     */
    public long getGmtModified() {
        return gmtModified;
    }

    public String getHouseType() {
        return houseType;
    }

    public Long getId() {
        return id;
    }

    public double getInPrice() {
        return inPrice;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public String getIsIntelligentLock() {
        return isIntelligentLock;
    }

    public String getIsRecommended() {
        return isRecommended;
    }

    public User getLandlord() {
        return landlord;
    }

    public Long getLandlordId() {
        return landlordId;
    }

    public String getName() {
        return name;
    }

    /**
     * Unboxes onlineTime and throws NullPointerException when it is null.
     */
    public long getOnlineTime() {
        return onlineTime;
    }

    public String getOrient() {
        return orient;
    }

    public double getPrice() {
        return price;
    }

    public String getRenovationType() {
        return renovationType;
    }

    public String getRentalType() {
        return rentalType;
    }

    public RoomLock getRoomLock() {
        return roomLock;
    }

    public List<RoomPicture> getRoomPictures() {
        return roomPictures;
    }

    public Float getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getRentStatus() {
        return rentStatus;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public List<RoomDevice> getRoomDevices() {
        return roomDevices;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter state is shared between
     * threads. The default time zone and locale apply. The pattern gives a four-digit year, a
     * two-digit month and a two-digit day, each followed by a CJK character.
     */
    public String getToday(){
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Takes a primitive long and boxes it, so once this has run, getAvailableTime can no longer
     * throw.
     */
    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorInfo(String floorInfo) {
        this.floorInfo = floorInfo;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    /**
     * Accepts null, and getId returns the boxed value unchanged, so reading id never unboxes.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setInPrice(double inPrice) {
        this.inPrice = inPrice;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsIntelligentLock(String isIntelligentLock) {
        this.isIntelligentLock = isIntelligentLock;
    }

    public void setIsRecommended(String isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setLandlord(User landlord) {
        this.landlord = landlord;
    }

    public void setLandlordId(Long landlordId) {
        this.landlordId = landlordId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrient(String orient) {
        this.orient = orient;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRenovationType(String renovationType) {
        this.renovationType = renovationType;
    }

    public void setRentalType(String rentalType) {
        this.rentalType = rentalType;
    }

    public void setRoomLock(RoomLock roomLock) {
        this.roomLock = roomLock;
    }

    public void setRoomPictures(List<RoomPicture> roomPictures) {
        this.roomPictures = roomPictures;
    }

    public void setSize(Float size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Nested objects print through their own toString methods, and roomPictures prints as the
     * list's text, so the output grows with the number of pictures.
     */
    @Override
    public String toString() {
        return "Room{" +
                "id=" + id +
                ", gmtCreated=" + gmtCreated +
                ", gmtModified=" + gmtModified +
                ", isDeleted=" + isDeleted +
                ", communityId=" + communityId +
                ", landlordId=" + landlordId +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", price=" + price +
                ", status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", size=" + size +
                ", floor='" + floor + '\'' +
                ", orient='" + orient + '\'' +
                ", isRecommended='" + isRecommended + '\'' +
                ", tag='" + tag + '\'' +
                ", availableTime=" + availableTime +
                ", onlineTime=" + onlineTime +
                ", isIntelligentLock='" + isIntelligentLock + '\'' +
                ", devices='" + devices + '\'' +
                ", renovationType='" + renovationType + '\'' +
                ", houseType='" + houseType + '\'' +
                ", floorInfo='" + floorInfo + '\'' +
                ", inPrice=" + inPrice +
                ", rentalType='" + rentalType + '\'' +
                ", landlord=" + landlord +
                ", community=" + community +
                ", roomLock=" + roomLock +
                ", roomPictures=" + roomPictures +
                '}';
    }
}
