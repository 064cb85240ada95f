/*
 * Checks donor-related form input, each returning a boolean, except isValidDateString, which
 * returns "success" or a message to show the user. The regex checks compile the public pattern
 * strings anew on every call, so assigning a field changes later results. Most other checks only
 * test length, emptiness or a numeric range. The regex checks first reject by length, then require
 * the whole string to match.
 */
package com.zenrovia.donor.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Stateless field checks for user input. Apart from isValidPassword, isValidDate and isValidReason,
 * every String argument must be non-null, because each method calls length(), isEmpty() or
 * equalsIgnoreCase() on it first.
 */
public class ValidationRules {

    /**
     * Used with matches(), so the whole input must be ASCII letters and spaces; the callers'
     * three-character minimum keeps an empty string from passing.
     */
    public String NAME_PATTERN = "[a-zA-Z ]*";
    public String CITY_PATTERN = "[a-zA-Z ]*";
    public String STATE_PATTERN = "[a-zA-Z ]*";
    public String COUNTRY_PATTERN = "[a-zA-Z ]*";
    /**
     * With matches() this means exactly ten digits.
     */
    public String MOBILE_PATTERN = "^[0-9]{10}";
    /**
     * Five digits, any run of hyphens or spaces, then six digits, as in "12345-678901".
     */
    public String TELEPHONE_PATTERN = "\\d{5}([- ]*)\\d{6}";

    public ValidationRules() {
    }

    public boolean isValidMobile(String mobile) {
        if (mobile.length() != 10) {
            return false;
        } else {
            return Pattern.compile(MOBILE_PATTERN).matcher(mobile).matches();
        }
    }

    public boolean isValidTelephone(String mobile) {
        // The 12-character minimum rejects "12345678901" even though the pattern alone would
        // accept it with no separator.
        if (mobile.length() < 12) {
            return false;
        } else {
            return Pattern.compile(TELEPHONE_PATTERN).matcher(mobile).matches();
        }
    }

    public boolean isValidName(String name) {
        if (name.length() < 3) {
            return false;
        } else {
            return Pattern.compile(NAME_PATTERN).matcher(name).matches();
        }
    }

