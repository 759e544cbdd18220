package com.raldevio.rental.model.sciener;

import com.raldevio.rental.model.base.SuperBean;

/**
 * The door lock of a v2 room (Room.roomLock).
 */
public class RoomLock extends SuperBean {
	private static final long serialVersionUID = 1L;
}
