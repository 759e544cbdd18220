/*
 * Describes one app release (order, force-update flag, release notes, download URL and version
 * name) with plain getters and setters; unlike the SuperBean classes it is not serializable.
 */
package com.raldevio.rental.model;

/**
 * A released version of the app, as the update check gives it.
 */
public class VersionBean {
	/**
	 * versionOrder and isForceUpdate are ints, so fields that are never set read 0; the flag is
	 * not a boolean.
	 */
	private int versionOrder;
	private int isForceUpdate;
	private String content;
	private String url;
	private String versionNumber;

	public int getVersionOrder() {
		return versionOrder;
	}

	public void setVersionOrder(int versionOrder) {
		this.versionOrder = versionOrder;
	}

	public int getIsForceUpdate() {
		return isForceUpdate;
	}

	public void setIsForceUpdate(int isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
}
