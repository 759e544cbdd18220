/*
 * Ties one lock (lockId) to a room (roomId plus a HouseBean) and a tenant (tenantId plus a User)
 * over a start and end date, with a status string and an integer lock type. Lock details come in
 * two forms: meta as a string and metaMap as a MetaMapBean. This class does not derive either one
 * from the other, so both must be set by whoever fills the bean.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class RoomLockBean extends SuperBean{

    private long endDate;
    private long id;
    private long lockId;
    /**
     * Raw string form of the lock details. Nothing here parses it into metaMap.
     */
    private String meta;
    /**
     * Structured lock details. Its getAesKeyBytes and getVersionInfo give the derived values that
     * callers use from this link.
     */
    private MetaMapBean metaMap;
    private HouseBean room;
    private long roomId;
    private long startDate;
    private String status;
    /**
     * tenant and tenantId are set apart, so a caller must keep them in step.
     */
    private User tenant;
    private long tenantId;
    /**
     * A primitive int, so it reads as 0 until set.
     */
    private int roomLockType;

    public long getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public long getLockId() {
        return lockId;
    }

    public String getMeta() {
        return meta;
    }

    public MetaMapBean getMetaMap() {
        return metaMap;
    }

    public HouseBean getRoom() {
        return room;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomLockType() {
        return roomLockType;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public User getTenant() {
        return tenant;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setMetaMap(MetaMapBean metaMap) {
        this.metaMap = metaMap;
    }

    public void setRoom(HouseBean room) {
        this.room = room;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomLockType(int roomLockType) {
        this.roomLockType = roomLockType;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenant(User tenant) {
        this.tenant = tenant;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * metaMap prints through MetaMapBean.toString, so this text also contains that bean's lock_key
     * and aes_key_str values.
     */
    @Override
    public String toString() {
        return "RoomLockBean{" +
                "endDate=" + endDate +
                ", id=" + id +
                ", lockId=" + lockId +
                ", meta='" + meta + '\'' +
                ", metaMap=" + metaMap +
                ", room=" + room +
                ", roomId=" + roomId +
                ", startDate=" + startDate +
                ", status='" + status + '\'' +
                ", tenant=" + tenant +
                ", tenantId=" + tenantId +
                ", roomLockType=" + roomLockType +
                '}';
    }
}
