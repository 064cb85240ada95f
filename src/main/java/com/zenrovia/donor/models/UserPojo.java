package com.zenrovia.donor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user of the admin lists: the account and biological parts together. Gson fills it from a
 * "userList" element, and it is passed to the detail screens as a Parcelable.
 */
public class UserPojo implements Parcelable {

    /**
     * Both parts start non-null, because the detail screens read them without a null check.
     */
    private UserModel userModel = new UserModel();
    private UserBiologicalInfoModel userBiologicalInfoModel = new UserBiologicalInfoModel();

    public UserPojo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected UserPojo(Parcel in) {
        userModel = in.readParcelable(UserModel.class.getClassLoader());
        userBiologicalInfoModel = in.readParcelable(UserBiologicalInfoModel.class.getClassLoader());
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public UserBiologicalInfoModel getUserBiologicalInfoModel() {
        return userBiologicalInfoModel;
    }

    public void setUserBiologicalInfoModel(UserBiologicalInfoModel userBiologicalInfoModel) {
        this.userBiologicalInfoModel = userBiologicalInfoModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: user model, then biological model.
        parcel.writeParcelable(userModel, i);
        parcel.writeParcelable(userBiologicalInfoModel, i);
    }

    public static final Creator<UserPojo> CREATOR = new Creator<UserPojo>() {
        @Override
        public UserPojo createFromParcel(Parcel in) {
            return new UserPojo(in);
        }

        @Override
        public UserPojo[] newArray(int size) {
            return new UserPojo[size];
        }
    };
}
