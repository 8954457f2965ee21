/*
 * Gson fills these fields by reflection from the snake_case keys, so the class needs no setters
 * and the fields change only through deserialization. Every value is kept as the raw string the
 * server sent, including the id and flags such as is_profile_complete and user_status, so any
 * comparison must be made on text. A key missing from the JSON leaves its getter returning null.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's profile from otp_verify.php "data". Getters only; "notifcation_status"
 * is spelled as the server sends it.
 */
public class LoginData {
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("user_first_name")
    private String userFirstName;
    @Expose
    @SerializedName("user_last_name")
    private String userLastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * Changing the spelling in SerializedName would stop Gson matching the key and leave this
     * field null.
     */
    @Expose
    @SerializedName("notifcation_status")
    private String notifcationStatus;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("user_status")
    private String userStatus;
    @Expose
    @SerializedName("is_profile_complete")
    private String isProfileComplete;
    /**
     * Field and getter keep the underscore of the JSON key.
     */
    @Expose
    @SerializedName("social_id")
    private String social_id;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNotifcationStatus() {
        return notifcationStatus;
    }

    public String getImage() {
        return image;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getIsProfileComplete() {
        return isProfileComplete;
    }

    public String getSocial_id() {
        return social_id;
    }
}
