/*
 * Records one room order: a deposit, a start and end time, a tenancy string, status, contact
 * fields and both the ids and nested objects for the user and the room. The methods only store and
 * return values. No check links startTime, endTime and tenancy, or each id to its nested object.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class RoomOrderBean extends SuperBean{

    /**
     * A double, so deposit arithmetic carries binary rounding, the same as PaymentBean's amount.
     */
    private double deposit;
    /**
     * endTime and startTime are plain longs with nothing enforcing that startTime <= endTime.
     */
    private long endTime;
    private long gmtCreated;
    private long id;
    private String mobile;
    private String name;
    private long roomId;
    private long startTime;
    private String status;
    /**
     * Held as a free-form String next to the numeric times, and not computed from them.
     */
    private String tenancy;
    /**
     * user and userId are set independently, and so are room and roomId below.
     */
    private User user;
    private long userId;
    private HouseBean room;
    /**
     * userIdcard and userName sit beside name and mobile, and nothing links them to the nested
     * user.
     */
    private String userIdcard;
    private String userName;

    public double getDeposit() {
        return deposit;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public HouseBean getRoom() {
        return room;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTenancy() {
        return tenancy;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserIdcard() {
        return userIdcard;
    }

    public String getUserName() {
        return userName;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom(HouseBean room) {
        this.room = room;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenancy(String tenancy) {
        this.tenancy = tenancy;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIdcard(String userIdcard) {
        this.userIdcard = userIdcard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userIdcard and userName are not in this text, so toString does not show them. User and room
     * print through their own toString methods.
     */
    @Override
    public String toString() {
        return "RoomOrderBean{" +
                "deposit=" + deposit +
                ", endTime=" + endTime +
                ", gmtCreated=" + gmtCreated +
                ", id=" + id +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", roomId=" + roomId +
                ", startTime=" + startTime +
                ", status='" + status + '\'' +
                ", tenancy='" + tenancy + '\'' +
                ", user=" + user +
                ", userId=" + userId +
                ", room=" + room +
                '}';
    }
}
