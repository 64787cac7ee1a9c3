package com.norlero.education.entity;

/**
 * 服务器时间, in seconds; it keys the password encoding.
 */
public class ServiceTimeEntity {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
