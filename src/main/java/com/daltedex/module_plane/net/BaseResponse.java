/*
 * Envelope that Gson fills from each JSON reply. The payload goes into result, typed by T at the
 * call site, and the other fields carry the server's status code, error text, request id and
 * timestamp. toString prints every field for logging.
 */
package com.daltedex.module_plane.net;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName(value = "is_ios")
    public boolean isIos;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public T result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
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
