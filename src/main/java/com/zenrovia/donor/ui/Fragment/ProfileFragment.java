/*
 * Shows the signed-in donor's stored profile and lets the donor edit birth date, address, blood
 * group, weight and haemoglobin, then posts the changes to the update-profile URL. The edit menu
 * item swaps the read-only text views for edit fields. The check item runs getUpdatedData,
 * validation, an age check of at least 18 and a network check, then builds a DonorRegModel request
 * and queues a PostService on the application thread pool. A response containing userPojo is
 * turned into a new User, saved to shared preferences and redisplayed, and the screen returns to
 * view mode. Fields such as user, bloodGroupId, address and the coordinates carry values between
 * these callbacks.
 */
package com.zenrovia.donor.ui.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.DonorRegModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.models.UserBiologicalInfoModel;
import com.zenrovia.donor.models.UserModel;
import com.zenrovia.donor.models.UserPojo;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.MapsTempActivity;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Assumes it is hosted by DashboardActivity: onResume and several click handlers cast
 * getActivity() to that class.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment;
        // the edit and check menu items are the only way in and out of edit mode.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.profile_fragment, null);
    }

    /**
     * The stored current user, loaded in onViewCreated and replaced in onUpdateProf after a
     * successful update; setDataToFields fills every view from it.
     */
    User user;
    public TextView donarNameTextView, donorMailTextView, donorMobileTextView, donorBirthDateTextView,
            donorAddressTextView, donorBloodGroupTextView, idProofTextView, donorWeightTextView,
            lastDonationDateTextView, badgeCountTextView, haemoglobinTextView;
    MenuItem checkItem, editItem;
    EditText donorBirthDateEditText, donorAddressEditText, donorBloodGroupEditText, donorWeightEditText;
    EditText haemoglobinEditText;
    TextView haemoglobinText;
    /**
     * bloodGroupId follows the group in the edit field, while myOldBloodGroupId holds the stored
     * group and is set only in setDataToFields, so after a successful save and redisplay it
     * becomes the new baseline for the change flag.
     */
    int bloodGroupId, myOldBloodGroupId;
    DatePickerDialog donorBirthDateDialog;
    SimpleDateFormat dateFormatter;
    /**
     * Labels offered by the blood group picker; the chosen row indexes this array and the label is
     * then mapped by getBloodGroupId, so each label must match one of the blood group string
     * resources or it maps to 0.
     */
    private String[] bloodGroup = {"A +ve", "A -ve", "B +ve", "B -ve", "AB +ve", "AB -ve", "O +ve", "O -ve"};
    String birthDate, bloodGroupName, address, donorWeight;
    /**
     * Coordinates sent with the update; they start at 0 and change only when the map screen
     * returns a pair where both values are nonzero.
     */
    private double donorLat = 0, donorLang = 0;
    private double donorHb;
    Calendar calendar;
    /**
     * Set by getUpdatedData when the chosen group differs from myOldBloodGroupId, and passed to
     * the server inside DonorRegModel.
     */
    boolean bloodGroupChnageFlag = false;

    ValidationRules validationRules = new ValidationRules();


    @Override
    public void onResume() {
        super.onResume();
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("Profile");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded before setDataToFields below, which reads every displayed value from it.
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
        donarNameTextView = (TextView) view.findViewById(R.id.donarNameTextView);
        donorMailTextView = (TextView) view.findViewById(R.id.donorMailTextView);
        donorMobileTextView = (TextView) view.findViewById(R.id.donorMobileTextView);
        donorBirthDateTextView = (TextView) view.findViewById(R.id.donorBirthDateTextView);
        donorBloodGroupTextView = (TextView) view.findViewById(R.id.donorBloodGroupTextView);
        donorAddressTextView = (TextView) view.findViewById(R.id.donorAddressTextView);
        donorWeightTextView = (TextView) view.findViewById(R.id.donorWeightTextView);
        haemoglobinTextView = (TextView) view.findViewById(R.id.haemoglobinTextView);
        idProofTextView = (TextView) view.findViewById(R.id.idProofTextView);
        lastDonationDateTextView = (TextView) view.findViewById(R.id.lastDonationDateTextView);
        badgeCountTextView = (TextView) view.findViewById(R.id.badgeCountTextView);

        donorBirthDateEditText = (EditText) view.findViewById(R.id.donorBirthDateEditText);
        donorAddressEditText = (EditText) view.findViewById(R.id.donorAddressEditText);
        donorBloodGroupEditText = (EditText) view.findViewById(R.id.bloodGroupEditText);
        donorWeightEditText = (EditText) view.findViewById(R.id.donorWeightEditText);
        haemoglobinEditText = (EditText) view.findViewById(R.id.haemoglobinEditText);
        haemoglobinText = (TextView) view.findViewById(R.id.haemoglobinText);

        // Day-month-year pattern used to show a picked birth date; getAge and
        // sendDonorUpdationData parse the same text with the same pattern, so the three must stay
        // in step.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Must come after all the findViewById calls, since setDataToFields writes into both the
        // text views and the edit fields.
        setDataToFields();
        setBirthDateDialog();
        donorAddressEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult checks getMapRequestFor for this same string before it accepts
                // the map result as this screen's address; FOR_BANK is set as well before the map
                // screen opens.
                DonorApplication.getInstance().setMapRequestFor("bloodBankAddress");
                DonorApplication.getInstance().FOR_BANK = true;
                Intent address_intent = new Intent((DashboardActivity) getActivity(), MapsTempActivity.class);
                // Request code 2 is the one onActivityResult filters on.
                startActivityForResult(address_intent, 2);
            }
        });

        final ArrayAdapter<String> spinner_bloodGroups = new ArrayAdapter<String>((DashboardActivity) getActivity(),
                R.layout.support_simple_spinner_dropdown_item, bloodGroup);
        // TYPE_NULL keeps the soft keyboard from opening, so the group can only be set through the
        // picker dialog below.
        donorBloodGroupEditText.setInputType(InputType.TYPE_NULL);
        donorBloodGroupEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(((DashboardActivity) getActivity()));
                builder.setTitle(getString(R.string.select_blood_group));
                builder.setAdapter(spinner_bloodGroups, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position in spinner_bloodGroups and so an index into
                        // bloodGroup; the id is worked out here and again from the field text in
                        // getUpdatedData.
                        donorBloodGroupEditText.setText(bloodGroup[which].toString());
                        bloodGroupId = getBloodGroupId(bloodGroup[which].toString());
                        dialog.dismiss();
                    }
                });

                AlertDialog mydialog = builder.create();
                mydialog.show();
            }
        });

        donorWeightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the field when its whole text is exactly "0", so a weight cannot begin
                // with a zero: typing 0 empties it, while typing 1 then 0 leaves "10". The setText
                // call fires this listener again with empty text, which does not match, so it
                // stops there.
                if (donorWeightEditText.getText().toString().equalsIgnoreCase("0")) {
                    donorWeightEditText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        haemoglobinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the weight field: a lone "0" is removed, so the haemoglobin entry
                // cannot begin with a zero.
                if (haemoglobinEditText.getText().toString().equalsIgnoreCase("0")) {
                    haemoglobinEditText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies the current user into both the read-only views and the edit fields and resets the
     * blood group baseline; it runs on first display and again after each successful update.
     */
    private void setDataToFields() {
        donarNameTextView.setText(user.getName());
        donorMailTextView.setText(user.getEmailId());
        donorMobileTextView.setText(user.getMobileNumber());
        // The converted text fills both views, and getAge and sendDonorUpdationData later parse
        // the edit field's copy with dd-MM-yyyy.
        String date = AppUtils.convertStringToDateFormat(user.getDob());
        donorBirthDateTextView.setText(date);
        donorBirthDateEditText.setText(date);
        donorBloodGroupTextView.setText(user.getBloodGroup());
        donorBloodGroupEditText.setText(user.getBloodGroup());
        // getBloodGroupId also writes the bloodGroupId field; both ids start equal here, so saving
        // without changing the group leaves the change flag false.
        bloodGroupId = getBloodGroupId(user.getBloodGroup());
        myOldBloodGroupId = getBloodGroupId(user.getBloodGroup());

        donorAddressTextView.setText(user.getAddressLine());
        donorAddressEditText.setText(user.getAddressLine());
        address = user.getAddressLine();

        // The view text adds " kg", while the edit field gets the bare number so
        // sendDonorUpdationData can parse it as an int.
        donorWeightTextView.setText(String.valueOf(user.getWeight()) + " kg");
        donorWeightEditText.setText(String.valueOf(user.getWeight()));
        haemoglobinTextView.setText(String.valueOf(user.getHemoglobinLevels()));
        // A stored level below 1, for example 0, leaves the edit field empty rather than showing
        // it, while the view text still shows the number; an empty field is read back as 0 in
        // getUpdatedData.
        if (user.getHemoglobinLevels() < 1) {
            haemoglobinEditText.setText("");
        } else {
            haemoglobinEditText.setText(String.valueOf(user.getHemoglobinLevels()));
        }

        idProofTextView.setText(user.getIdProofDocType());
        lastDonationDateTextView.setText(user.getLastBloodDonationDate());
        badgeCountTextView.setText(String.valueOf(user.getDonationCount()));
        Log.d("DonationCount", "DonationCount : " + user.getDonationCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile_options, menu);
        // Kept so onOptionsItemSelected and updateProfileView can switch which of the two items is
        // visible.
        checkItem = menu.findItem(R.id.check_icon);
        editItem = menu.findItem(R.id.edit_profile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.check_icon:
                // Save path; the screen leaves edit mode only later, when the server response is
                // handled.
                updateDataToServer();
                return true;
            case R.id.edit_profile:
                // Swaps to the check item before the edit fields are shown; updateProfileView does
                // the reverse.
                editItem.setVisible(false);
                checkItem.setVisible(true);
                editProfile();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the edit fields into the fields that updateDataToServer validates and
     * sendDonorUpdationData sends, so it must run before each validation.
     */
    public void getUpdatedData() {
        birthDate = donorBirthDateEditText.getText().toString();
        bloodGroupName = donorBloodGroupEditText.getText().toString();
        // Recomputed from the field text rather than the picker's last choice, so text matching no
        // group gives 0 and is rejected by updateDataToServer.
        bloodGroupId = getBloodGroupId(bloodGroupName);
        // Worked out again on every save, against the group last stored.
        bloodGroupChnageFlag = false;
        if (myOldBloodGroupId != bloodGroupId) {
            bloodGroupChnageFlag = true;
        }
        // address, donorLat and donorLang are not read from views; they keep whatever
        // setDataToFields or the map result last stored.
        address = address;
        donorLat = donorLat;
        donorLang = donorLang;
        donorWeight = donorWeightEditText.getText().toString();
        String hb = haemoglobinEditText.getText().toString();
        // An empty haemoglobin field becomes 0, which isValidHB then judges like any other value.
        if (hb != null && !hb.equals("")) {
            donorHb = Double.parseDouble(hb);
        } else {
            donorHb = 0;
        }
    }

    private void updateDataToServer() {
        // Every branch below that does not send dismisses this dialog; on the sending path it is
        // left for updateProfileView to dismiss.
        AppUtils.showProgressDialog(getActivity(), getResources().getString(R.string.loading));
        getUpdatedData();
        if (validationRules.isValidDate(birthDate) && validationRules.isValidWeight(donorWeight) &&
                validationRules.isValidAddress(address) && validationRules.isValidHB(donorHb) && bloodGroupId != 0) {

            // The age is computed only after isValidDate accepted the text. A year difference of
            // 18 with the birthday still ahead this year gives 17 and the under-age alert.
            int age = getAge(birthDate);
            Log.d("", "" + age);
            if (age < 18) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlert(getString(R.string.age_is_less_than_enough), getActivity());
            } else {
                // Connectivity is checked last, so input errors are reported even when offline.
                if (DonorApplication.getInstance().isNetworkAvailable(getActivity())) {
                    sendDonorUpdationData();
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(getActivity(), getContext(), getString(R.string.network_error),
                            getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
            }
        } else {
            AppUtils.dismissProgressDialog();
            // The checks are repeated in a fixed order, birth date, address, blood group, weight,
            // haemoglobin, and only the first failing one is reported.
            if (!validationRules.isValidDate(birthDate)) {
                AppUtils.showAlert(getString(R.string.proper_birthdate), getActivity());
            } else if (!validationRules.isValidAddress(address)) {
                AppUtils.showAlert(getString(R.string.enter_valid_address), getActivity());

            } else if (bloodGroupId == 0) {
                AppUtils.showAlert(getString(R.string.select_your_blood_group), getActivity());

            } else if (!validationRules.isValidWeight(donorWeight)) {
                AppUtils.showAlert(getString(R.string.enter_weight), getActivity());

            } else if (!validationRules.isValidHB(donorHb)) {
                AppUtils.showAlert(getString(R.string.haemoglobin_constraint_error), getActivity());
            }
        }
    }

    /**
     * Builds the request from the values getUpdatedData stored, converting the birth date to the
     * year-first form used in the request and the weight to an int.
     */
    private void sendDonorUpdationData() {
        AppUtils.showProgressDialog(getActivity(), getResources().getString(R.string.loading));
        Date dob;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Log.d("b", birthDate);
        try {
            dob = sdf.parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
            dob = null;
        }
        long userId = user.getUserId();
        // The same formatter is reused: after parsing with dd-MM-yyyy the pattern switches to
        // yyyy-MM-dd, so a day-month-year input comes out year first with the same day and month.
        sdf.applyPattern("yyyy-MM-dd");
        String bdDate = sdf.format(dob);
        // Integer.parseInt needs whole-number weight text, and the change flag tells the server
        // whether the blood group differs from the stored one.
        DonorRegModel donorRegModel = new DonorRegModel(userId, bdDate, bloodGroupId, Integer.parseInt(donorWeight), address, donorLat,
                donorLang, donorHb, bloodGroupChnageFlag);
        final String requestParams = donorRegModel.getDonorUpdationData();
        Log.d("JSON:", requestParams);
        sendUpdateProfileData(requestParams);
    }

    private void sendUpdateProfileData(String requestParams) {
        // PostService carries the request body, this listener, the update-profile URL and the
        // context; the listener methods below report how the request ended.
        final PostService postService = new PostService(requestParams, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String message) {
                Log.d("status", "Status_UpdateProf " + message);
                // The success marker string is stripped out before parsing so the rest is read as
                // JSON; if it is not valid JSON the constructor throws and the catch shows the
                // network error alert.
                String response = message.replace(getString(R.string.success_response), "");
                UserResponse userResponse = new UserResponse();
                try {
                    UserPojo userPojo = new UserPojo();
                    Gson gson = new Gson();
                    JSONObject userPojoObject = new JSONObject(response);
                    // The stored user is replaced only when the body contains a userPojo object. A
                    // body without one still falls through to updateProfileView and redisplays the
                    // previously stored values; one that fails to parse keeps the edits on screen.
                    if (response.contains("userPojo")) {
                        // Expects userPojo to hold both userModel and userBiologicalInfoModel
                        // objects; if either is missing, getJSONObject throws and the catch below
                        // handles it.
                        JSONObject userObject = userPojoObject.getJSONObject("userPojo");
                        // the user record carries the API key, so only its key names are logged
                        Log.e("UserPojo", "1. " + userObject.names());

                        JSONObject userModelObject = userObject.getJSONObject("userModel");
                        JSONObject userBiologicalInfoModelObject = userObject.getJSONObject("userBiologicalInfoModel");

                        // Gson fills each model class from the matching inner object by field
                        // name.
                        UserModel userModel = gson.fromJson(userModelObject.toString(), UserModel.class);
                        UserBiologicalInfoModel userBiologicalInfoModel = gson.fromJson(userBiologicalInfoModelObject.toString(), UserBiologicalInfoModel.class);

                        userResponse.setUserModel(userModel);
                        userResponse.setUserBiologicalInfoModel(userBiologicalInfoModel);
                        // Saves the new user before updateProfileView redraws, so setDataToFields
                        // reads the saved values.
                        onUpdateProf(userResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlertDialog(getActivity(), getContext(), "",
                            getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                    return;
                }
                // This is the only path that switches the screen back to view mode. The error
                // callbacks below only show an alert and leave the edits in place.
                updateProfileView();
            }

            @Override
            public void onNetworkError(String message) {
                // The screen remains in edit mode.
                AppUtils.showAlertDialog(getActivity(), getContext(), "",
                        getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String message) {
                AppUtils.showAlertDialog(getActivity(), getContext(), "",
                        getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String message) {
                // A message containing either authorization phrase is passed to the application's
                // authorization error handling; any other unauthorised response gets the generic
                // alert.
                if (message.contains("needs Authorization") || message.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(getActivity());
                } else {
                    AppUtils.showAlertDialog(getActivity(), getContext(), "",
                            getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String message) {
                AppUtils.showAlertDialog(getActivity(), getContext(), "",
                        getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getUpdateProfileUrl(), getContext(), null, true);
        // execute only queues the request, so this method returns at once and the outcome arrives
        // through the listener.
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * Merges the account fields of userModel and the biological fields of userBiologicalInfoModel
     * into one new User, then stores it as the current user.
     */
    private void onUpdateProf(UserResponse userResponse) {

        UserModel userModel = userResponse.getUserModel();
        Log.d("donationCount", "donationCount" + userModel.getDonationCount());
        UserBiologicalInfoModel userBiologicalInfoModel = userResponse.getUserBiologicalInfoModel();
        User user = new User();
        user.setUserId(userModel.getUserId());
        user.setRoleId(userModel.getRoleId());
        user.setEmailId(userModel.getEmailId());
        user.setMobileNumber(userModel.getMobileNumber());
        user.setName(userModel.getName());
        user.setAddressLine(userModel.getAddressLine());
        user.setCity(userModel.getCity());
        user.setState(userModel.getState());
        user.setCountry(userModel.getCountry());
        user.setPincode(userModel.getPincode());
        user.setLatitude(userModel.getLatitude());
        user.setLongitude(userModel.getLongitude());
        user.setXApiKey(userModel.getXApiKey());
        user.setAccountStatus(userModel.getAccountStatus());
        user.setDonationCount(userModel.getDonationCount());
        user.setIdProofDocType(userModel.getIdProofDocType());

        user.setBloodGroup(userBiologicalInfoModel.getBloodGroup());
        user.setDob(userBiologicalInfoModel.getDob());
        user.setGender(userBiologicalInfoModel.getGender());
        user.setWeight(userBiologicalInfoModel.getWeight());
        user.setDiet(userBiologicalInfoModel.getDiet());
        user.setHemoglobinLevels(userBiologicalInfoModel.getHemoglobinLevels());
        // The auth and secret tokens are not taken from the response; they are copied from the
        // user held before the update so the stored session keeps them.
        user.setAuthToken(this.user.getAuthToken());
        user.setSecreteToken(this.user.getSecreteToken());

        // Read back from shared preferences after saving, so this.user is the stored copy that
        // setDataToFields will show.
        DonorApplication.getInstance().setCurrentUserToSharedPref(user);
        this.user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
    }

    /**
     * Hides the read-only views and the haemoglobin text and shows the edit fields, which already
     * hold values written by setDataToFields.
     */
    private void editProfile() {
        donorBirthDateTextView.setVisibility(View.GONE);
        donorAddressTextView.setVisibility(View.GONE);
        donorBloodGroupTextView.setVisibility(View.GONE);
        donorWeightTextView.setVisibility(View.GONE);
        haemoglobinTextView.setVisibility(View.GONE);

        donorBirthDateEditText.setVisibility(View.VISIBLE);
        donorAddressEditText.setVisibility(View.VISIBLE);
        donorBloodGroupEditText.setVisibility(View.VISIBLE);
        donorWeightEditText.setVisibility(View.VISIBLE);
        haemoglobinEditText.setVisibility(View.VISIBLE);
        haemoglobinText.setVisibility(View.GONE);

    }

    /**
     * Reverses editProfile and swaps the menu items back, then refills every view and the blood
     * group baseline from this.user and closes the progress dialog.
     */
    private void updateProfileView() {
        editItem.setVisible(true);
        checkItem.setVisible(false);
        donorBirthDateTextView.setVisibility(View.VISIBLE);
        donorAddressTextView.setVisibility(View.VISIBLE);
        donorBloodGroupTextView.setVisibility(View.VISIBLE);
        donorWeightTextView.setVisibility(View.VISIBLE);
        haemoglobinTextView.setVisibility(View.VISIBLE);

        donorBirthDateEditText.setVisibility(View.GONE);
        donorAddressEditText.setVisibility(View.GONE);
        donorBloodGroupEditText.setVisibility(View.GONE);
        donorWeightEditText.setVisibility(View.GONE);
        haemoglobinEditText.setVisibility(View.GONE);
        haemoglobinText.setVisibility(View.VISIBLE);
        setDataToFields();
        AppUtils.dismissProgressDialog();

    }

    private void setBirthDateDialog() {
        donorBirthDateEditText.setOnClickListener(this);
        // The picker opens on the date this dialog was built; setMaxDate below stops future dates
        // from being chosen.
        calendar = Calendar.getInstance();
        donorBirthDateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newCalendar = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it passes straight into set,
                // and dateFormatter prints the month one-based.
                newCalendar.set(year, monthOfYear, dayOfMonth);
                donorBirthDateEditText.setText(dateFormatter.format(newCalendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        donorBirthDateDialog.getDatePicker().setMaxDate(new Date().getTime());
    }

    /**
     * Returns whole years between the day-month-year text bd and now, taking one off when this
     * year's birthday has not yet come.
     */
    private int getAge(String bd) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Log.d("b", bd);
        Date dob = null;
        try {
            dob = sdf.parse(bd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dob);
        Calendar today = Calendar.getInstance();
        int curYear = today.get(Calendar.YEAR);
        int dobYear = cal.get(Calendar.YEAR);
        if (curYear - dobYear == 0) // same year: only log the month difference
        {
            int curMonth = today.get(Calendar.MONTH);
            int dobMonth = cal.get(Calendar.MONTH);
            int duration = curMonth - dobMonth;
            Log.d("duration:", "" + duration);
        }
        // Starts from the plain year difference; for example a difference of 18 with birth month
        // and current month equal, birth day 20 and current day 10, takes the second branch below
        // and gives 17.
        int age = curYear - dobYear;

        // birthday not reached yet this year
        if (today.get(Calendar.MONTH) < cal.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && today.get(Calendar.DATE) < cal.get(Calendar.DATE)) {
            age--;
        }
        return age;
    }

    @Override
    public void onClick(View v) {
        // Only the birth date field registers this fragment as its click listener; the check keeps
        // any other view from opening the date dialog.
        if (v == donorBirthDateEditText) {
            donorBirthDateDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the address field's click handler; RESULT_OK and non-null data
        // are both required before anything is read.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            if (DonorApplication.getInstance().getMapRequestFor().equalsIgnoreCase("bloodBankAddress")) {
                data.getStringExtra("name");
                String newAddress = data.getStringExtra("address");
                // A blank address keeps the previous one, so a place without an address does not
                // clear it. Leaving the map without a pick (no RESULT_OK) changes nothing.
                if(newAddress!=null&& !newAddress.trim().equalsIgnoreCase("") && !newAddress.equalsIgnoreCase(" ")){
                    address = newAddress.trim();
                    donorAddressEditText.setText(address);
                }else{
                    donorAddressEditText.setText(address);
                }

                // The map screen returns the coordinates as string extras, which are parsed here.
                Double lat = Double.parseDouble(data.getStringExtra("lat"));
                Double lng = Double.parseDouble(data.getStringExtra("lng"));
                Log.d("longitude", "longitude " + lat + "\t\t\t " + lng);
                // Both values must be nonzero to be taken; for example lat 12.5 with lng 0 is
                // ignored and the earlier coordinates stay.
                if ((lng != 0) && (lat != 0)) {
                    donorLat = lat;
                    donorLang = lng;
                }
            }
        }
    }



    /**
     * Maps a label to an id by case-insensitive comparison with string resources in the order A+,
     * A-, B+, B-, AB+, AB-, O+, O-, giving 1 to 8, or 0 when none match. It writes the
     * bloodGroupId field as well as returning it, so each call overwrites that field, including
     * the call that sets myOldBloodGroupId.
     */
    public int getBloodGroupId(String bloodGroupName) {

        bloodGroupId = 0;
        if (bloodGroupName.equalsIgnoreCase(getString(R.string.a_positive))) {
            bloodGroupId = 1;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.a_negative))) {
            bloodGroupId = 2;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.b_positive))) {
            bloodGroupId = 3;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.b_negative))) {
            bloodGroupId = 4;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.ab_positive))) {
            bloodGroupId = 5;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.ab_negative))) {
            bloodGroupId = 6;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.o_positive))) {
            bloodGroupId = 7;
        } else if (bloodGroupName.equalsIgnoreCase(getString(R.string.o_negative))) {
            bloodGroupId = 8;
        }

        return bloodGroupId;
    }

}
