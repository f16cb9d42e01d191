package com.elmeria.asus.diary;

/**
 * One row of the "reminderinfo" table: its message, its notification and voice flags, the
 * "h:mm AM|PM" time, the "day/month/year" date and the on/off status.
 */
public class ReminderInfo {
    int id;
    String description;
    int notification;
    int voicemeasse;
    String time;
    String date;
    int status;

    public ReminderInfo(int id, String description, int notification, int voicemeasse, String time, String date, int status) {
        this.id = id;
        this.description = description;
        this.notification = notification;
        this.voicemeasse = voicemeasse;
        this.time = time;
        this.date = date;
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }
}
