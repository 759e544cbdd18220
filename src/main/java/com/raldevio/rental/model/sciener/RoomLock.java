/*
 * Holds a room lock's id, name and MAC address with plain accessors, serializable through
 * SuperBean.
 */
package com.raldevio.rental.model.sciener;

import com.raldevio.rental.model.base.SuperBean;

/**
 * The lock of a room, as the room records carry it.
 */
public class RoomLock extends SuperBean {
    private long lockId;
    private String lockName;
    private String lockMac;

    public long getLockId() {
        return lockId;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all three fields for logs; the name and MAC are wrapped in
        // single quotes, and a null one prints as 'null'.
        return "RoomLock{lockId=" + lockId + ", lockName='" + lockName + "', lockMac='" + lockMac + "'}";
    }
}
