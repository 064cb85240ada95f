/*
 * Holds one user row as three strings, set once by the constructor and only read afterwards;
 * Serializable lets Java serialization store or pass it.
 */
package com.zenrovia.donor.models;

/**
 * A row of the local user lists.
 */
public class UserListObject implements java.io.Serializable {
    private String userName;
    private String mobileNumber;
    private String role;

    public UserListObject(String userName, String mobileNumber, String role) {
        this.userName = userName;
        this.mobileNumber = mobileNumber;
        this.role = role;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getRole() {
        return role;
    }
}
