/*
 * Holds one lock's settings as plain fields, filled through setters and read back through getters,
 * and adds three derived getters. getAesKeyBytes turns the stored key string into bytes through
 * ByteConverter each time it is called. getVersionInfo joins five of the integer fields into one
 * dotted string. getUnlockMode ignores every field. toString prints all fourteen fields, including
 * lock_key and aes_key_str in plain text, so any log of this bean carries those strings.
 */
package com.raldevio.rental.model;

import android.text.TextUtils;

import com.quavatec.android.client.service.ByteConverter;
import com.raldevio.rental.model.base.SuperBean;

/**
 * Extends SuperBean, so whatever SuperBean defines comes with it. This class adds no constructor,
 * so every field starts at its Java default: 0 for numbers and null for strings.
 */
public class MetaMapBean extends SuperBean{
    private long room_id;
    private long date;
    private long end_date;
    private String lock_mac;
    private int scene;
    private String lock_name;
    private int protocol_type;
    private int protocol_version;
    private int group_id;
    private int org_id;
    private int lock_flag_pos;
    private String lock_key;
    /**
     * Stored only as text. getAesKeyBytes rebuilds the byte form from it on every call, so a new
     * value given to setAes_key_str shows up in the next call without any cache to clear.
     */
    private String aes_key_str;
    private long start_date;

    /**
     * Returns null, not an empty array, when aes_key_str is null or "", so callers must check for
     * null. Otherwise the result is whatever ByteConverter.toBytes returns for the string, produced fresh on each
     * call.
     */
    public byte[] getAesKeyBytes() {
        byte[] aesKeyBytes = null;
        if (!TextUtils.isEmpty(aes_key_str)) {
            aesKeyBytes = ByteConverter.toBytes(aes_key_str);
        }
        return aesKeyBytes;
    }
    /**
     * Always returns 1, whatever the fields hold, so setting scene, protocol_type or any other
     * field does not change the mode reported here.
     */
    public int getUnlockMode() {
        return 1;
    }
    /**
     * The order is type, version, scene, group, org, which is not the order the fields are
     * declared in. For example, protocol_type 5, protocol_version 3, scene 2, group_id 1 and
     * org_id 7 give "5.3.2.1.7", and a bean with nothing set gives "0.0.0.0.0".
     */
    public String getVersionInfo() {
        return protocol_type + "." + protocol_version + "." + scene + "." + group_id + "." + org_id;
    }
    public String getAes_key_str() {
        return aes_key_str;
    }

    public long getDate() {
        return date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getLock_flag_pos() {
        return lock_flag_pos;
    }

    public String getLock_key() {
        return lock_key;
    }

    public String getLock_mac() {
        return lock_mac;
    }

    public String getLock_name() {
        return lock_name;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getProtocol_type() {
        return protocol_type;
    }

    public int getProtocol_version() {
        return protocol_version;
    }

    public long getRoom_id() {
        return room_id;
    }

    public int getScene() {
        return scene;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setAes_key_str(String aes_key_str) {
        this.aes_key_str = aes_key_str;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setLock_flag_pos(int lock_flag_pos) {
        this.lock_flag_pos = lock_flag_pos;
    }

    public void setLock_key(String lock_key) {
        this.lock_key = lock_key;
    }

    public void setLock_mac(String lock_mac) {
        this.lock_mac = lock_mac;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setProtocol_type(int protocol_type) {
        this.protocol_type = protocol_type;
    }

    public void setProtocol_version(int protocol_version) {
        this.protocol_version = protocol_version;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    /**
     * Fields appear in declaration order, with string values wrapped in single quotes. A null
     * string concatenates as the word null, so an unset lock_mac prints as lock_mac='null'.
     */
    @Override
    public String toString() {
        return "MetaMapBean{" +
                "room_id=" + room_id +
                ", date=" + date +
                ", end_date=" + end_date +
                ", lock_mac='" + lock_mac + '\'' +
                ", scene=" + scene +
                ", lock_name='" + lock_name + '\'' +
                ", protocol_type=" + protocol_type +
                ", protocol_version=" + protocol_version +
                ", group_id=" + group_id +
                ", org_id=" + org_id +
                ", lock_flag_pos=" + lock_flag_pos +
                ", lock_key='" + lock_key + '\'' +
                ", aes_key_str='" + aes_key_str + '\'' +
                ", start_date=" + start_date +
                '}';
    }
}
