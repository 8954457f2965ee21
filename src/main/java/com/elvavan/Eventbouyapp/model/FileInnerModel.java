/*
 * Gson-mapped item inside a gallery folder. Gson fills each field from the JSON key named in its
 * @SerializedName, and the class offers only getters.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileInnerModel implements Serializable{

    /**
     * Gson leaves a field null when its key is missing from the JSON.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("gallery_title")
    @Expose
    private String galleryTitle;
    @SerializedName("gallery_image_url")
    @Expose
    private String galleryImageUrl;


    public String getType() {
        return type;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public String getGalleryImageUrl() {
        return galleryImageUrl;
    }
}
