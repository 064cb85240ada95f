/*
 * Records a link between a donor, a requesting user and one donation request, with a status, a
 * creation time and a read flag. getDataInJson turns it into a flat JSON string. The class is also
 * a Parcelable for passing between Android components. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order.
 */
package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DonorRecipientTransactionModel implements Parcelable{

    private long donorId;
    private long requestedUserId;
    private long donationRequestId;
    private String status;
    private long createdAt;
    private int isRead;


    public DonorRecipientTransactionModel(long donorId, long requestedUserId, long donationRequestId, String status, long createdAt, int isRead) {
        this.donorId = donorId;
        this.requestedUserId = requestedUserId;
        this.donationRequestId = donationRequestId;
        this.status = status;
        this.createdAt = createdAt;
        this.isRead = isRead;
    }

    /**
     * Builds a flat JSON object with six keys named after the fields. accumulate on a fresh object
     * acts like put here because no key repeats. If a JSONException occurs, the stack trace is
     * printed and the empty string created before the try is returned instead of partial JSON.
     */
    public String getDataInJson() {
        JSONObject jsonObject = new JSONObject();
        String jsonString = new String();
        try {
            jsonObject.accumulate("donorId", donorId);
            jsonObject.accumulate("requestedUserId", requestedUserId);
            jsonObject.accumulate("donationRequestId", donationRequestId);
            jsonObject.accumulate("status", status);
            jsonObject.accumulate("createdAt", createdAt);
            jsonObject.accumulate("isRead", isRead);
            // The string is assigned only after every key is added, so a failure part-way never
            // leaks a half-built object.
            jsonString=jsonObject.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }



    /**
     * A no-arg instance leaves the ids, createdAt and isRead at 0 and status at null until the
     * setters run.
     */
    public DonorRecipientTransactionModel() {
    }

    public long getDonorId() {
        return donorId;
    }

    public void setDonorId(long donorId) {
        this.donorId = donorId;
    }

    public long getRequestedUserId() {
        return requestedUserId;
    }

    public void setRequestedUserId(long requestedUserId) {
        this.requestedUserId = requestedUserId;
    }

    public long getDonationRequestId() {
        return donationRequestId;
    }

    public void setDonationRequestId(long donationRequestId) {
        this.donationRequestId = donationRequestId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is long, long, long, String, long, int. The Parcel constructor below
        // must read in this same sequence.
        dest.writeLong(donorId);
        dest.writeLong(requestedUserId);
        dest.writeLong(donationRequestId);
        dest.writeString(status);
        dest.writeLong(createdAt);
        dest.writeInt(isRead);
    }

    /**
     * Mirrors writeToParcel field by field. Adding a field means adding it at the same position in
     * both methods.
     */
    protected DonorRecipientTransactionModel(Parcel in) {
        donorId = in.readLong();
        requestedUserId = in.readLong();
        donationRequestId = in.readLong();
        status = in.readString();
        createdAt = in.readLong();
        isRead = in.readInt();
    }

    /**
     * CREATOR is what Android uses to rebuild this model from a Parcel or to allocate arrays of
     * it.
     */
    public static final Creator<DonorRecipientTransactionModel> CREATOR = new Creator<DonorRecipientTransactionModel>() {
        @Override
        public DonorRecipientTransactionModel createFromParcel(Parcel in) {
            return new DonorRecipientTransactionModel(in);
        }

        @Override
        public DonorRecipientTransactionModel[] newArray(int size) {
            return new DonorRecipientTransactionModel[size];
        }
    };
}
