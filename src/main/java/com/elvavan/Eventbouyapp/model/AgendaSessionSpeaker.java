/*
 * Speaker reference inside an agenda session. Gson reads only its "session_speaker_id" string,
 * which is null when the key is absent.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgendaSessionSpeaker implements Serializable
{
    public String getSession_speaker_id() {
        return session_speaker_id;
    }

    @SerializedName("session_speaker_id")
    private String session_speaker_id;
}
