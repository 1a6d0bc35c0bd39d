/*
 * Reply to RetrofitApi.sosRequest: Status, a message under "msg", and a list under "res" of
 * SOSDetailsModel entries that each hold only an Id string.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SOSRequestResponseModel {

    @SerializedName("Status")
    private String Status;

    @SerializedName("msg")
    private String msg;

    /**
     * Null rather than empty when "res" is missing, so callers check it before reading an Id.
     */
    @SerializedName("res")
    private ArrayList<SOSDetailsModel> sosDetailsModelArrayList;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<SOSDetailsModel> getSosDetailsModelArrayList() {
        return sosDetailsModelArrayList;
    }

    public void setSosDetailsModelArrayList(ArrayList<SOSDetailsModel> sosDetailsModelArrayList) {
        this.sosDetailsModelArrayList = sosDetailsModelArrayList;
    }


    /**
     * Any keys other than "Id" in each entry have no matching field, so Gson ignores them.
     */
    public class SOSDetailsModel {

        @SerializedName("Id")
        private String Id;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }


    }


}
