package com.zenrovia.donor.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login request body: the mobile number as user name, the password and the messaging token.
 */
public class SignUpModel {
    private String mobileNumber;
    private String password;
    private String token;

    public SignUpModel(String mobileNumber, String password, String token) {
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.token = token;
    }

    /**
     * Builds {"username","password","deviceRegistrationId"}. A null token is left out of the
     * object.
     */
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("username", mobileNumber);
            jsonObject.accumulate("password", password);
            jsonObject.accumulate("deviceRegistrationId", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
