package com.elvavan.Eventbouyapp.utility;

public interface callback {
    /**
     * The menu entry's status ("ON" or "OFF"), the server's message and the menu id.
     */
    public void onCallback(String serverStatus,String message,String menuId);
}
