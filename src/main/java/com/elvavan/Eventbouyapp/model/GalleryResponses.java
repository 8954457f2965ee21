/*
 * Top-level Gson wrapper for a gallery reply; its "data" array becomes a list of FolderModel.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GalleryResponses {

/**
 * Empty until Gson assigns the parsed list.
 */
@SerializedName("data")
        private List<FolderModel> data = new ArrayList<FolderModel>();

    public List<FolderModel> getData()
    {
        return data;
    }
}
