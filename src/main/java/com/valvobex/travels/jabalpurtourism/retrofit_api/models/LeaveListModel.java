/*
 * Holds one entry of the list under "Result" in LeaveListResponse. Gson fills each of its twelve
 * String fields from the JSON key in its @SerializedName, and a missing key leaves that field
 * null. No value is parsed or checked, so times and dates reach callers exactly as the server
 * sends them.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Every field can be null on its own, because Gson sets only the keys that are present in each
 * entry.
 */
public class LeaveListModel {

    @SerializedName("EmpCode")
    private String EmpCode;

    @SerializedName("EmpName")
    private String EmpName;

    /**
     * The key includes the trailing underscore; renaming it to "Date" would leave this field null.
     */
    @SerializedName("Date_")
    private String Date_;

    @SerializedName("StTime")
    private String StTime;

    @SerializedName("EndTime")
    private String EndTime;

    @SerializedName("In1")
    private String In1;

    @SerializedName("Out1")
    private String Out1;

    /**
     * "Mannual" is the server's spelling of the key; correcting it in the annotation would stop
     * the field from being filled.
     */
    @SerializedName("In1Mannual")
    private String In1Mannual;

    /**
     * Paired with In1Mannual above in the same way that Out1 is paired with In1.
     */
    @SerializedName("Out1Mannual")
    private String Out1Mannual;

    @SerializedName("Status")
    private String Status;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getDate_() {
        return Date_;
    }

    public void setDate_(String date_) {
        Date_ = date_;
    }

    public String getStTime() {
        return StTime;
    }

    public void setStTime(String stTime) {
        StTime = stTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getIn1() {
        return In1;
    }

    public void setIn1(String in1) {
        In1 = in1;
    }

    public String getOut1() {
        return Out1;
    }

    public void setOut1(String out1) {
        Out1 = out1;
    }

    public String getIn1Mannual() {
        return In1Mannual;
    }

    public void setIn1Mannual(String in1Mannual) {
        In1Mannual = in1Mannual;
    }

    public String getOut1Mannual() {
        return Out1Mannual;
    }

    public void setOut1Mannual(String out1Mannual) {
        Out1Mannual = out1Mannual;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLeaveValue() {
        return LeaveValue;
    }

    public void setLeaveValue(String leaveValue) {
        LeaveValue = leaveValue;
    }

    public String getMP_Reason() {
        return MP_Reason;
    }

    public void setMP_Reason(String MP_Reason) {
        this.MP_Reason = MP_Reason;
    }

    /**
     * These two fields are declared after their accessors; Gson matches on the annotation, not the
     * order in the class.
     */
    @SerializedName("LeaveValue")
    private String LeaveValue;

    @SerializedName("MP_Reason")
    private String MP_Reason;
}
