/*
 * Carries one appointment record as a mutable bean: when it is booked, its category, the contact's
 * name and phone, and the house it concerns. That house is given as a layout, a store (id, name,
 * address) and a house type (id, name, picture). Store and house type are held as flat fields, not
 * nested objects, so each field is set and read on its own and nothing keeps the ids and names
 * consistent. toString is the only method that does more than get or set a single field.
 */
package com.raldevio.rental.model;

public class AppointmentBean {

    /**
     * appointmentTime is kept as a raw string; no parsing or format check happens in this class.
     */
    private String appointmentTime;
    private String category;
    private String contactName;
    private String houseLayout;
    private String houseStoreAddress;
    /**
     * The three long ids default to 0 when never set, while unset string fields stay null.
     */
    private long houseStoreId;
    private String houseStoreName;
    private long houseTypeId;
    private String houseTypeName;
    private String houseTypePicture;
    private long id;
    private String phone;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getCategory() {
        return category;
    }

    public String getContactName() {
        return contactName;
    }

    public String getHouseLayout() {
        return houseLayout;
    }

    public String getHouseStoreAddress() {
        return houseStoreAddress;
    }

    public long getHouseStoreId() {
        return houseStoreId;
    }

    public String getHouseStoreName() {
        return houseStoreName;
    }

    public long getHouseTypeId() {
        return houseTypeId;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public String getHouseTypePicture() {
        return houseTypePicture;
    }

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setHouseLayout(String houseLayout) {
        this.houseLayout = houseLayout;
    }

    public void setHouseStoreAddress(String houseStoreAddress) {
        this.houseStoreAddress = houseStoreAddress;
    }

    public void setHouseStoreId(long houseStoreId) {
        this.houseStoreId = houseStoreId;
    }

    public void setHouseStoreName(String houseStoreName) {
        this.houseStoreName = houseStoreName;
    }

    public void setHouseTypeId(long houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public void setHouseTypePicture(String houseTypePicture) {
        this.houseTypePicture = houseTypePicture;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, except houseStoreAddress, which prints bare
        // like the numbers; a null field prints as null, for example appointmentTime='null'.
        return "AppointmentBean{" +
                "appointmentTime='" + appointmentTime + '\'' +
                ", category='" + category + '\'' +
                ", contactName='" + contactName + '\'' +
                ", houseLayout='" + houseLayout + '\'' +
                ", houseStoreAddress=" + houseStoreAddress +
                ", houseStoreId=" + houseStoreId +
                ", houseStoreName='" + houseStoreName + '\'' +
                ", houseTypeId=" + houseTypeId +
                ", houseTypeName='" + houseTypeName + '\'' +
                ", houseTypePicture='" + houseTypePicture + '\'' +
                ", id=" + id +
                ", phone='" + phone + '\'' +
                '}';
    }
}
