/*
 * Holds one page of appointments plus a total count.
 */
package com.raldevio.rental.model;

import java.util.List;

public class AppointmentDataListBean {
    public List<AppointmentBean> getDataList() {
        return dataList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setDataList(List<AppointmentBean> dataList) {
        this.dataList = dataList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    private List<AppointmentBean> dataList;

    /**
     * totalNum is set on its own and need not equal dataList.size().
     */
    private int totalNum;
}
