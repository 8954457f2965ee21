/*
 * Outer wrapper that Gson fills from the verify answer. success stays a string, and a missing data
 * key leaves the empty list from the initializer rather than null.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level otp_verify.php response. data defaults to an empty list.
 */
public class LoginResponse {
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("data")
    private List<LoginData> data = new ArrayList<LoginData>();

    public String getSuccess() {
        return success;
    }

    public List<LoginData> getData() {
        return data;
    }
}
