/*
 * Holds one blood request as a mutable bean. The Parcel constructor and writeToParcel form a pair
 * that copies every field except donorList in one fixed order, and the three nested models are
 * written as Parcelables of their own. CREATOR lets Android rebuild the object from that stream. A
 * copy rebuilt from a Parcel starts with a new, empty donorList, because the field initializer
 * runs and nothing in the constructor refills it.
 */
package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A blood request as the server lists it. Gson fills it by field name, and it is passed between
 * screens as a Parcelable. The donor list is not parcelled; it travels through DonorApplication.
 */
public class BloodRequestModel implements Parcelable {
    private int donationRequestId;
    private int bloodGroupId;
    /**
     * bloodGroup is the text form and bloodGroupId the numeric one. Nothing in this class keeps
     * the two in step, and each setter changes only its own field.
     */
    private String bloodGroup;
    private String bloodDonationType;
    private long requesterUserId;
    private String message;
    private String donationDate;
    /**
     * Starts as "" because screens compare it without a null check.
     */
    private String status = "";
    private String patientName;
    private int noOfUnitsOfBlood;
    private String dob;
    private String mobileNumber;
    /**
     * Starts as "" because BloodReqDetailOnMapActivity reads its length without a null check.
     */
    private String bloodBankTelephoneNo = "";
    private long createdAt;
    private long updatedAt;
    // Times of day in milliseconds since midnight
    private float donationTime;
    /**
     * For example, 9:30 is 9.5 × 3,600,000 = 34,200,000 ms. Whole-minute values are multiples of
     * 60,000, and a float holds all of them exactly across the day.
     */
    private float donationTimeFrom;
    private float donationTimeTo;
    private int isRead;
    /**
     * The nested models start non-null, because screens read them without a null check.
     */
    private AddressModel addressModel = new AddressModel();
    private OtherPatientModel otherPatientModel = new OtherPatientModel();
    private DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
    /**
     * It is public as well as having a getter and setter, so code can replace or edit it without
     * going through the setter.
     */
    public ArrayList<RespondedDonorModel> donorList = new ArrayList<>();
    // Local only: reason holds the decoded message, address the cached bank address.
    private String reason;
    private String address;
    /**
     * It has a setter but no getter here, yet it still survives a Parcel round trip as 1 or 0.
     */
    private boolean forMyRequest;

    public BloodRequestModel() {
    }

