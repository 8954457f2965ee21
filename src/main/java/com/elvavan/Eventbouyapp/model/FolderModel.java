/*
 * Gson-mapped gallery folder with its own name, type, title and image, plus a nested list of
 * FileInnerModel items parsed from the same JSON object.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FolderModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("gallery_title")
    @Expose
    private String galleryTitle;
    @SerializedName("gallery_image_url")
    @Expose
    private String galleryImageUrl;

    /**
     * The initializer is null, so getFileinner() returns null, not an empty list, when the JSON
     * has no fileinner key.
     */
    @SerializedName("fileinner")
    @Expose
    private List<FileInnerModel> fileinner = null;


    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<FileInnerModel> getFileinner() {
        return fileinner;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public String getGalleryImageUrl() {
        return galleryImageUrl;
    }
}
