package com.norlero.education.entity;

/**
 * One day of the timing wheel. month is 0-based (as Date.getMonth gives it); toString is the
 * label the wheel shows.
 */
public class DaysEnity {
    private String date;
    private int month;
    private int day;

    public DaysEnity(String date, int month, int day) {
        this.date = date;
        this.month = month;
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return date;
    }
}
