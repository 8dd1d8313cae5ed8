package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.a.c;

/**
 * Common JSON envelope; the result payload type is chosen by T, and the annotations map snake_case
 * wire names to these fields.
 */
public class BaseResponse<T> {
    @c("is_ios")
    public boolean isIos;
    @c("timestamp")
    public String timestamp;
    @c("err_msg")
    public String errMsg;
    @c("result")
    public T result;
    /**
     * Absent numeric or boolean fields keep Java defaults (0, false), so a missing result_code
     * reads as 0.
     */
    @c("req_id")
    public int reqId;
    @c("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
