/*
 * Generic envelope that Gson fills from a JSON reply, mapping the server's snake_case names onto
 * these fields. T is the type of the result payload, for example JsonObject in
 * NetHandler.fetchAdDuration. Fields missing from the JSON keep Java defaults: false, 0 or null.
 */
package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public T result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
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
