/*
 * Gson-mapped about-event entry: the "event_address" and "about" strings plus the "event_image"
 * list of EventImageModel. A response without "event_image" keeps the empty list; the two strings
 * stay null when their keys are absent.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AboutEventModel implements Serializable
{

    @SerializedName("event_address")
    private String eventAddress;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("event_image")
    @Expose
    private List<EventImageModel> eventImage = new ArrayList<EventImageModel>();

    public String getEventAddress() {
        return eventAddress;
    }

    public String getAbout() {
        return about;
    }

    public List<EventImageModel> getEventImage() {
        return eventImage;
    }
}
