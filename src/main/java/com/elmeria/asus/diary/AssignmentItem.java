package com.elmeria.asus.diary;

/**
 * One row of the "assignment" or "routine" table, in table column order. For a routine the
 * description is the teacher and the dates are the start and end times.
 */
public class AssignmentItem {
    int id;
    String subject;
    String description;
    String startDate;
    String endDate;
    int status;

    public AssignmentItem(int id, String subject, String description, String startDate, String endDate, int status) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }
}
