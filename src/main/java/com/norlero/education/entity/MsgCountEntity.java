/*
 * Holds one int count, 0 when unset, with plain getter and setter.
 */
package com.norlero.education.entity;

/**
 * 未读消息数
 */
public class MsgCountEntity {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
