/*
 * Carries the four criteria of a listing filter: kind, price, creation time and rental end time.
 */
package com.raldevio.rental.model;

/**
 * 筛选房源
 */

public class FilterModel {
    /**
     * Every criterion, price and the two times included, is a raw String; this class neither
     * parses nor checks them, and unset ones stay null.
     */
    private String kind;
    private String price;
    private String createtime;
    private String rental_end_time;

    public String getCreatetime() {
        return createtime;
    }

    public String getKind() {
        return kind;
    }

    public String getPrice() {
        return price;
    }

    public String getRental_end_time() {
        return rental_end_time;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRental_end_time(String rental_end_time) {
        this.rental_end_time = rental_end_time;
    }
}
