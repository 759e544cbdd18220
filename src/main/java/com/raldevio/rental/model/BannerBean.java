/*
 * Holds one banner record: a name, a picture, a link url and an int type, plus fields for creator,
 * modifier, creation and change times and a deleted flag. It extends SuperBean and adds only plain
 * getters and setters, with no toString or other logic.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class BannerBean extends SuperBean{

    /**
     * creator and modifier are int while id is long, so a value above Integer.MAX_VALUE fits id
     * but not creator or modifier.
     */
    private int creator;
    private long gmtCreated;
    private long gmtModified;
    private long id;
    /**
     * isDeleted is an int, not a boolean; the class stores whatever value is set and gives it no
     * meaning.
     */
    private int isDeleted;
    private int modifier;
    private String name;
    private String picture;
    private int type;
    private String url;

    public int getCreator() {
        return creator;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public long getId() {
        return id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getModifier() {
        return modifier;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
