/*
 * Holds one notification with six string fields set by the constructor. Getters cover image, url,
 * text and title. The id and notificationDataeTime are stored without getters.
 */
package com.elvavan.Eventbouyapp.model;

public class NotificationModel {
private String notificationId,notificationTitle,notificationText,notificationImage,notificationUrl,notificationDataeTime;

    /**
     * Arguments follow field order: id, title, text, image, url, then notificationDataeTime.
     * Because every argument is a String, a swapped pair is not caught at compile time.
     */
    public NotificationModel(String notificationId,String notificationTitle,String notificationText,String notificationImage,String notificationUrl,String notificationDataeTime)
    {
     this.notificationId=notificationId;

        this.notificationText=notificationText;
        this.notificationTitle=notificationTitle;
        this.notificationImage=notificationImage;
        this.notificationUrl=notificationUrl;
        this.notificationDataeTime=notificationDataeTime;
    }

    public String getNotificationImage() {
        return notificationImage;
    }



    public String getNotificationUrl() {
        return notificationUrl;
    }

    public String getNotificationText() {
        return notificationText;
    }


    public String getNotificationTitle() {
        return notificationTitle;
    }
}
