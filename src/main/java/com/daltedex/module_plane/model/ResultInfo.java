/*
 * Serializable holder for a single is_ok value, kept as a String; toString wraps it in quotes.
 */
package com.daltedex.module_plane.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 信息实体类
 */
public class ResultInfo implements Serializable {
    @SerializedName("is_ok")
    public String is_ok;

    @Override
    public String toString() {
        return "ResultInfo{" +
                "is_ok='" + is_ok + '\'' +
                '}';
    }
}
