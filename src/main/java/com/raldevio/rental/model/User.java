/*
 * Holds a signed-in user's id, mobile, token, avatar and nickname, each with a plain getter and
 * setter and serializable through SuperBean.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 * A user of the app, as the login reply gives it.
 */
public class User extends SuperBean {
	/**
	 * Primitive long, so a user built without setId has id 0.
	 */
	private long id;
	private String mobile;
	/**
	 * Stored as given; nothing here checks or expires it.
	 */
	private String token;
	private String avatar;
	private String nickName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
