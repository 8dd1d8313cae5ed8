package com.daltedex.module_plane.net;

import com.google.gson.a.c;

/**
 * Envelope for every server reply; the JSON key names are fixed by the annotations, so renaming a
 * field is safe but changing a key breaks parsing.
 */
public class BaseResponse<T> {

    @c(value = "is_ios")
    public boolean isIos;
    @c(value = "timestamp")
    public String timestamp;
    @c(value = "err_msg")
    public String errMsg;
    @c(value = "result")
    public T result;
    @c(value = "req_id")
    public int reqId;
    @c(value = "result_code")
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
