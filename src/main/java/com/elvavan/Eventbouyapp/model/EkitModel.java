/*
 * Read-only holder that Gson fills from one entry of the documents answer, mapping the doc_ keys
 * onto fields named image. A key absent from the JSON leaves its field and getter null.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One e-kit document: name, description, thumbnail URL and PDF URL. Getters only.
 */
public class EkitModel {
    @Expose
    @SerializedName("doc_name")
    private String imageName;
    @Expose
    @SerializedName("doc_desc")
    private String imageDesc;
    @Expose
    @SerializedName("doc_image")
    private String imageUrl;
    @Expose
    @SerializedName("doc_pdf")
    private String imagePdfUrl;

    public String getImageName() {
        return imageName;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePdfUrl() {
        return imagePdfUrl;
    }
}
