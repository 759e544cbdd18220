package com.raldevio.rental.model;

/**
 * The envelope of the v2 API: status "0" is success; data is the payload's JSON text.
 */
public class JsonResult {
	private String status;
	private String msg;
	private String data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
