/*
 * Holds a single pic string with a plain getter and setter.
 */
package com.norlero.education.entity;

/**
 * 漂流瓶首页: the background picture.
 */
public class MinusBottleEntity {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
