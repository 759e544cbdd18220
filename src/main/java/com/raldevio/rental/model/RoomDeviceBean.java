package com.raldevio.rental.model;

/**
 * An entry of the room-device dictionary: the code a house type lists and its label.
 */
public class RoomDeviceBean {
	private String code;
	private String label;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
