/*
 * One part of a multipart agenda session, filled by Gson from snake_case keys and listed under
 * AgendaParentSaction's session_multipart. It is Serializable, so an instance can be put in a
 * Bundle or Intent extra together with its speaker list, whose elements are Serializable too.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AgendaChildItem implements Serializable
{

    @SerializedName("session_id")
    private String sessionId;
    /**
     * Null when the key is absent, because this list has no empty default.
     */
    @SerializedName("session_speaker")
    private ArrayList<AgendaSessionSpeaker> sessionSpeaker;
    @SerializedName("session_speaker_name")
    private String sessionSpeakerName;
    @SerializedName("session_date")
    private String sessionDate;
    @SerializedName("session_start_time")
    private String sessionStartTime;
    @SerializedName("session_end_time")
    private String sessionEndTime;
    @SerializedName("session_location")
    private String sessionLocation;
    @SerializedName("session_description")
    private String sessionDescription;
    @SerializedName("session_rate_status")
    private String sessionRateStatus;
    @SerializedName("session_icon")
    private String sessionIcon;
    @SerializedName("session_image")
    private String sessionImage;
    /**
     * The JSON key is spelled "session_vedio" and must match the server's key exactly.
     */
    @SerializedName("session_vedio")
    private String sessionVedio;

    public String getSessionId() {
        return sessionId;
    }

    public ArrayList<AgendaSessionSpeaker> getSessionSpeaker() {
        return sessionSpeaker;
    }

    public String getSessionSpeakerName() {
        return sessionSpeakerName;
    }

    public String getSessionDate() {
        return sessionDate;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public String getSessionLocation() {
        return sessionLocation;
    }

    public String getSessionDescription() {
        return sessionDescription;
    }

    public String getSessionRateStatus() {
        return sessionRateStatus;
    }

    /**
     * Rate status is the only field here that can change after parsing.
     */
    public void setSessionRateStatus(String sessionRateStatus) {

        this.sessionRateStatus = sessionRateStatus;
    }

    public String getSessionIcon() {
        return sessionIcon;
    }

    public String getSessionImage() {
        return sessionImage;
    }

    public String getSessionVedio() {
        return sessionVedio;
    }

}
