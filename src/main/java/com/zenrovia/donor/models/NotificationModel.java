package com.zenrovia.donor.models;

/**
 * A row of the local notification list. NotificationActivity matches getHeader() with == against
 * the literal it passed in, so the header is returned exactly as given.
 */
public class NotificationModel {
    private String header;
    private String date;
    private String time;
    private boolean newBloodReq;

    public NotificationModel() {
    }

    public NotificationModel(String header, String date, String time, boolean newBloodReq) {
        this.header = header;
        this.date = date;
        this.time = time;
        this.newBloodReq = newBloodReq;
    }

    public String getHeader() {
        return header;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isNewBloodReq() {
        return newBloodReq;
    }
}
