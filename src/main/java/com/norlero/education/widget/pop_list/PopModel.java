/*
 * Plain value holder pairing a list title with an integer id.
 */
package com.norlero.education.widget.pop_list;

public class PopModel {
    public String title;
    public int id;

    public PopModel(String title, int id) {
        this.title = title;
        this.id = id;
    }
}
