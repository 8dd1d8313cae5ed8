package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.a.c;

/**
 * Envelope whose result is read as a plain string rather than a typed object.
 */
public final class SimpleResponse {
    @c("is_ios")
    public boolean isIos;
    @c("timestamp")
    public String timestamp;
    @c("err_msg")
    public String errMsg;
    @c("result")
    public String result;
    @c("req_id")
    public int reqId;
    @c("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "SimpleResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result='" + result + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
