/*
 * Carries one payment record: an amount, channel strings, creation and pay timestamps, ids, status
 * and type, plus the whole RoomOrderBean it belongs to. The methods only store and return values.
 * orderId and roomOrder are set independently, and nothing here checks that they refer to the same
 * order.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class PaymentBean extends SuperBean {
    /**
     * Kept as a double, so sums of amounts can pick up binary rounding. For example, 0.1 + 0.2
     * evaluates to 0.30000000000000004.
     */
    private double amount;
    private String channelCode;
    private String channelSn;
    private long gmtCreated;
    private long id;
    private long orderId;
    private long payTime;
    /**
     * Nested order object, held by reference, so changes made through getRoomOrder are seen by
     * every holder of this payment.
     */
    private RoomOrderBean roomOrder;
    private String status;
    private String type;

    public double getAmount() {
        return amount;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelSn() {
        return channelSn;
    }

    public long getGmtCreated() {
        return gmtCreated;
    }

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getPayTime() {
        return payTime;
    }

    public RoomOrderBean getRoomOrder() {
        return roomOrder;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelSn(String channelSn) {
        this.channelSn = channelSn;
    }

    public void setGmtCreated(long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setRoomOrder(RoomOrderBean roomOrder) {
        this.roomOrder = roomOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * roomOrder is printed through its own toString, so the output nests the full RoomOrderBean
     * text, or the word null when no order was set.
     */
    @Override
    public String toString() {
        return "PaymentBean{" +
                "amount=" + amount +
                ", channelCode='" + channelCode + '\'' +
                ", channelSn='" + channelSn + '\'' +
                ", gmtCreated=" + gmtCreated +
                ", id=" + id +
                ", orderId=" + orderId +
                ", payTime=" + payTime +
                ", roomOrder=" + roomOrder +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
