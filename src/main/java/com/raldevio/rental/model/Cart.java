/*
 * Links one user to one room as a cart entry, with creation and change times and a deleted flag,
 * on top of SuperBean.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * 购物车
 */
public class Cart extends SuperBean {

    private static final long serialVersionUID = 1L;
    /**
     * id, isDeleted and userId are boxed and stay null until set, while the two gmt times are
     * primitive and start at 0.
     */
    private Long id;
    private long gmtCreated;
    private long gmtModified;
    private Integer isDeleted;
    private Long userId;
    /**
     * room is a full nested Room object, with no room id field beside it.
     */
    private Room room;

    public long getGmtCreated() {
        return gmtCreated;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public Room getRoom() {
        return room;
    }

    public Long getUserId() {
        return userId;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // room prints through string concatenation, so a null room shows as room=null and
        // otherwise uses Room's own toString.
        return "Cart{" +
                "id=" + id +
                ", gmtCreated=" + gmtCreated +
                ", gmtModified=" + gmtModified +
                ", isDeleted=" + isDeleted +
                ", userId=" + userId +
                ", room=" + room +
                '}';
    }
}
