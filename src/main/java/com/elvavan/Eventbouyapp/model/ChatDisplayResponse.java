/*
 * Gson wrapper for a chat listing: a status string under the key "sucess", which must match the
 * server's key exactly, and a list of ChatData entries that stays empty when "data" is absent.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatDisplayResponse {
@Expose
@SerializedName("sucess")
private String sucess;
@Expose
@SerializedName("data")
private List<ChatData> data = new ArrayList<ChatData>();

    public String getSucess() {
        return sucess;
    }

    public List<ChatData> getData() {
        return data;
    }
}
