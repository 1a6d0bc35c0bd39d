/*
 * Envelope for a list reply, holding Status, Message and the rows under "Result" as LeaveListModel
 * objects.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaveListResponse {

    @SerializedName("Status")
    private String Status;

    @SerializedName("Message")
    private String Message;

    /**
     * If "Result" is absent or null, this stays null rather than empty, so callers must check for
     * null before iterating.
     */
    @SerializedName("Result")
    private ArrayList<LeaveListModel> leaveListModelArrayList;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ArrayList<LeaveListModel> getLeaveListModelArrayList() {
        return leaveListModelArrayList;
    }

    public void setLeaveListModelArrayList(ArrayList<LeaveListModel> leaveListModelArrayList) {
        this.leaveListModelArrayList = leaveListModelArrayList;
    }
}
