/*
 * Comment record set once through the constructor, with getters for the text, image URL and name
 * only. The "" defaults are always replaced by the constructor, so null arguments stay null.
 */
package com.elvavan.Eventbouyapp.model;

public class CommentModel {

    private String commentId = "";
    private String comment = "";
    private String imageUrl = "";
    private String name = "";
    private String time = "";
    private String userid = "";

    /**
     * Parameter order differs from field order: id, image URL, name, comment, time, user id.
     */
    public CommentModel(String commentId, String imageUrl, String name, String comment, String time, String userid)
    {
        this.comment = comment;
        this.imageUrl = imageUrl;
        this.name = name;
        this.time = time;
        this.commentId = commentId;
        this.userid = userid;
    }

    public String getComment() {
        return comment;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
