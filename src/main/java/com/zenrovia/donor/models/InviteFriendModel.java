/*
 * Holds one contact's name and mobile number, with a checked flag for selecting it in a list.
 */
package com.zenrovia.donor.models;

public class InviteFriendModel {

    String name;
    String mobile;
    Boolean checked;

    public InviteFriendModel(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * checked is a boxed Boolean with no initial value, so this unboxing throws
     * NullPointerException until setChecked has been called.
     */
    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
