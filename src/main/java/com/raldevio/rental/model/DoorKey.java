/*
 * Holds the data for one door lock: the lock's name, MAC and key, an AES key kept as a string,
 * start and end dates, and protocol fields. All fourteen values go in through one constructor, and
 * plain setters can change each one later. getAesKeyBytes turns the stored key string into bytes
 * through ByteConverter on demand, and getVersionInfo joins five of the int fields into one dotted
 * string.
 */
package com.raldevio.rental.model;

import android.text.TextUtils;

import com.quavatec.android.client.service.ByteConverter;

public class DoorKey {
    private String aes_key_str;
    private String date;
    private long end_date;
    private int group_id;
    private int lock_flag_pos;
    private String lock_key;
    private String lock_mac;
    private String lock_name;
    private int org_id;
    private int protocol_type;
    private int protocol_version;
    /**
     * room_id is a String here, not a number, and date is a String while start_date and end_date
     * are longs.
     */
    private String room_id;
    private int scene;
    private long start_date;

    /**
     * Arguments are positional and six of them are int (group_id, lock_flag_pos, org_id,
     * protocol_type, protocol_version, scene), so passing two in swapped order still compiles and
     * silently stores them in the wrong fields; there is no no-argument constructor.
     */
    public DoorKey(String aes_key_str, String date, long end_date, int group_id, int lock_flag_pos, String lock_key, String lock_mac, String lock_name, int org_id, int protocol_type, int protocol_version, String room_id, int scene, long start_date) {
        this.aes_key_str = aes_key_str;
        this.date = date;
        this.end_date = end_date;
        this.group_id = group_id;
        this.lock_flag_pos = lock_flag_pos;
        this.lock_key = lock_key;
        this.lock_mac = lock_mac;
        this.lock_name = lock_name;
        this.org_id = org_id;
        this.protocol_type = protocol_type;
        this.protocol_version = protocol_version;
        this.room_id = room_id;
        this.scene = scene;
        this.start_date = start_date;
    }

    /**
     * Returns null when aes_key_str is null or empty, so callers must check before use. Otherwise
     * it passes the string to ByteConverter.toBytes and returns that result.
     */
    public byte[] getAesKeyBytes() {
        byte[] this_aes_key = null;
        if (!TextUtils.isEmpty(aes_key_str)) {
            // No format check happens here; whatever ByteConverter.toBytes does with a malformed
            // string reaches the caller unchanged.
            this_aes_key = ByteConverter.toBytes(aes_key_str);
        }
        return this_aes_key;
    }

    public String getAes_key_str() {
        return aes_key_str;
    }

    public void setAes_key_str(String aes_key_str) {
        this.aes_key_str = aes_key_str;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getLock_flag_pos() {
        return lock_flag_pos;
    }

    public void setLock_flag_pos(int lock_flag_pos) {
        this.lock_flag_pos = lock_flag_pos;
    }

    public String getLock_key() {
        return lock_key;
    }

    public void setLock_key(String lock_key) {
        this.lock_key = lock_key;
    }

    public String getLock_mac() {
        return lock_mac;
    }

    public void setLock_mac(String lock_mac) {
        this.lock_mac = lock_mac;
    }

    public String getLock_name() {
        return lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getProtocol_type() {
        return protocol_type;
    }

    public void setProtocol_type(int protocol_type) {
        this.protocol_type = protocol_type;
    }

    public int getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(int protocol_version) {
        this.protocol_version = protocol_version;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    /**
     * Always returns 1, whatever the key's fields hold.
     */
    public int getUnlockMode() {
        return 1;
    }

    public String getVersionInfo() {
        String version_info = "";
        // Fields join in the order protocol_type, protocol_version, scene, group_id, org_id, not
        // their declared order; for example 2, 1, 3, 4, 5 gives "2.1.3.4.5". The empty start
        // string only seeds the +=, and the leading int turns into text because the next operand
        // is a String.
        version_info += protocol_type + "." + this.protocol_version + "." + this.scene + "." + this.group_id + "." + this.org_id;
        return version_info;
    }
}