    /**
     * Used only for dummy rows. lat and lng are accepted for those callers but not kept, because
     * the request has no such fields.
     */
    public BloodRequestModel(int donationRequestId, int bloodGroupId, String bloodDonationType, long requesterUserId,
                             String message, String reason, String donationDate, String status, String patientName,
                             int noOfUnitsOfBlood, String dob, String address, String mobileNumber,
                             String bloodBankTelephoneNo, long createdAt, long updatedAt, float donationTimeFrom,
                             float donationTimeTo, String lat, String lng) {
        // Fields that are not parameters, such as bloodGroup, donationTime and isRead, keep Java
        // defaults (null or 0). The nested models and donorList keep their field initializers.
        this.donationRequestId = donationRequestId;
        this.bloodGroupId = bloodGroupId;
        this.bloodDonationType = bloodDonationType;
        this.requesterUserId = requesterUserId;
        this.message = message;
        this.reason = reason;
        this.donationDate = donationDate;
        this.status = status;
        this.patientName = patientName;
        this.noOfUnitsOfBlood = noOfUnitsOfBlood;
        this.dob = dob;
        this.address = address;
        this.mobileNumber = mobileNumber;
        this.bloodBankTelephoneNo = bloodBankTelephoneNo;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.donationTimeFrom = donationTimeFrom;
        this.donationTimeTo = donationTimeTo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misreads every later field.
     */
    protected BloodRequestModel(Parcel in) {
        // Every field initializer, including the "" strings and the new nested models, has already
        // run before this body. Each one is then overwritten by what is read, so a string or model
        // written as null comes back as null rather than as its initial value.
        donationRequestId = in.readInt();
        bloodGroupId = in.readInt();
        bloodGroup = in.readString();
        bloodDonationType = in.readString();
        requesterUserId = in.readLong();
        message = in.readString();
        donationDate = in.readString();
        status = in.readString();
        patientName = in.readString();
        noOfUnitsOfBlood = in.readInt();
        dob = in.readString();
        mobileNumber = in.readString();
        bloodBankTelephoneNo = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        donationTime = in.readFloat();
        donationTimeFrom = in.readFloat();
        donationTimeTo = in.readFloat();
        isRead = in.readInt();
        // Each nested model is read with its own class's loader so that its CREATOR can be found.
        // The three reads follow the same order as the three writes.
        addressModel = in.readParcelable(AddressModel.class.getClassLoader());
        otherPatientModel = in.readParcelable(OtherPatientModel.class.getClassLoader());
        donorRecipientTransactionModel = in.readParcelable(DonorRecipientTransactionModel.class.getClassLoader());
        reason = in.readString();
        address = in.readString();
        // A stored value other than 1 would read as false, and writeToParcel only ever writes 1 or
        // 0.
        forMyRequest = in.readInt() == 1;
    }

    public int getDonationRequestId() {
        return donationRequestId;
    }

    public void setDonationRequestId(int donationRequestId) {
        this.donationRequestId = donationRequestId;
    }

    public int getBloodGroupId() {
        return bloodGroupId;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getBloodDonationType() {
        return bloodDonationType;
    }

    public void setBloodDonationType(String bloodDonationType) {
        this.bloodDonationType = bloodDonationType;
    }

    public long getRequesterUserId() {
        return requesterUserId;
    }

    public void setRequesterUserId(long requesterUserId) {
        this.requesterUserId = requesterUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDonationDate() {
        return donationDate;
    }

    public void setDonationDate(String donationDate) {
        this.donationDate = donationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getNoOfUnitsOfBlood() {
        return noOfUnitsOfBlood;
    }

    public void setNoOfUnitsOfBlood(int noOfUnitsOfBlood) {
        this.noOfUnitsOfBlood = noOfUnitsOfBlood;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getBloodBankTelephoneNo() {
        return bloodBankTelephoneNo;
    }

    public void setBloodBankTelephoneNo(String bloodBankTelephoneNo) {
        this.bloodBankTelephoneNo = bloodBankTelephoneNo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * This class has no setter for donationTime, so here it changes only through Gson or the
     * Parcel constructor.
     */
    public float getDonationTime() {
        return donationTime;
    }

    public float getDonationTimeFrom() {
        return donationTimeFrom;
    }

    public void setDonationTimeFrom(float donationTimeFrom) {
        this.donationTimeFrom = donationTimeFrom;
    }

    public float getDonationTimeTo() {
        return donationTimeTo;
    }

    public void setDonationTimeTo(float donationTimeTo) {
        this.donationTimeTo = donationTimeTo;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public AddressModel getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(AddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public OtherPatientModel getOtherPatientModel() {
        return otherPatientModel;
    }

    public void setOtherPatientModel(OtherPatientModel otherPatientModel) {
        this.otherPatientModel = otherPatientModel;
    }

    /**
     * There is no setter. The object comes from the field initializer, from Gson or from the
     * Parcel.
     */
    public DonorRecipientTransactionModel getDonorRecipientTransactionModel() {
        return donorRecipientTransactionModel;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this request.
     */
    public ArrayList<RespondedDonorModel> getDonorList() {
        return donorList;
    }

    /**
     * Keeps the caller's list by reference, and stores null as given.
     */
    public void setDonorList(ArrayList<RespondedDonorModel> donorList) {
        this.donorList = donorList;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setForMyRequest(boolean forMyRequest) {
        this.forMyRequest = forMyRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor field for field. donorList is left out.
        parcel.writeInt(donationRequestId);
        parcel.writeInt(bloodGroupId);
        parcel.writeString(bloodGroup);
        parcel.writeString(bloodDonationType);
        parcel.writeLong(requesterUserId);
        parcel.writeString(message);
        parcel.writeString(donationDate);
        parcel.writeString(status);
        parcel.writeString(patientName);
        parcel.writeInt(noOfUnitsOfBlood);
        parcel.writeString(dob);
        parcel.writeString(mobileNumber);
        parcel.writeString(bloodBankTelephoneNo);
        parcel.writeLong(createdAt);
        parcel.writeLong(updatedAt);
        parcel.writeFloat(donationTime);
        parcel.writeFloat(donationTimeFrom);
        parcel.writeFloat(donationTimeTo);
        parcel.writeInt(isRead);
        // writeParcelable writes the model's class name before its fields, and readParcelable uses
        // that name to find the CREATOR. The flags in i are passed on to the nested model.
        parcel.writeParcelable(addressModel, i);
        parcel.writeParcelable(otherPatientModel, i);
        parcel.writeParcelable(donorRecipientTransactionModel, i);
        // reason and address are local fields, yet they travel with the request through a Parcel.
        parcel.writeString(reason);
        parcel.writeString(address);
        parcel.writeInt(forMyRequest ? 1 : 0);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object, for example
     * from an Intent extra. newArray serves typed arrays of requests.
     */
    public static final Creator<BloodRequestModel> CREATOR = new Creator<BloodRequestModel>() {
        @Override
        public BloodRequestModel createFromParcel(Parcel in) {
            return new BloodRequestModel(in);
        }

        @Override
        public BloodRequestModel[] newArray(int size) {
            return new BloodRequestModel[size];
        }
    };
}
