/*
 * Holds one note built from four strings: id, user id, content and datetime. Only datetime,
 * content and id are readable through getters.
 */
package com.elvavan.Eventbouyapp.model;

public class NotesModel {
private String notes_id,notes_user_id,notes_content,notes_event_id,datetime;
/**
 * Arguments are positional Strings in the order id, user id, content, datetime, so the compiler
 * does not catch a swap.
 */
public NotesModel(String notes_id,String notes_user_id,String notes_content,String datetime)
{
    this.datetime=datetime;
    this.notes_content=notes_content;
    this.notes_event_id=notes_event_id;
    this.notes_id=notes_id;
    this.notes_user_id=notes_user_id;
}

    public String getDatetime() {
        return datetime;
    }

    public String getNotes_content() {
        return notes_content;
    }

    public String getNotes_id() {
        return notes_id;
    }
}
