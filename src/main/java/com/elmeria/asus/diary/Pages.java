package com.elmeria.asus.diary;

/**
 * One page of a diary folder, with the date, weekday and time it was last saved.
 */
public class Pages {
    String title;
    String description;
    String date;
    String day;
    String time;
    int id;

    public Pages(String title, String description, String date, String day, String time, int id) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.day = day;
        this.time = time;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }
}
