package com.zenrovia.donor.models;

/**
 * The user parts of a login, sign-up or profile reply. Callers fill it by hand, so both parts stay
 * null until set.
 */
public class UserResponse {
    private UserModel userModel;
    private UserBiologicalInfoModel userBiologicalInfoModel;

    public UserResponse() {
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
}
