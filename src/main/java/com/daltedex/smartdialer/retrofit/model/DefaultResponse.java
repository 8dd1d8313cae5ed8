package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.a.c;

/**
 * Same envelope as BaseResponse but without a result field, for calls whose payload is not read.
 */
public class DefaultResponse {
    @c("is_ios")
    public boolean isIos;
    @c("timestamp")
    public String timestamp;
    @c("err_msg")
    public String errMsg;
    @c("req_id")
    public int reqId;
    @c("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "DefaultResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
