/*
 * Wraps one server reply as a numeric code, a message, a success flag and a raw resultData string.
 * Unlike most beans here, it does not extend SuperBean.
 */
package com.raldevio.rental.model;

public class ResultBean {
    private int code;
    private String message;
    /**
     * Kept as an unparsed String, so any structure inside it has to be decoded by the caller after
     * reading it from here.
     */
    private String resultData;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResultData() {
        return resultData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    /**
     * success is set on its own, so nothing here keeps it in step with code. Both must be set to
     * match.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", resultData='" + resultData + '\'' +
                ", success=" + success +
                '}';
    }
}
