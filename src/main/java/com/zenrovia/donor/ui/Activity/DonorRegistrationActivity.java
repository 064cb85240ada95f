/*
 * Collects a donor's profile, checks it and posts it as a registration request. onCreate fills the
 * form from the current User. A field the user already has is shown as text with a transparent
 * background. An empty one shows the radio group, spinner or date picker instead. onSubmitClick
 * reads the form into shared fields, validates them and applies the age-18 and three-month gap
 * rules. sendDonorRegistrationData then converts the dates to yyyy-MM-dd and hands a PostService
 * to the application thread pool. onRequestFinished reads the reply text and, on success, copies
 * those shared fields into the current User before opening the dashboard.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.DonorRegModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own click listener for the two date fields. Form values live in instance
 * fields so onRequestFinished can reuse what onSubmitClick and sendDonorRegistrationData computed.
 */
public class DonorRegistrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The gender, diet and blood group text fields display values already stored on the user. When
     * a value is empty, its text field is hidden and the matching radio group or spinner is used
     * instead.
     */
    EditText weightEditText, heightEditText, birthDateEditText, lastDonationDateEditText, bloodGroupEditText
            , countryEditText, stateEditText, cityEditText
            , addressEditText, pinCodeEditText, genderEditText, dietEditText;
    RadioGroup radioGroupGender, radioGroupDiet;
    DatePickerDialog birthDateDialog, lastDonationDateDialog;
    /**
     * Both are looked up from the same view id, so they refer to one spinner.
     */
    Spinner spnrBloodGroup, bloodGroupSpinner;
    SimpleDateFormat dateFormatter;
    ValidationRules validationRules = new ValidationRules();
    CheckBox alertCheckBox;
    Button btnSubmitDonorData;
    Calendar calendar;
    /**
     * These are the numeric values sent to the server. bloodGroupId is 1 to 8, taken either from
     * getBloodGroupId or from the spinner position plus one.
     */
    int heightToSend, weightToSend, bloodGroupId;
    /**
     * birthDate and lastDateOfDonation hold the MM/dd/yyyy text read from the form. newBirthDate
     * and newLastDateOfDonation hold the yyyy-MM-dd strings once sendDonorRegistrationData has
     * run.
     */
    String newLastDateOfDonation, newBirthDate, address, city, state, country
            , pinCode, height, weight, birthDate, lastDateOfDonation ,gender, diet, bloodGroup;
    boolean pincodeFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor_registration);

        // The rest of onCreate dereferences this user and each of its string getters through
        // length(), so none of them may be null here.
        User user=DonorApplication.getInstance().getCurrentUser();
        genderEditText = (EditText) findViewById(R.id.etGender);
        dietEditText = (EditText) findViewById(R.id.etDiet);

        // These stay empty until filled, either from the stored profile below or from the radio
        // groups and spinner on submit.
        gender = "";
        diet = "";
        bloodGroup ="";
        //radio button for gender
        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
        ((RadioButton)radioGroupGender.findViewById(R.id.rdMale)).setChecked(true);

        //radio button for diet
        radioGroupDiet = (RadioGroup) findViewById(R.id.radioGroupDiet);
        ((RadioButton)radioGroupDiet.findViewById(R.id.rdVeg)).setChecked(true);

        //for Birth Date Dialog
        birthDateEditText = (EditText) findViewById(R.id.etBirthDate);

        //for Blood group
        bloodGroupSpinner = (Spinner) findViewById(R.id.spnrBloodGroup);
        bloodGroupEditText = (EditText) findViewById(R.id.etBloodGroup);
        spnrBloodGroup = (Spinner) findViewById(R.id.spnrBloodGroup);

        heightEditText = (EditText) findViewById(R.id.etHeight);
        weightEditText = (EditText) findViewById(R.id.etWeight);

        //for Last Donation Date Dialog
        lastDonationDateEditText = (EditText) findViewById(R.id.etDateOfLastDonation);
        // Form dates are shown as MM/dd/yyyy in the US locale. onSubmitClick reads this text and
        // sendDonorRegistrationData converts it to yyyy-MM-dd.
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        addressEditText = (EditText) findViewById(R.id.etAddress);
        cityEditText = (EditText) findViewById(R.id.etCity);
        stateEditText = (EditText) findViewById(R.id.etState);
        countryEditText = (EditText) findViewById(R.id.etCountry);
        pinCodeEditText = (EditText) findViewById(R.id.etPinCode);

        alertCheckBox = (CheckBox) findViewById(R.id.cbSelfCertification);
        btnSubmitDonorData = (Button) findViewById(R.id.btnSubmitDonorData);
        // The last-donation picker is always wired. The birth date picker is wired only in the
        // else branch below, when no birth date is stored.
        setLastDonationDateDialog();

        SimpleDateFormat formatter, frt;

        Date dBirthdate = null;
        Date dLastDate = null;
        // A stored birth date arrives as yyyy-MM-dd and is shown as MM/dd/yyyy. The field loses
        // touch focus and never gets the click listener, so the user cannot change it.
        if (user.getDob().length() != 0){
            birthDateEditText.setFocusableInTouchMode(false);

            frt = new SimpleDateFormat("yyyy-MM-dd");
            try{
                dBirthdate = frt.parse(user.getDob());
            }catch (ParseException e){
                e.printStackTrace();
            }
            // The same formatter is reused with the display pattern, so one object both parses and
            // formats.
            frt.applyPattern("MM/dd/yyyy");

            newBirthDate = frt.format(dBirthdate);
            birthDateEditText.setText(newBirthDate);
            birthDateEditText.setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBirthDateDialog();
        }
        // A stored gender is shown and kept as is. Otherwise the text field is hidden and the
        // radio group shown, and because the text stays empty, onSubmitClick reads the radio
        // choice.
        if(user.getGender().length()!=0){
            genderEditText.setText(user.getGender());
            genderEditText.setBackgroundColor(Color.TRANSPARENT);
            gender = genderEditText.getText().toString();
        } else {
            genderEditText.setVisibility(View.GONE);
            radioGroupGender.setVisibility(View.VISIBLE);
        }
        if(user.getDiet().length()!=0){
            dietEditText.setText(user.getDiet());
            dietEditText.setBackgroundColor(Color.TRANSPARENT);
            diet = dietEditText.getText().toString();
        } else {
            dietEditText.setVisibility(View.GONE);
            radioGroupDiet.setVisibility(View.VISIBLE);
        }
        // The stored label is mapped to its numeric id so submit can send it without reading the
        // spinner.
        if(user.getBloodGroup().length()!=0){
            bloodGroupEditText.setText(user.getBloodGroup());
            bloodGroupEditText.setBackgroundColor(Color.TRANSPARENT);
            bloodGroup = user.getBloodGroup();
            bloodGroupId = getBloodGroupId(user.getBloodGroup());
        }else {
            spnrBloodGroup.setVisibility(View.VISIBLE);
            bloodGroupEditText.setVisibility(View.GONE);
        }
        // A height or weight of 0 counts as unset and leaves the field empty for the user to fill.
        if(user.getHeight()+0!=0){
            heightEditText.setText(user.getHeight()+"");
        }
        if(user.getWeight()+0!=0){
            weightEditText.setText(user.getWeight()+"");
        }
        // This is the same yyyy-MM-dd to MM/dd/yyyy conversion as the birth date. The field loses
        // touch focus but keeps the click listener set by setLastDonationDateDialog.
        if(user.getLastBloodDonationDate().length()!=0){
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            lastDonationDateEditText.setFocusableInTouchMode(false);
            try{
                dLastDate = formatter.parse(user.getLastBloodDonationDate());
            } catch (ParseException e){
                e.printStackTrace();
            }
            formatter.applyPattern("MM/dd/yyyy");

            newLastDateOfDonation = formatter.format(dLastDate);

            lastDonationDateEditText.setText(newLastDateOfDonation);
        }
        if(user.getAddressLine().length()!=0){
            addressEditText.setText(user.getAddressLine());
        }
        if(user.getCity().length()!=0){
            cityEditText.setText(user.getCity());
        }
        if(user.getState().length()!=0){
            stateEditText.setText(user.getState());
        }
        if(user.getCountry().length()!=0){
            countryEditText.setText(user.getCountry());
        }
        if(user.getPincode().length()!=0){
            pinCodeEditText.setText(user.getPincode());
        }
    }

    /**
     * Maps the labels A +ve, A -ve, B +ve, B -ve, AB +ve, AB -ve, O +ve and O -ve to ids 1 to 8 in
     * that order, ignoring case. It also writes the bloodGroupId field, so an unmatched label
     * leaves the field unchanged and returns its current value.
     */
    public int getBloodGroupId(String bg){
        if(bg.equalsIgnoreCase("A +ve")){
            bloodGroupId = 1;
        } else if(bg.equalsIgnoreCase("A -ve")){
            bloodGroupId = 2;
        } else if(bg.equalsIgnoreCase("B +ve")){
            bloodGroupId = 3;
        } else if(bg.equalsIgnoreCase("B -ve")){
            bloodGroupId = 4;
        } else if(bg.equalsIgnoreCase("AB +ve")){
            bloodGroupId = 5;
        } else if(bg.equalsIgnoreCase("AB -ve")){
            bloodGroupId = 6;
        } else if(bg.equalsIgnoreCase("O +ve")){
            bloodGroupId = 7;
        } else if(bg.equalsIgnoreCase("O -ve")){
            bloodGroupId = 8;
        }
        return bloodGroupId;
    }

    /**
     * Returns the months between the date's month and the current month. For example, 03/10 to
     * 07/02 of one year gives 4, and 11/20 to 01/05 of the next year gives 2.
     */
    private int getDuration(String date) {
        // Date(String) accepts the MM/dd/yyyy text the form fields hold.
        Date dParam = new Date(date);
        int duration;
        Calendar calendarParam = Calendar.getInstance();
        calendarParam.setTime(dParam);
        Calendar calCurr = Calendar.getInstance();
        // Only year and month are compared; the day of month plays no part in the result.
        duration = calCurr.get(Calendar.YEAR) - calendarParam.get(Calendar.YEAR);
        if(duration == 0){
            duration = calCurr.get(Calendar.MONTH) - calendarParam.get(Calendar.MONTH);
        } else {
            duration = duration*12 + calCurr.get(Calendar.MONTH) - calendarParam.get(Calendar.MONTH);
        }
        return duration;
    }

    /**
     * Computes whole years from MM/dd/yyyy text. It takes the year difference and subtracts one
     * when this year's birthday month and day have not yet arrived. For example, born on day 20 of
     * month 5 and checked on day 10 of month 5 thirty years later gives 30 - 1 = 29.
     */
    private int getAge(String date) {
        Date dParam = new Date(date);
        int age;
        Calendar calendarParam = Calendar.getInstance();
        calendarParam.setTime(dParam);
        Calendar calCurr = Calendar.getInstance();
        age = calCurr.get(Calendar.YEAR) -calendarParam.get(Calendar.YEAR);
        // In the same year this only logs the month difference; it does not change the returned
        // age.
        if(age == 0){
            int months = calCurr.get(Calendar.MONTH) - calendarParam.get(Calendar.MONTH);
            Log.d("duration:",""+months);
        }
        if( (calCurr.get(Calendar.MONTH) < calendarParam.get(Calendar.MONTH)) || ( (calCurr.get(Calendar.MONTH) == calendarParam.get(Calendar.MONTH)) &&  (calCurr.get(Calendar.DAY_OF_MONTH)) < (calendarParam.get(Calendar.DAY_OF_MONTH)) ) ){
            return age-1;
        } else {
            return age;
        }
    }

    /**
     * Makes the birth date field open a picker that starts on today and cannot go past today, and
     * writes the chosen date back as MM/dd/yyyy. The calendar field is shared with
     * setLastDonationDateDialog and is read only for the start date.
     */
    private void setBirthDateDialog() {
        birthDateEditText.setOnClickListener(this);
        calendar = Calendar.getInstance();

        birthDateDialog = new DatePickerDialog(DonorRegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonths) {
                Calendar newDate = Calendar.getInstance();
                // The picker's monthOfYear is zero-based, as Calendar.set expects, so it passes
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonths);
                birthDateEditText.setText(dateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        birthDateDialog.getDatePicker().setMaxDate(new Date().getTime());
    }

    /**
     * Works like setBirthDateDialog for the last donation field, and is also capped at today so a
     * future donation date cannot be picked.
     */
    private void setLastDonationDateDialog() {
        lastDonationDateEditText.setOnClickListener(this);
        calendar = Calendar.getInstance();

        lastDonationDateDialog = new DatePickerDialog(DonorRegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonths) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonths);
                lastDonationDateEditText.setText(dateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        lastDonationDateDialog.getDatePicker().setMaxDate(new Date().getTime());
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. A field gets this listener only after its set...Dialog
        // method has run, so the matching dialog exists whenever it is shown.
        if (v == birthDateEditText) {
            birthDateDialog.show();
        } else if (v == lastDonationDateEditText) {
            lastDonationDateDialog.show();
        }
    }

    /**
     * Only shows the self-certification text; the checkbox state is left untouched.
     */
    public void onAlertClick(View view) {
        AppUtils.showAlert("By selecting this field you agree that you are fit and\n You are not suffering from any diseases.You consider yourself eligible for donation", this);
    }

    /**
     * Reads every field into instance fields, then checks validity, the pincode, age and donation
     * gap in that order. Only the first failing rule is reported. It sends only when everything
     * passes and the network is available, and the later steps read these same fields.
     */
    public void onSubmitClick(View view) {
        weight = weightEditText.getText().toString();
        height = heightEditText.getText().toString();
        // The radio group is read only when no stored gender filled the text field; otherwise
        // gender keeps the value set in onCreate.
        if (genderEditText.length() == 0) {
            if (((RadioButton)radioGroupGender.findViewById(R.id.rdMale)).isChecked()){
                gender = "M";
            } else if (((RadioButton)radioGroupGender.findViewById(R.id.rdFemale)).isChecked()){
                gender = "F";
            }
        }
        if (dietEditText.length() == 0) {
            if (((RadioButton) radioGroupDiet.findViewById(R.id.rdVeg)).isChecked()) {
                diet = "V";
            } else if (((RadioButton) radioGroupDiet.findViewById(R.id.rdNonVeg)).isChecked()) {
                diet = "NV";
            }
        }
        birthDate=birthDateEditText.getText().toString();
        // The spinner position is zero-based, so position 0 becomes id 1. A stored blood group
        // keeps the id computed in onCreate.
        if(bloodGroupEditText.length()==0){
            bloodGroup = spnrBloodGroup.getSelectedItem().toString();
            bloodGroupId = spnrBloodGroup.getSelectedItemPosition()+1;
        }
        address = addressEditText.getText().toString();
        city = cityEditText.getText().toString();
        country = countryEditText.getText().toString();
        state = stateEditText.getText().toString();
        pinCode = pinCodeEditText.getText().toString();
        lastDateOfDonation=lastDonationDateEditText.getText().toString();

        // The pincode is not part of this chain and is checked separately below.
        if (validationRules.isValidDate(birthDate)
                && validationRules.isValidWeight(weight)
                && validationRules.isValidHeight(height)
                && validationRules.isValidAddress(address)
                && validationRules.isValidCity(city)
                && validationRules.isValidState(state)
                && validationRules.isValidCountry(country)
                && alertCheckBox.isChecked()
                ) {
            // pincode is optional, but must have 6 digits when given
            if(pinCode.length()!=0 && pinCode.length()!=6){
                // An empty pincode passes and is sent empty, while a length such as 5 or 7 is
                // rejected.
                AppUtils.showAlert("Please enter valid pincode", this);
            } else {
                //check age rule
                int age = getAge(birthDate);
                Log.d("", ""+age);
                // Age is in whole years, so someone whose 18th birthday falls later this year
                // still gets 17 and is refused.
                if (age >= 18) {
                    int monthsSinceDonation = 0;
                    //months since last donation
                    if(lastDateOfDonation.length() == 0){
                        // With no earlier donation, the age in months is used instead. For
                        // example, age 20 gives 240, which always clears the three-month rule
                        // because age is at least 18 here.
                        monthsSinceDonation = age*12;
                    } else {
                        monthsSinceDonation = getDuration(lastDateOfDonation);
                    }
                    // For example, a donation in month 3 checked in month 6 of the same year gives
                    // 3 and is accepted.
                    if (monthsSinceDonation >= 3) {
                        // The text is parsed again here and must be plain integer text; parseInt
                        // throws on anything else, such as a decimal point.
                        heightToSend = Integer.parseInt(heightEditText.getText().toString());
                        weightToSend = Integer.parseInt(weightEditText.getText().toString());
                        if (DonorApplication.getInstance().isNetworkAvailable(this)) {
                            sendDonorRegistrationData();
                        } else {
                            // Without a network nothing is sent, and the form keeps its values for
                            // another try.
                            AppUtils.showAlertDialog(DonorRegistrationActivity.this, getApplicationContext(), "",
                                    getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                        }
                    } else {
                        AppUtils.showAlert("You are not eligible to donate blood" +
                                "\nYou can donate blood after completion of 3 months" +
                                " from date of last donation", this);
                    }
                } else {
                    AppUtils.showAlert("As your age is less than 18" +
                            "\n You are not eligible for blood donation", this);
                }
            }
        } else {
            // This reports only the first failure. The order differs from the chain above: height
            // is checked before weight.
            if (!validationRules.isValidDate(birthDate)) {
                AppUtils.showAlert("Please enter your birthdate", this);
            } else if (!validationRules.isValidHeight(height)) {
                AppUtils.showAlert("Please enter your height", this);
            } else if (!validationRules.isValidWeight(weight)) {
                AppUtils.showAlert("Please enter your weight", this);
            }else if (!validationRules.isValidAddress(address)) {
                AppUtils.showAlert("Please enter valid address", this);
            } else if (!validationRules.isValidCity(city)) {
                AppUtils.showAlert("Please enter valid city", this);
            } else if (!validationRules.isValidState(state)) {
                AppUtils.showAlert("Please enter valid state", this);
            } else if (!validationRules.isValidCountry(country)) {
                AppUtils.showAlert("Please enter valid country", this);
            }  else if (!alertCheckBox.isChecked()) {
                AppUtils.showAlert("Please agree self certification", this);
            }

        }
    }

    /**
     * Shows a progress dialog and converts the form dates from MM/dd/yyyy to yyyy-MM-dd. It then
     * builds the request body from the shared fields and queues the POST on the application
     * executor. onRequestFinished handles the text reply.
     */
    private void sendDonorRegistrationData() {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));

        Date dLastDate=null, dBirthDate = null;
        SimpleDateFormat srt = new SimpleDateFormat("MM/dd/yyyy");

        Log.d("b", birthDate);
        Log.d("ld", lastDateOfDonation);

        try {
            dBirthDate = srt.parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The new pattern on the same formatter gives the yyyy-MM-dd form used by the request and
        // the stored User.
        srt.applyPattern("yyyy-MM-dd");

        newBirthDate = srt.format(dBirthDate);

        // The last donation date is converted only when given; otherwise newLastDateOfDonation is
        // left as it was and passed on unchanged.
        if(lastDateOfDonation.length()!=0) {
            srt = new SimpleDateFormat("MM/dd/yyyy");
            try {
                dLastDate = srt.parse(lastDateOfDonation);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            srt.applyPattern("yyyy-MM-dd");
            newLastDateOfDonation = srt.format(dLastDate);
        }
        // Dates go to the model as yyyy-MM-dd, and height and weight as the integers parsed in
        // onSubmitClick.
        DonorRegModel donorRegModel = new DonorRegModel(newBirthDate, gender, diet,
                newLastDateOfDonation, bloodGroupId, heightToSend,
                weightToSend, address, city, state, country, pinCode);

        String regData = donorRegModel.getDonorRegistrationData();
        Log.d("JSON:", regData);
        PostService postService = new PostService(regData,
                DonorRegistrationActivity.this, AppUrls.getInstance().getDonorRgistrationUrl(),
                getApplicationContext(), null, true);
        // The POST runs off the main thread on the shared executor.
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    @Override
    public void onRequestBy_UnAuthorised(String response) {
        super.onRequestBy_UnAuthorised(response);
    }

    @Override
    public void onRequestFailed(String response) {
        super.onRequestFailed(response);
    }

    /**
     * Matches fixed phrases in the reply after removing the success prefix. A pending request or a
     * successful registration each opens the dashboard and closes this screen; any other text
     * leaves the form open.
     */
    @Override
    public void onRequestFinished(String response) {
        response = response.replace("RESPONSE : SUCCESS", "");
        if (response.contains("Their is already pending request for user.")){
            AppUtils.showAlert("You have already sent request for donor registration", this);
            Intent intent = new Intent(DonorRegistrationActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }
        if(response.contains("donor registration successful.")) {
            AppUtils.showAlert("Your request for donor registration has sent for approval", this);
            // Copies the submitted values into the current user. A later visit to this screen
            // therefore finds them stored and shows them as fixed text; the dates are in the
            // yyyy-MM-dd form onCreate parses.
            User user=DonorApplication.getInstance().getCurrentUser();
            user.setRoleId(AppConstants.DONOR_ROLE_ID);
            user.setDob(newBirthDate);
            user.setGender(gender);
            user.setDiet(diet);
            user.setBloodGroup(bloodGroup);
            user.setHeight(heightToSend);
            user.setWeight(weightToSend);
            user.setLastBloodDonationDate(newLastDateOfDonation);
            user.setAddressLine(address);
            user.setCity(city);
            user.setState(state);
            user.setCountry(country);
            user.setPincode(pinCode);
            DonorApplication.getInstance().setCurrentUser(user);
            Intent intent = new Intent(DonorRegistrationActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
            AppUtils.dismissProgressDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this returns to OnBoardingActivity with a slide-right
        // animation when the application reports onboarding.
        if (DonorApplication.getInstance().isOnBoarding()) {
            Intent intent = new Intent(DonorRegistrationActivity.this, OnBoardingActivity.class);
            startActivity(intent);
            finish();
            // This is called after startActivity and finish, so the transition applies to leaving
            // this screen.
            DonorRegistrationActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
