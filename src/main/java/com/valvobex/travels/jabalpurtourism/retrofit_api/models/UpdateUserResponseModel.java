/*
 * Gson maps a server reply's "Status" and "res" fields into this holder, which exposes only
 * getters.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

public class UpdateUserResponseModel {

    @SerializedName("Status")
    private String Status;

    @SerializedName("res")
    private String res;

    public String getStatus() {
        return Status;
    }

    public String getRes() {
        return res;
    }
}
