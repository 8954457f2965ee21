/*
 * Carries one chat message between JSON and the chat screens. Gson fills the private fields
 * through their annotated keys, and the setters let a message be assembled by hand. The ids and
 * images have setters but no getters here, so nothing in this class exposes them again once they
 * are set.
 */
package com.elvavan.Eventbouyapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message, built by Gson from the items of chat_display.php "data", or by hand in
 * ChatActivity for a message just sent. mode "sender" marks the user's own message.
 */
public class ChatData {
    @Expose
    @SerializedName("sender_id")
    private String senderId;
    @Expose
    @SerializedName("sender_name")
    private String senderName;
    @Expose
    @SerializedName("sender_image")
    private String senderImage;
    @Expose
    @SerializedName("receiver_id")
    private String receiverId;
    @Expose
    @SerializedName("receiver_name")
    private String receiverName;
    @Expose
    @SerializedName("receiver_image")
    private String receiverImage;
    @Expose
    @SerializedName("chat_message")
    private String chatMessage;
    /**
     * Kept as the raw string received or set, with no parsing here, so any formatting is left to
     * the caller.
     */
    @Expose
    @SerializedName("chat_time")
    private String chatTime;
    @Expose
    @SerializedName("mode")
    private String mode;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverImage(String receiverImage) {
        this.receiverImage = receiverImage;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
