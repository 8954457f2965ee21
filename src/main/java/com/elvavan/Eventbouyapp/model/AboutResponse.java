/*
 * Gson wrapper whose "data" array holds AboutEventModel entries; the list stays empty when the key
 * is absent.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AboutResponse implements Serializable
{
    @SerializedName("data")
    private List<AboutEventModel> data = new ArrayList<AboutEventModel>();

    public List<AboutEventModel> getData() {
        return data;
    }
}
