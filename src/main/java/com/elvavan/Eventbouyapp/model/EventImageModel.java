/*
 * Gson-mapped image entry from the about-event response, holding the "image_name" string, which is
 * null when the key is absent.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventImageModel implements Serializable
{
    @SerializedName("image_name")
    @Expose
    private String imageName;

    public String getImageName() {
        return imageName;
    }
}
