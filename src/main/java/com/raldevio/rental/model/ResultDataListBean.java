/*
 * Pairs a list payload, held as an unparsed string, with a totalNum count, and nothing here checks
 * that the two agree.
 */
package com.raldevio.rental.model;

import com.raldevio.rental.model.base.SuperBean;

public class ResultDataListBean extends SuperBean{
    private String dataList;
    private int totalNum;

    public String getDataList() {
        return dataList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setDataList(String dataList) {
        this.dataList = dataList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
