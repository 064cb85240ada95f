/*
 * Holds a notification sent by an admin: the sender id, a title, a message and an int blood type
 * code. It travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the four fields in the same order: long, String, String, int.
 */
package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationListModel implements Parcelable {
    private long adminId;
    private String notificationTitile;
    private String notificationMessage;
    private int donorBloodType;

    public NotificationListModel(long adminId, String notificationTitile, String notificationMessage, int donorBloodType) {
        this.adminId = adminId;
        this.notificationTitile = notificationTitile;
        this.notificationMessage = notificationMessage;
        this.donorBloodType = donorBloodType;
    }

    /**
     * A no-arg instance leaves adminId and donorBloodType at 0 and both strings at null until the
     * setters run.
     */
    public NotificationListModel() {
    }

    public long getAdminId() {
        return adminId;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public String getNotificationTitile() {
        return notificationTitile;
    }

    public void setNotificationTitile(String notificationTitile) {
        this.notificationTitile = notificationTitile;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public int getDonorBloodType() {
        return donorBloodType;
    }

    public void setDonorBloodType(int donorBloodType) {
        this.donorBloodType = donorBloodType;
    }

    /**
     * Returns 0 because the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is adminId, title, message, blood type. The Parcel constructor must read
        // in exactly this sequence.
        parcel.writeLong(adminId);
        parcel.writeString( notificationTitile);
        parcel.writeString( notificationMessage);
        parcel.writeInt(donorBloodType);
    }

    /**
     * Mirrors writeToParcel. Reading in a different order would put values into the wrong fields.
     */
    protected NotificationListModel(Parcel in) {
        adminId = in.readLong();
        notificationTitile = in.readString();
        notificationMessage = in.readString();
        donorBloodType = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild this model from a Parcel and to allocate typed arrays of it.
     */
    public static final Creator<NotificationListModel> CREATOR = new Creator<NotificationListModel>() {
        @Override
        public NotificationListModel createFromParcel(Parcel in) {
            return new NotificationListModel(in);
        }

        @Override
        public NotificationListModel[] newArray(int size) {
            return new NotificationListModel[size];
        }
    };
}
