/*
 * Holds one speaker's profile: fourteen strings plus a selection flag, all passed to a single
 * fifteen-argument constructor. Only speaker_selected has a setter. Getters cover id, name,
 * designation, address, image url, description, twitter, linkedin, time_stamp and the flag. Email,
 * facebook, googleplus, rate status and rating are stored without getters. All fields have no
 * access modifier, so any class in this package can read or write them directly, bypassing the
 * methods.
 */
package com.elvavan.Eventbouyapp.model;

import java.io.Serializable;

public class SpeakerModel implements Serializable {
    String speaker_id, speaker_name, speaker_designation, speaker_email, speaker_address, speaker_image_url, speaker_description, speaker_facebook;
    String speaker_twitter, speaker_linkedin, speaker_googleplus, speaker_rate_status, speaker_rateing, time_stamp;
    /**
     * Primitive flag set by the constructor and later only by setSpeaker_selected or direct
     * package access.
     */
    boolean speaker_selected;

    /**
     * Argument order follows the field lines except that the boolean speaker_selected comes
     * fourteenth, before time_stamp. The thirteen leading Strings are positional, so swapping two
     * of them compiles unnoticed and stores values in the wrong fields.
     */
    public SpeakerModel(String speaker_id, String speaker_name, String speaker_designation, String speaker_email, String speaker_address, String speaker_image_url, String speaker_description, String speaker_facebook, String speaker_twitter, String speaker_linkedin, String speaker_googleplus, String speaker_rate_status, String speaker_rateing, boolean speaker_selected, String time_stamp) {
        this.speaker_id = speaker_id;
        this.speaker_name = speaker_name;
        this.speaker_designation = speaker_designation;
        this.speaker_email = speaker_email;
        this.speaker_address = speaker_address;
        this.speaker_image_url = speaker_image_url;
        this.speaker_description = speaker_description;
        this.speaker_facebook = speaker_facebook;
        this.speaker_twitter = speaker_twitter;
        this.speaker_linkedin = speaker_linkedin;
        this.speaker_googleplus = speaker_googleplus;
        this.speaker_rate_status = speaker_rate_status;
        this.speaker_rateing = speaker_rateing;
        this.speaker_selected = speaker_selected;
        this.time_stamp = time_stamp;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    /**
     * Boolean getter named with get rather than is; returns the flag from construction or the last
     * setter call.
     */
    public boolean getSpeaker_selected() {
        return speaker_selected;
    }

    public void setSpeaker_selected(boolean speaker_selected) {
        this.speaker_selected = speaker_selected;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    public String getSpeaker_designation() {
        return speaker_designation;
    }

    public String getSpeaker_address() {
        return speaker_address;
    }

    public String getSpeaker_image_url() {
        return speaker_image_url;
    }

    public String getSpeaker_description() {
        return speaker_description;
    }

    public String getSpeaker_twitter() {
        return speaker_twitter;
    }

    public String getSpeaker_linkedin() {
        return speaker_linkedin;
    }
}
