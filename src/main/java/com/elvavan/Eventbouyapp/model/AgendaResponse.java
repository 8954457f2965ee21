/*
 * Gson wrapper whose "data" array holds AgendaData entries; the list stays empty when the key is
 * absent.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgendaResponse
{

    @SerializedName("data")
    private ArrayList<AgendaData> data = new ArrayList<AgendaData>();

    public ArrayList<AgendaData> getData() {
        return data;
    }
}
