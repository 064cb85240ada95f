package com.zenrovia.donor.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OTP verification request body.
 */
public class OTPModel {
    private String otp;

    public OTPModel(String otp) {
        this.otp = otp;
    }

    /**
     * Builds {"otp":"<pin>"}, with the pin sent as a string.
     */
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("otp", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
