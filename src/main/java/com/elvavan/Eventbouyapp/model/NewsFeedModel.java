/*
 * Holds one news feed post built from eleven String constructor arguments. Most fields stay fixed
 * after construction. The like status and like count have setters, so an existing item can be
 * updated in place. feedTime and feed_userid are stored but have no getters.
 */
package com.elvavan.Eventbouyapp.model;

public class NewsFeedModel {
    private String feed_id,feed_status,imageURL,dateTimePosted,userImage,userName,commentCount,likeCount;

    public String getFeed_mylike_status() {
        return feed_mylike_status;
    }

    private String feedTime,feed_mylike_status,feed_userid;
    /**
     * Argument order differs from field order: userName comes third and dateTimePost fourth, then
     * userImage and imageURL. Since every argument is a String, a swapped call still compiles.
     */
    public NewsFeedModel(String feed_id,String feed_status,String userName,String dateTimePost,String userImage
            ,String imageURL,String commentCount,String likeCount,String feedTime,String feed_userid,String feed_mylike_status)
    {
        this.feed_id=feed_id;
        this.feed_userid=feed_userid;
        this.feed_status=feed_status;
        this.imageURL=imageURL;
        this.dateTimePosted=dateTimePost;
        this.feedTime=feedTime;
        this.feed_mylike_status=feed_mylike_status;
        this.commentCount=commentCount;
        this.likeCount=likeCount;
        this.userImage=userImage;
        this.userName=userName;

    }

    /**
     * Returns dateTimePosted, which comes from the constructor's dateTimePost argument, not
     * feedTime.
     */
    public String getTime() {
        return dateTimePosted;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getFeed_status() {
        return feed_status;
    }
    /**
     * feed_mylike_status and likeCount are the only fields that change after construction. Both
     * are Strings, so any counting arithmetic is up to the caller.
     */
    public void setFeed_mylike_status(String feed_mylike_status) {
        this.feed_mylike_status = feed_mylike_status;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
