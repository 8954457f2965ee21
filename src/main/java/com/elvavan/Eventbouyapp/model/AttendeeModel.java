package com.elvavan.Eventbouyapp.model;

/**
 * Attendee record built by hand, with no setters. The "" defaults are always overwritten by the
 * constructor, so a null argument stays null. attendeeId is stored but has no getter.
 */
public class AttendeeModel {
    private String attendeeName = "";
    private String attendeeEmail = "";
    private String attendeeDesignation = "";
    private String attendeeImage = "";
    private String attendeeId = "";

    public AttendeeModel(String attendeeName, String attendeeEmail, String attendeeDesignation, String attendeeImage, String attendeeId) {
        this.attendeeName = attendeeName;
        this.attendeeEmail = attendeeEmail;
        this.attendeeDesignation = attendeeDesignation;
        this.attendeeImage = attendeeImage;
        this.attendeeId = attendeeId;
    }

    public String getAttendeeImage() {
        return attendeeImage;
    }

    public String getAttendeeDesignation() {
        return attendeeDesignation;
    }

    public String getAttendeeEmail() {
        return attendeeEmail;
    }

    public String getAttendeeName() {
        return attendeeName;
    }
}
