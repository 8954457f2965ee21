package com.elvavan.Eventbouyapp.utility;

public interface callback {
    /**
     * Year and month name both arrive as strings, not numbers.
     */
    public void onCallback(String checkdata,String year,String monthname);
}
