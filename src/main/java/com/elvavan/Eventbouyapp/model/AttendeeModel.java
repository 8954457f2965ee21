package com.elvavan.Eventbouyapp.model;

/**
 * Attendee record built by hand, with no setters. The "" defaults are always overwritten by the
 * constructor, so a null argument stays null. attendeeId is the attendee's user id, used as the
 * chat receiver.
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

    public String getAttendeeId() {
        return attendeeId;
    }
}
