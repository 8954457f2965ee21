/*
 * Value holder for one menu grid entry, filled once through the constructor and read through
 * getters. The drawer image is stored but has no getter.
 */
package com.elvavan.Eventbouyapp.model;

public class MenuGridModel {

    /**
     * The five Strings are positional and assigned by name, so swapping two of them compiles
     * unnoticed; the int notCount lands in not_count.
     */
    public MenuGridModel(String menu_id, String menu_name, String menu_image, String menu_drawer_image, String menu_status, int notCount) {
        this.menu_drawer_image = menu_drawer_image;
        this.menu_id = menu_id;
        this.menu_image = menu_image;
        this.menu_name = menu_name;
        this.menu_status = menu_status;
        this.not_count = notCount;
    }

    /**
     * Primitive int, so it can never be null, unlike the String fields.
     */
    private int not_count;
    private String menu_image, menu_status, menu_id, menu_name,menu_drawer_image;

    public String getMenu_id() {
        return menu_id;
    }

    public String getMenu_image() {
        return menu_image;
    }


    public String getMenu_name() {
        return menu_name;
    }


    public String getMenu_status() {
        return menu_status;
    }

    /**
     * Returns not_count, the constructor's last argument.
     */
    public int getNot_Count()
    {
        return not_count;
    }




}
