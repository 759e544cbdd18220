package com.raldevio.rental.model;

/**
 * A v1 reply whose resultData is a page of rows ({totalNum, dataList}).
 */
public class ResultListBean {
    private ResultDataListBean resultData;

    public ResultDataListBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataListBean resultData) {
        this.resultData = resultData;
    }
}
