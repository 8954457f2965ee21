/*
 * Holds one award winner entry with nine strings from the constructor, and its getters use short W
 * names. The like status and like count have getters but no setters. Changing them means building
 * a new object or writing the package-private fields directly.
 */
package com.elvavan.Eventbouyapp.model;

public class WinnerListMod {
    String award_winner_id,award_winner_name,
            award_winner_image,award_winner_project,award_winner_function,award_winner_info;
    String my_LikeW,likeCountW;
    /**
     * The only private field; the others are package-private.
     */
    private String image_thumb;

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getMy_LikeW() {
        return my_LikeW;
    }

    public String getLikeCountW() {
        return likeCountW;
    }
    /**
     * Parameter order puts function before project, while the field list has project before
     * function. Each value is assigned by name, so only callers must match the order. likeStatus
     * goes to my_LikeW and countLike to likeCountW. award_winner_project has no getter.
     */
    public WinnerListMod(String award_winner_id, String award_winner_name, String award_winner_image, String award_winner_function, String award_winner_project, String award_winner_info,String likeStatus,String countLike,String image_thumb) {
        this.award_winner_id=award_winner_id;
        this.award_winner_name=award_winner_name;
        this.award_winner_image=award_winner_image;
        this.award_winner_project=award_winner_project;
        this.award_winner_function=award_winner_function;
        this.award_winner_info=award_winner_info;
        this.my_LikeW=likeStatus;
        this.likeCountW=countLike;
        this.image_thumb=image_thumb;
    }

    public String getWid() {
        return award_winner_id;
    }

    public String getWname() {
        return award_winner_name;
    }

    public String getWfunction() {
        return award_winner_function;
    }

    public String getWimage() {
        return award_winner_image;
    }

    public String getWinfo() {
        return award_winner_info;
    }
}
