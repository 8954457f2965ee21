/*
 * Comment row built once through its constructor, with no setters. Fields are package-private, so
 * code in this package can read the id, time, like count and like status directly. Name, image and
 * text also have getters.
 */
package com.elvavan.Eventbouyapp.model;

public class CommentListMod {
    String social_comment_id;
    String social_comment_user_name;
    String social_comment_user_image;
    String social_comment;
    String social_comment_time;
    String social_comment_like;
    String mylikestatus;

    /**
     * Argument order: id, user name, user image, comment text, time, like count, like status.
     * likestatus is stored as mylikestatus.
     */
    public CommentListMod(String social_comment_id,
                          String social_comment_user_name,
                          String social_comment_user_image,
                          String social_comment,
                          String social_comment_time,
                          String social_comment_like,
                          String likestatus) {
        this.social_comment_id = social_comment_id;
        this.social_comment_user_name = social_comment_user_name;
        this.social_comment_user_image = social_comment_user_image;
        this.social_comment = social_comment;
        this.social_comment_time = social_comment_time;
        this.social_comment_like = social_comment_like;
        this.mylikestatus = likestatus;
    }

    public String getsocial_comment_user_name() {
        return social_comment_user_name;
    }
    public String getsocial_comment_user_image() {
        return social_comment_user_image;
    }
    public String getsocial_comment() {
        return social_comment;
    }
}
