/*
 * Serializable bean, through SuperBean, that links a Room and a Tenant under an int id, with an
 * update time kept as plain text.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class CheckList extends SuperBean {

    private static final long serialVersionUID = 1L;

    private int id;
    private Room room;
    private Tenant tenant;
    private String updateTime;

    public int getId() {
        return id;
    }

    public Room getRoom() {
        return room;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

	@Override
	public String toString() {
		// Room and Tenant are appended through their own toString; an unset field prints as "null"
		// rather than throwing.
		return "CheckList [id=" + id + ", room=" + room + ", tenant=" + tenant
				+ ", updateTime=" + updateTime + "]";
	}
    
}
