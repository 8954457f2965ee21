/*
 * A top-level agenda session filled by Gson from snake_case keys: its own schedule, speaker and
 * media fields, a session_speaker list and a session_multipart list of AgendaChildItem parts.
 * isExpanded is a public UI flag, and isSame compares two sessions by content. The only
 * constructor takes another instance. Gson, with no InstanceCreator registered for this type,
 * therefore allocates objects without running any constructor or field initializer, so a missing
 * list key leaves null rather than an empty list.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AgendaParentSaction implements Serializable
{

    /**
     * Public and mutable, and read and written directly. It is false after the constructor, and
     * also false for Gson-built instances as the field default.
     */
    public boolean isExpanded;
    /**
     * Set only by the constructor, which copies no fields: new
     * AgendaParentSaction(x).getSessionName() is null, and x is only kept as this reference.
     */
    AgendaParentSaction mAgendaParentSaction;
    @SerializedName("session_multipart")
    private ArrayList<AgendaChildItem> sessionMultipart = new ArrayList<AgendaChildItem>();
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("session_name")
    private String sessionName;
    @SerializedName("session_speaker")
    private ArrayList<AgendaSessionSpeaker> sessionSpeaker = new ArrayList<AgendaSessionSpeaker>();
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
    @SerializedName("session_vedio")
    private String sessionVedio;

    public AgendaParentSaction(AgendaParentSaction agendaParentSaction)
    {
        this.mAgendaParentSaction = agendaParentSaction;
        isExpanded = false;

    }


    public ArrayList<AgendaChildItem> getSessionMultipart() {
        return sessionMultipart;
    }



    public String getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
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
     * Rate status is the only field with a setter; all others are filled only by Gson.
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

    /**
     * Returns true only when both objects are non-null and their name, speaker name, start time,
     * end time and description are equal. Id, date and location are not compared. If either
     * argument is null, the result is false. A null compared field in the first argument throws
     * NullPointerException.
     */
    public static boolean isSame(AgendaParentSaction first, AgendaParentSaction second) {

        boolean isSame = false;

        // Null fields in the second argument only make equals return false. Example: two sessions
        // with the same name, speaker name, times and description but different ids or dates count
        // as the same.
        if (first != null && second != null){
            if (
                    first.getSessionName().equals(second.getSessionName()) &&
                            first.getSessionSpeakerName().equals(second.getSessionSpeakerName()) &&
                            first.getSessionStartTime().equals(second.getSessionStartTime()) &&
                            first.getSessionEndTime().equals(second.getSessionEndTime()) &&
                            first.getSessionDescription().equals(second.getSessionDescription())){
                isSame = true;
            }else
            {
                isSame = false;
            }
        }
        return isSame;
    }
}
