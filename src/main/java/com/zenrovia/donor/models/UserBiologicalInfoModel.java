/*
 * Carries the donor's biological data between screens. Gson fills the fields, the Parcel
 * constructor and writeToParcel copy all nine fields in one fixed order, and CREATOR lets Android
 * rebuild the object. Apart from setBloodGroupId, the class exposes only getters.
 */
package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The donor's biological data as the server sends it under "userBiologicalInfoModel". Gson fills
 * it by field name.
 */
public class UserBiologicalInfoModel implements Parcelable {
    private int bloodGroupId;
    private String bloodGroup;
    private String dob;
    private String gender;
    private int weight;
    private String diet;
    private float hemoglobinLevels;
    /**
     * 1 when the donor reported temporary diseases, listed in temporaryDiseaseArrayList.
     */
    private int isTemporaryDiseaseFlag;
    /**
     * The list has no initializer, so it stays null when Gson finds no such key. The flag and the
     * list are not checked against each other here.
     */
    private ArrayList<String> temporaryDiseaseArrayList;

    public UserBiologicalInfoModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected UserBiologicalInfoModel(Parcel in) {
        bloodGroupId = in.readInt();
        bloodGroup = in.readString();
        dob = in.readString();
        gender = in.readString();
        weight = in.readInt();
        diet = in.readString();
        hemoglobinLevels = in.readFloat();
        isTemporaryDiseaseFlag = in.readInt();
        // Reads a count and then that many strings. A list written as null comes back as null, and
        // an empty list comes back as a new empty ArrayList.
        temporaryDiseaseArrayList = in.createStringArrayList();
    }

    /**
     * This is the only setter. bloodGroupId has no getter in this class but is still parcelled
     * first.
     */
    public void setBloodGroupId(int bloodGroupId) {
        this.bloodGroupId = bloodGroupId;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public int getWeight() {
        return weight;
    }

    public String getDiet() {
        return diet;
    }

    public float getHemoglobinLevels() {
        return hemoglobinLevels;
    }

    public int getIsTemporaryDiseaseFlag() {
        return isTemporaryDiseaseFlag;
    }

    /**
     * Returns the live list, so a caller's edits change this object.
     */
    public ArrayList<String> getTemporaryDiseaseArrayList() {
        return temporaryDiseaseArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: int, 3 strings, int, string, float, int, list.
        parcel.writeInt(bloodGroupId);
        parcel.writeString(bloodGroup);
        parcel.writeString(dob);
        parcel.writeString(gender);
        parcel.writeInt(weight);
        parcel.writeString(diet);
        parcel.writeFloat(hemoglobinLevels);
        parcel.writeInt(isTemporaryDiseaseFlag);
        parcel.writeStringList(temporaryDiseaseArrayList);
    }

    public static final Creator<UserBiologicalInfoModel> CREATOR = new Creator<UserBiologicalInfoModel>() {
        @Override
        public UserBiologicalInfoModel createFromParcel(Parcel in) {
            return new UserBiologicalInfoModel(in);
        }

        @Override
        public UserBiologicalInfoModel[] newArray(int size) {
            return new UserBiologicalInfoModel[size];
        }
    };
}
