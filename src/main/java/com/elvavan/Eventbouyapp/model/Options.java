/*
 * One answer option of a poll question. It is Serializable so it can be serialized inside
 * PollsModel's list of options. Fields are package-private and have setters. responces only has
 * the setter setSqResponeces, and checked has no accessor.
 */
package com.elvavan.Eventbouyapp.model;

import java.io.Serializable;

public class Options implements Serializable {
    String sqo_options;
    String sqo_polls;
    String sqo_id;
    String sq_status;
    String responces;

    /**
     * The second argument, sqstatus, goes into sq_status. The order is id, status, option text,
     * then polls.
     */
    public Options(String sqo_id, String sqstatus, String sqo_options, String sqo_polls) {
        this.sqo_id = sqo_id;
        this.sqo_options = sqo_options;
        this.sqo_polls = sqo_polls;
        this.sq_status = sqstatus;
    }

    public String getSqo_id() {
        return sqo_id;
    }

    public void setSqo_id(String sqo_id) {
        this.sqo_id = sqo_id;
    }

    public String getSq_status() {
        return sq_status;
    }

    public void setSq_status(String sqstatus) {
        this.sq_status = sqstatus;
    }

    public void setSqResponeces(String resp) {
        responces = resp;
    }

    public String getSqo_options() {
        return sqo_options;
    }

    public void setSqo_options(String sqo_options) {
        this.sqo_options = sqo_options;
    }

    public String getSqo_polls() {
        return sqo_polls;
    }

    public void setSqo_polls(String sqo_polls) {
        this.sqo_polls = sqo_polls;
    }

    /**
     * Package-private and false by default; no method here reads or sets it.
     */
    boolean checked = false;

}
