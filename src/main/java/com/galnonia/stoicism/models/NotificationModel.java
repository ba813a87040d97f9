/*
 * Plain holder of a reminder's id and time; ReminderHelper stores it as JSON, puts the id in the
 * work name and input data, and sets hour (0–23) and minute as Calendar fields.
 */
package com.galnonia.stoicism.models;

/** A daily reminder: its id (also its notification id) and the time of day it fires. */
public class NotificationModel {
    private int id;
    private int hour;
    private int minute;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
