/*
 * Holds message alert settings as two 1/0 flags, vibration and sound, with plain getters and
 * setters.
 */
package com.norlero.education.entity;

public class MsgSetEntity {
    private int shock;//震动 1 有  0无
    private int sound; //声音 1有  0 无

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}
