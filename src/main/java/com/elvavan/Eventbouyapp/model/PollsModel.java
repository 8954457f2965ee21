/*
 * One poll question with its list of Options. Because it is Serializable, every Options element
 * must be serializable too. The constructor fills the id, question, status, response count and
 * options. checked and questionNo are set afterwards through setters.
 */
package com.elvavan.Eventbouyapp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PollsModel implements Serializable {
    /**
     * sq_responses starts as "0", but the constructor always overwrites it with its sqresponses
     * argument, even when that argument is null.
     */
    String sq_id, sq_question, poll_status, sq_responses = "0";
    /**
     * The initial empty list is replaced by the constructor's argument, which is stored as is.
     * Later changes to the caller's list therefore show here.
     */
    ArrayList<Options> options = new ArrayList<>();
    boolean checked = false;
    String checkedid = "";
    String questionNo;

    public PollsModel(String sq_id, String sq_question, String poll_status, String sqresponses, ArrayList<Options> options) {
        this.sq_id = sq_id;
        this.sq_question = sq_question;
        this.poll_status = poll_status;
        this.options = options;
        this.sq_responses = sqresponses;
    }

    public ArrayList<Options> getOptions() {
        return options;
    }

    public String getSq_id() {
        return sq_id;
    }

    public String getSq_question() {
        return sq_question;
    }

    /**
     * Stores the new response count; there is no matching getter.
     */
    public void setsq_responses(String resp) {
        sq_responses = resp;
    }

    public String getPoll_status() {
        return poll_status;
    }

    public void setPoll_status(String poll_status) {
        this.poll_status = poll_status;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }
}
