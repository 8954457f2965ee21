/*
 * Gson wrapper whose "data" array is parsed into generic Object values and has no getter.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuStatusResponse {


    @SerializedName("data")
    private List<Object> data = new ArrayList<Object>();


}
