/*
 * Holds a tenant's id, mobile, email, nickname, email-validation flag and status; it implements
 * Serializable directly rather than through SuperBean and declares no serialVersionUID.
 */
package com.raldevio.rental.model;

import java.io.Serializable;

/**
 * A tenant's profile in the v2 API.
 */
public class Tenant implements Serializable {
	private String id;
	private String mobile;
	private String email;
	private String nickName;
	/**
	 * emailValidated and status are primitive ints, so values that are never set read as 0.
	 */
	private int emailValidated;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getEmailValidated() {
		return emailValidated;
	}

	public void setEmailValidated(int emailValidated) {
		this.emailValidated = emailValidated;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
