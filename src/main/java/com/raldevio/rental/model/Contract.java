/*
 * Describes one lease contract between a tenant and a room. It holds the contract number, start
 * and end times, pricing (price, discount rate, rent, deposit, month count), type and status, the
 * signing ids and time, and paths to the contract file and its signed copy. The room and the
 * tenant are held both as ids (roomId, tenantId) and as nested Room and User objects, and nothing
 * in the class keeps the two in step. Every member but toString is a plain getter or setter, so no
 * value here is derived from another.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

/**
 *  合同
 */

public class Contract extends SuperBean {

    /**
     * If Contract is serialized through SuperBean, this value must match between writer and
     * reader, or reading fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every scalar field here but id and the sign states is boxed, so a value that was never set stays null. Unboxing one
     * into a primitive, such as a double for price or rent, throws NullPointerException.
     */
    private int id;// 主键
    private Long gmtCreated;
    private Long gmtModified;
    private Integer isDeleted;
    private Long roomId;
    private Long tenantId;
    private String sn;
    private Long startTime;//起始时间
    private Long endTime;// 结束时间
    /**
     * price, discountRate, rent and deposit are stored independently; no method here computes rent
     * from price and discountRate, so callers must set each one.
     */
    private Double price; // 备注：原始价格
    private Integer periodType;// 备注：周期类型
    private Double discountRate;// 备注：折扣率
    private Integer type;
    private Integer status;// 备注：合同状态
    private Long signTime;
    private String docid;
    private String signid;
    /**
     * countMonth is kept apart from startTime and endTime, and nothing checks that it matches the
     * span between them.
     */
    private Integer countMonth;
    private Double rent;
    private Double deposit;

    /**
     * room and user are separate from roomId and tenantId; setting one leaves the other untouched,
     * so a changed roomId does not refresh room.
     */
    private Room room;

    private User user;

    private String contractPath;// 合同地址
    private String signedContractPath;// 已签合同地址
    /**
     * signed and signStatus are primitive ints that start at 0, a value matching none of the codes
     * noted beside them, until a setter runs.
     */
    private int signed;// 1 已签名
    private int signStatus;// 3 签名上传中, 4 待签名


    public String getContractPath() {
        return contractPath;
    }

    public String getSignedContractPath() {
        return signedContractPath;
    }

    public int getSigned() {
        return signed;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public Integer getCountMonth() {
        return countMonth;
    }

    public Double getDeposit() {
        return deposit;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public String getDocid() {
        return docid;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getGmtCreated() {
        return gmtCreated;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public int getId() {
        return id;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public Integer getPeriodType() {
        return periodType;
    }

    public Double getPrice() {
        return price;
    }

    public Double getRent() {
        return rent;
    }

    public Room getRoom() {
        return room;
    }

    public Long getRoomId() {
        return roomId;
    }

    public Long getSignTime() {
        return signTime;
    }

    public String getSignid() {
        return signid;
    }

    public String getSn() {
        return sn;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Integer getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setCountMonth(Integer countMonth) {
        this.countMonth = countMonth;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setGmtCreated(Long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setPeriodType(Integer periodType) {
        this.periodType = periodType;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setRent(Double rent) {
        this.rent = rent;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setSignTime(Long signTime) {
        this.signTime = signTime;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // The string covers id through user but leaves out contractPath, signedContractPath,
        // signed and signStatus, so logged output shows no signing state; nested room and user
        // print via their own toString, or as null.
        return "Contract{" +
                "id=" + id +
                ", gmtCreated=" + gmtCreated +
                ", gmtModified=" + gmtModified +
                ", isDeleted=" + isDeleted +
                ", roomId=" + roomId +
                ", tenantId=" + tenantId +
                ", sn='" + sn + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", price=" + price +
                ", periodType=" + periodType +
                ", discountRate=" + discountRate +
                ", type=" + type +
                ", status=" + status +
                ", signTime=" + signTime +
                ", docid='" + docid + '\'' +
                ", signid='" + signid + '\'' +
                ", countMonth=" + countMonth +
                ", rent=" + rent +
                ", deposit=" + deposit +
                ", room=" + room +
                ", user=" + user +
                '}';
    }
}
