/*
 * One agenda entry as Gson maps it: the "sessiondate" string, a "session_icon_path" string and the
 * "session" array of AgendaParentSaction entries. A missing "session" key leaves the empty list.
 * The date and icon path can also be set after parsing, while the list has only a getter.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgendaData
{

    @SerializedName("sessiondate")
    private String sessiondate;

    public String getSessiondate() {
        return sessiondate;
    }

    public void setSessiondate(String sessiondate) {
        this.sessiondate = sessiondate;
    }

    @SerializedName("session_icon_path")
    private String sessionIconPath;
    @SerializedName("session")
    private ArrayList<AgendaParentSaction> session = new ArrayList<AgendaParentSaction>();

    public String getSessionIconPath() {
        return sessionIconPath;
    }

    public void setSessionIconPath(String sessionIconPath) {
        this.sessionIconPath = sessionIconPath;
    }

    public ArrayList<AgendaParentSaction> getSession() {
        return session;
    }

}
