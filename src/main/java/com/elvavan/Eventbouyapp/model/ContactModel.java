/*
 * Contact entry whose only mutable state is the selection flag, toggled through setSelected; the
 * other fields are set once in the constructor.
 */
package com.elvavan.Eventbouyapp.model;

public class ContactModel
{
    private String contact_detail;
    private String contact_email;
    private String contact_id;
    private String contact_mobile;
    private String contact_name;
    private String contact_team;
    private boolean isSelected;

    /**
     * Parameter order is id, detail, name, email, mobile, team, selected, which is not the field
     * order. Detail, mobile and team have no getters.
     */
    public ContactModel(String contact_id, String contact_detail, String contact_name,
                        String contact_email, String contact_mobile,
                        String contact_team, boolean isSelected)
    {
        this.contact_detail = contact_detail;
        this.contact_email = contact_email;
        this.contact_id = contact_id;
        this.contact_mobile = contact_mobile;
        this.contact_name = contact_name;
        this.contact_team = contact_team;
        this.isSelected = isSelected;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getContact_name() {
        return contact_name;
    }
}