    public boolean isValidPassword(String pass, String confirm_pass) {
        if (pass != null && confirm_pass != null) {
            if (!pass.equals("") && !confirm_pass.equals("")) {
                // Both must be non-null and non-empty and must be equal, compared
                // case-sensitively.
                if (pass.equals(confirm_pass)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isValidPassword(String pass) {
        if (pass != null && !pass.equals("")) {
            return true;
        }
        return false;
    }


    public boolean isValidCode(String code) {

        // Counts characters only, so "ab!de" passes.
        if (code.length() == 5 ) {
            return true;
        }
        return false;
    }

    public boolean isValidDate(String dob) {

        // Only checks presence; the format and range checks are in isValidDateString.
        if (dob != null && dob.length() != 0) {

            return true;
        }
        return false;
    }

    public String isValidDateString(String dob) {

        if (dob == null || dob.length() == 0) {
            return "Please enter your birth date.";
        }
        // A dd-mm-yyyy date is exactly 10 characters, and the split on '-' must give three parts
        // of 2, 2 and 4 digits; "1-234-5678" passes the length and split checks but fails the
        // digit test.
        if (dob.length() != 10) {
            return "Please enter birth date in 'dd-mm-yyyy' format.";
        }
        String arr[] = dob.split("-");
        if (arr.length != 3) {
            return "Please enter birth date in 'dd-mm-yyyy' format.";
        }

            if (arr[0].matches("\\d{2}") && arr[1].matches("\\d{2}") && arr[2].matches("\\d{4}")) {
                boolean leapyear;
                // Only all-digit parts get here, so parseInt cannot throw; "ab-11-1990" gets the
                // format message below.
                int birth_year = Integer.parseInt(arr[2]);
                int birth_month = Integer.parseInt(arr[1]);
                int birth_date = Integer.parseInt(arr[0]);

                if (arr.length == 3) {
                    // The future check goes from year to month to day, testing each smaller unit
                    // only when the larger ones equal today's. Calendar.MONTH is zero-based, hence
                    // the +1. The message prints today's day and month without zero padding.
                    if (birth_year > Calendar.getInstance().get(Calendar.YEAR)) {
                        return "Birth date cannot be greater than " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.YEAR);
                    }
                    if ((birth_month > Calendar.getInstance().get(Calendar.MONTH) + 1) && birth_year == Calendar.getInstance().get(Calendar.YEAR)) {
                        return "Birth date cannot be greater than " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.YEAR);
                    }
                    if ((birth_date > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) && birth_month == Calendar.getInstance().get(Calendar.MONTH) + 1 && birth_year == Calendar.getInstance().get(Calendar.YEAR)) {
                        return "Birth date cannot be greater than " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.YEAR);
                    }
                }

                // Years up to and including 1920 are rejected, so the earliest accepted year is
                // 1921.
                if (birth_year <= 1920) {
                    return"Birth year cannot be less than 1920.";
                }

                //Checking for leap year
                if (birth_year % 400 == 0 || (birth_year % 100 == 0) || (birth_year % 4 == 0))
                    leapyear = true;
                else
                    leapyear = false;

                if (birth_date == 0) {
                    return "Please enter correct date.";
                }

                //Checking for month limits
                if (birth_month != 0 && birth_month <= 12) {


                    //For 31-day months
                    if (birth_month == 1 || birth_month == 3 || birth_month == 5 || birth_month == 7 || birth_month == 8 || birth_month == 10 || birth_month == 12) {

                        if (birth_date <= 31) {
                            return "success";
                        } else {
                            return "Date cannot be greater than 31 for month "+birth_month+", Please enter correct date.";
                        }

                        //For leap year
                    }  if ((birth_month == 2) && leapyear) {

                        if (birth_date <= 29) {
                            return "success";
                        } else {
                            return "Date cannot be greater than 29 for month "+birth_month+", Please enter correct date.";
                        }
                        //Non-leap year
                    } else if ((birth_month == 2) && !leapyear) {

                        if (birth_date <= 28) {
                            return "success";
                        } else {
                            return "Date cannot be greater than 28 for month "+birth_month+", Please enter correct date.";
                        }
                    }

                    //For 30-day months
                    else {
                        if (birth_date <= 30) {
                            return "success";
                        } else {
                            return "Date cannot be greater than 30 for month "+birth_month+", Please enter correct date.";
                        }
                    }
                } else {
                    return "Enter corrent month";
                }
            } else {
                return "Please enter birth date in 'dd-mm-yyyy' format.";
            }
    }

    public boolean isValidWeight(String weight) {
        // Weight, height, address and time are only checked for being non-empty; no number or time
        // format is parsed.
        if (weight.length() == 0) {
            return false;
        }
        return true;
    }

    public boolean isValidHeight(String height) {
        if (height.length() == 0) {
            return false;
        }
        return true;
    }

    public boolean isValidAddress(String address) {
        if (address.length() == 0) {
            return false;
        }
        return true;
    }

    public boolean isValidEmail(String email) {
        // Blank input is rejected before the Android Patterns.EMAIL_ADDRESS regex, which must
        // match the whole string.
        if (email.isEmpty() || TextUtils.isEmpty(email))
            return false;
        else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public boolean isValidCity(String city) {
        // Same rule as isValidName: at least three characters, letters and spaces only.
        if (city.length() < 3) {
            return false;
        } else {
            return Pattern.compile(CITY_PATTERN).matcher(city).matches();
        }
    }

    public boolean isValidCountry(String country) {
        if (country.length() < 3) {
            return false;
        } else {
            return Pattern.compile(COUNTRY_PATTERN).matcher(country).matches();
        }
    }

    public boolean isValidState(String state) {
        if (state.length() < 3) {
            return false;
        } else {
            return Pattern.compile(STATE_PATTERN).matcher(state).matches();
        }
    }

    public boolean isValidTime(String time) {

        if (time.length() == 0) {
            return false;
        }
        return true;
    }

    public boolean isValidBloodUnits(int units, String bloodDonationType) {

        // Only whole blood, matched case-insensitively, needs at least one unit, and every other
        // type passes with any count, including zero or negative. Together with
        // isValidBloodLessThanMax, this limits whole blood to 1 to 4 units.
        if (bloodDonationType.equalsIgnoreCase("WHOLEBLOOD"))
        {
            return units > 0;

        }
        else {
            return true;
        }
    }
    public boolean isValidBloodLessThanMax(int units, String bloodDonationType) {
        if (bloodDonationType.equalsIgnoreCase("WHOLEBLOOD"))
        {
            return units <= 4;
        }
        else
        {
            return true;
        }
    }


    public boolean isValidPincode(String pincode) {

        // Accepts an empty value or exactly six characters of any kind, digits not required.
        if (pincode.length() == 0 || pincode.length() == 6)
            return true;
        else
            return false;
    }

    public boolean isValidReason(String reason) {

        // Needs at least three characters, so "ab" fails.
        if (reason != null && reason.length() >= 3)
            return true;
        else
            return false;
    }

    public boolean isValidMobile_attentive(String mobile, String type) {

        // OTHER makes the number mandatory, and SELF makes it optional but checks it when given.
        // Any other type returns true without reading mobile, which may then be null.
        if (type.equalsIgnoreCase("OTHER")) {
            if (mobile.length() != 10) {
                return false;
            } else {
                return Pattern.compile(MOBILE_PATTERN).matcher(mobile).matches();
            }
        } else if (type.equalsIgnoreCase("SELF")) {
            if (mobile.length() != 0) {
                if (mobile.length() != 10) {
                    return false;
                } else {
                    return Pattern.compile(MOBILE_PATTERN).matcher(mobile).matches();
                }
            }
        }
        return true;
    }

    public boolean isValidMobile_not_compulasory(String mobile) {
        // Empty input passes; anything else must be exactly ten digits.
        if (mobile.length() == 0) {
            return true;
        } else {
            if (mobile.length() != 10) {
                return false;
            } else {
                return Pattern.compile(MOBILE_PATTERN).matcher(mobile).matches();
            }
        }
    }

    public boolean hasPermanentDesease(int permaDesease) {
        // Returns false only for the value 1; every other int, 0 included, returns true.
        if (permaDesease == 1)
            return false;
        return true;
    }

    public boolean isValidBloodGroup(int bloodGroup) {
        // Only 0 is rejected; any other int, negative included, passes.
        if (bloodGroup == 0)
            return false;
        return true;
    }

    public boolean isValidHB(double hb) {
        // Exactly 0 passes. Otherwise the range 12.5 to 18.5 is inclusive, so 12.4 fails and 18.5
        // passes.
        if (hb == 0)
            return true;
        if (hb >= 12.5 && hb <= 18.5)
            return true;
        return false;
    }


}
