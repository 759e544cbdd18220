package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * One device or room count of a v2 room: its dictionary code and amount.
 */
public class RoomDevice extends SuperBean {
	private static final long serialVersionUID = 1L;
	private String code;
	private int amount;

	public int getAmount() {
		return amount;
	}

	/**
	 * The code, the key of the "RoomDevices" store (UserSession.getDeviceNames reads it).
	 */
	@Override
	public String toString() {
		return code;
	}
}
