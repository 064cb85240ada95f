/*
 * Collects a blood request for the signed-in user or for another patient, checks it, and posts it
 * as JSON to the server. onViewCreated finds the views, fills the self fields from the stored
 * user, and builds the date and time dialogs that the click listeners later show. Field values
 * live in instance fields that getSelectedData refreshes from the views on each submit.
 * onSubmitRequestClick then validates them and calls sendBloodRequest only when every check passes
 * and the network is up. A map screen started for result supplies the blood bank address and its
 * coordinates through onActivityResult.
 */
package com.zenrovia.donor.ui.Fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.NeedBloodReqModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.MapsTempActivity;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener, so the radio buttons, the time fields, the birth date field and
 * the submit button all go through onClick(View).
 */
public class RaiseRequestForBlood extends Fragment implements View.OnClickListener {

    /**
     * Views looked up in onViewCreated; every method below assumes that has already run.
     */
    EditText nameEditText, birthDateEditText, telephoneEditText,
            bloodUnitsEditText, reasonEditText, bloodGroupEditText, whenNeededEditText,
            addressEditText, pinCodeEditText, fromEditText, toEditText, otherPatientBloodGroupEditText, etOtherPatientBirthDate,
            etOtherPatientName, etOtherPatientRelation, etOtherPatientAddress, attentiveMobileEditText, etOtherPatientMobile;
    RadioButton rdSelf, rdForOther, rdPlateletes, rdWholeBlood;
    RadioGroup radioGroupRequestedFor, radioGroupYouNeeded, radioGroupDiet;
    TextView tvYouNeeded, tvRequestedFor;
    RelativeLayout patientDetailsRelativeLayout;
    LinearLayout afterOtherPatientLayout, selfLayout;
    TextInputLayout attentiveMobileTextInputLayout;
    ValidationRules validationRules;
    Button btnSubmitBloodRequest;
    /**
     * One id shared by the self blood group, the self picker and the other-patient picker:
     * whichever wrote last is what gets validated and sent, with 0 meaning none chosen.
     */
    int bloodGroupId;
    Calendar calendar, time;
    DatePickerDialog birthDateDialog, otherPatientBirthDialog, whenNeededDateDialog;
    TimePickerDialog fromTimingDialog, toTimingDialog, donation_Timing;
    SimpleDateFormat dateFormatter;
    /**
     * Form snapshot written by getSelectedData and the dialogs; requestedForType switches between
     * "SELF" and "OTHER", and bloodDonationType between "WHOLEBLOOD" and "PLATELETS".
     */
    String whenNeeded, pinCode = "", telephone = "", fromTime = "", toTime = "", unitsOfBlood, addressOfBloodBank,
            name, birthDate, country, state, city, attentiveMobile = "", bloodDonationType = "", reason = "", requestedForType = "SELF", otherPatientName = "",
            otherPatientRelation = "", otherPatientBirthDate = "", otherPatientAddress = "", otherPatientMobile = "", diet = "";
    /**
     * Milliseconds since midnight from setTiming, left at 0 until the matching time dialog is
     * confirmed.
     */
    float fromTiming, toTiming, whenNeed_timing;
    int bloodUnits;
    /**
     * Self coordinates come from the application object at submit time and bank coordinates from
     * the map result; the other-patient pair is written only when the map request key reads
     * otherPatientAddress.
     */
    double selfLat, selfLong, otherLat, otherLong, bankLat, bankLong;
    User user;
    /**
     * Order matters: the dialog's clicked index selects the entry by position, so index 0 is "A
     * +ve" and index 7 is "O -ve".
     */
    private String[] bloodGroup = {"A +ve", "A -ve", "B +ve", "B -ve", "AB +ve", "AB -ve", "O +ve", "O -ve"};
    /**
     * Indexes 0, 1 and 2 map to today, tomorrow and the date picker in the when-needed dialog.
     */
    final String[] dates = new String[]{"Today", "Tomorrow", "Pick other date"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_raise_blood_request, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the request screen as open; onResume sets it again and a successful submit clears
        // it.
        DonorApplication.getInstance().IS_REQUEST_OPEN = true;

        nameEditText = (EditText) view.findViewById(R.id.etNameOfPatient);
        birthDateEditText = (EditText) view.findViewById(R.id.etDOB);
        bloodGroupEditText = (EditText) view.findViewById(R.id.patientBloodGroupEditText);
        otherPatientBloodGroupEditText = (EditText) view.findViewById(R.id.otherPatientBloodGroupEditText);
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();

        attentiveMobileTextInputLayout = (TextInputLayout) view.findViewById(R.id.attentiveMobileTextInputLayout);
        tvYouNeeded = (TextView) view.findViewById(R.id.tvYouNeeded);
        // One adapter backs both blood group pickers, so both list the same eight entries.
        final ArrayAdapter spinner_bloodGroups = new ArrayAdapter<String>((DashboardActivity) getActivity(), R.layout.support_simple_spinner_dropdown_item, bloodGroup);

        // With no input type the keyboard stays away, so a tap only opens the picker dialog.
        bloodGroupEditText.setInputType(InputType.TYPE_NULL);
        bloodGroupId = 0;
        bloodGroupEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder((DashboardActivity) getActivity());
                builder.setTitle(getString(R.string.select_blood_group));
                builder.setAdapter(spinner_bloodGroups, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bloodGroupEditText.setText(bloodGroup[which].toString());
                        // Keeps the numeric id in step with the text, for example index 0 gives "A
                        // +ve" and id 1 when the a_positive resource has that text.
                        bloodGroupId = getBloodGroupId(bloodGroup[which].toString());

                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        otherPatientBloodGroupEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder((DashboardActivity) getActivity());
                builder.setTitle(getString(R.string.select_blood_group));
                builder.setAdapter(spinner_bloodGroups, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        otherPatientBloodGroupEditText.setText(bloodGroup[which].toString());
                        // Writes the same bloodGroupId as the self picker, so choosing a group for
                        // another patient replaces the id that was derived from the user's own
                        // group.
                        bloodGroupId = getBloodGroupId(bloodGroup[which].toString());
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        btnSubmitBloodRequest = (Button) view.findViewById(R.id.btnSubmitBloodRequest);
        btnSubmitBloodRequest.setOnClickListener(this);
        tvRequestedFor = (TextView) view.findViewById(R.id.tvRequestedFor);
        afterOtherPatientLayout = (LinearLayout) view.findViewById(R.id.afterOtherPatientLayout);
        radioGroupYouNeeded = (RadioGroup) view.findViewById(R.id.radioGroupYouNeeded);
        RadioButton rbWholeBlood = (RadioButton) radioGroupYouNeeded.findViewById(R.id.rdWholeBlood);
        // Whole blood is the default type, which matches the value set a few lines below.
        rbWholeBlood.setChecked(true);
        rdPlateletes = (RadioButton) view.findViewById(R.id.rdPlateletes);
        rdPlateletes.setOnClickListener(this);
        rdWholeBlood = (RadioButton) view.findViewById(R.id.rdWholeBlood);
        rdWholeBlood.setOnClickListener(this);
        bloodDonationType = "WHOLEBLOOD";
        radioGroupRequestedFor = (RadioGroup) view.findViewById(R.id.radioGroupRequestedFor);
        RadioButton rbSelf = (RadioButton) radioGroupRequestedFor.findViewById(R.id.rdSelf);
        // Self is the default recipient, so the other-patient block starts hidden.
        rbSelf.setChecked(true);
        requestedForType = "SELF";
        rdSelf = (RadioButton) view.findViewById(R.id.rdSelf);
        rdSelf.setOnClickListener(this);
        rdForOther = (RadioButton) view.findViewById(R.id.rdForOther);
        rdForOther.setOnClickListener(this);

        patientDetailsRelativeLayout = (RelativeLayout) view.findViewById(R.id.patientDetailsRelativeLayout);
        patientDetailsRelativeLayout.setVisibility(View.GONE);
        etOtherPatientName = (EditText) view.findViewById(R.id.etOtherPatientName);
        etOtherPatientName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the whole text is a single space it is wiped, so the name cannot begin with
                // a space; the nested change to "" does not match again, so there is no loop.
                if (etOtherPatientName.getText().toString().equalsIgnoreCase(" ")) {
                    etOtherPatientName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etOtherPatientRelation = (EditText) view.findViewById(R.id.etOtherPatientRelation);
        etOtherPatientRelation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the patient name: a lone leading space is cleared.
                if (etOtherPatientRelation.getText().toString().equalsIgnoreCase(" ")) {
                    etOtherPatientRelation.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        selfLayout = (LinearLayout) view.findViewById(R.id.selfLayout);
        // Diet starts empty and is set at submit time from whichever diet button is checked.
        diet = "";
        radioGroupDiet = (RadioGroup) view.findViewById(R.id.radioGroupPatientDiet);
        RadioButton rbVeg = (RadioButton) radioGroupDiet.findViewById(R.id.rdVeg);
        rbVeg.setChecked(true);
        bloodUnitsEditText = (EditText) view.findViewById(R.id.etBloodUnits);
        reasonEditText = (EditText) view.findViewById(R.id.etReason);
        whenNeededEditText = (EditText) view.findViewById(R.id.etWhenNeeded);
        final ArrayAdapter spinner_bloodDates = new ArrayAdapter<String>((DashboardActivity) getActivity(), R.layout.support_simple_spinner_dropdown_item, dates);

        whenNeededEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder((DashboardActivity) getActivity());
                builder.setTitle(getString(R.string.select_date_of_blood_need));
                builder.setAdapter(spinner_bloodDates, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Today and tomorrow are formatted at once and go straight on to the time
                        // dialog; the third choice opens the date picker, whose own listener then
                        // shows the time dialog.
                        if (which == 0) {
                            whenNeededEditText.setText(dateFormatter.format(new Date().getTime()));
                            whenNeeded = dateFormatter.format(new Date().getTime());
                            donation_Timing.show();
                        } else if (which == 1) {
                            Calendar c = Calendar.getInstance();
                            // Adding one day to today's calendar, so a tap on the 31st of December
                            // gives the 1st of January of the next year.
                            c.add(Calendar.DAY_OF_YEAR, 1);
                            Date tomorrow = c.getTime();
                            whenNeededEditText.setText(dateFormatter.format(tomorrow));
                            whenNeeded = dateFormatter.format(tomorrow);
                            donation_Timing.show();
                        } else if (which == 2) {
                            whenNeededDateDialog.show();
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        addressEditText = (EditText) view.findViewById(R.id.etBloodBankAddress);
        addressEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key stored here is read back in onActivityResult to decide which address the
                // map result fills, and request code 2 must match that check.
                DonorApplication.getInstance().setMapRequestFor("bloodBankAddress");
                DonorApplication.getInstance().FOR_BANK = true;
                Intent intent = new Intent((DashboardActivity) getActivity(),
                        MapsTempActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        pinCodeEditText = (EditText) view.findViewById(R.id.etPinCode);
        pinCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is cleared, so the pin code cannot start with zero.
                if (pinCodeEditText.getText().toString().equalsIgnoreCase("0")) {
                    pinCodeEditText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        telephoneEditText = (EditText) view.findViewById(R.id.etTelephoneNumber);
        fromEditText = (EditText) view.findViewById(R.id.etFrom);
        toEditText = (EditText) view.findViewById(R.id.etTo);
        attentiveMobileEditText = (EditText) view.findViewById(R.id.etAttentiveMobile);
        validationRules = new ValidationRules();
        // Every date shown in the form uses day-month-year; the when-needed listener above uses
        // this formatter only on a click, which comes after this assignment.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy",
                Locale.US);
        // Both helpers must run before any tap because they build the dialogs that the click
        // handlers show and attach the listeners for the birth date and time fields.
        setDateFields();
        setTime();
        bloodDonationType = "WHOLEBLOOD";
        View v = radioGroupRequestedFor.findViewById(R.id.rdSelf);
        onSelfClick(v.getRootView());
        // The keyboard's Next action on the name closes the keyboard and moves on to the birth
        // date by simulating a click on it.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtils.hideKeyBoard(nameEditText);
                    birthDateEditText.performClick();
                    return true;
                }
                return false;
            }
        });
        // Next on the reason field likewise moves the user on to the when-needed date picker.
        reasonEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtils.hideKeyBoard(reasonEditText);
                    whenNeededEditText.performClick();
                    return true;
                }
                return false;
            }
        });
        // Self fields are filled from the stored user and locked, so a self request always carries
        // the account's name, birth date and blood group.
        nameEditText.setText(user.getName());
        nameEditText.setEnabled(false);
        birthDateEditText.setText(AppUtils.convertStringToDateFormat(user.getDob()));
        birthDateEditText.setEnabled(false);
        bloodGroupEditText.setText(user.getBloodGroup());
        bloodGroupEditText.setEnabled(false);
        // Gives bloodGroupId the user's own group at start, so a self request passes the blood
        // group check without using the picker.
        bloodGroupId = getBloodGroupId(user.getBloodGroup());
        // The visible-password variation keeps the text readable while typing.
        etOtherPatientRelation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * This returns 1 to 8 when the name matches a blood-group resource string, ignoring case, and 0
     * when nothing matches. It also writes the result into the bloodGroupId field.
     */
    public int getBloodGroupId(String bloodGroupName) {
        // The match is against string resources, not the bloodGroup array, so a picker entry
        // yields 1 to 8 only when the resource text equals it ignoring case.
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

    public void onBloodClick(View v) {
    }

    public void onPlateletsClick(View v) {
    }

    public void onSelfClick(View v) {
    }

    public void onOtherClick(View v) {
    }

    /**
     * Reads every form view into the instance fields; onSubmitRequestClick calls it first, so
     * validation and sending see what is on screen at the moment of the tap.
     */
    public void getSelectedData() {
        selfLat = DonorApplication.getInstance().getSelfLatitude();
        selfLong = DonorApplication.getInstance().getSelfLongitude();
        DonorApplication.getInstance().getUserIdFromSharedPref();
        name = nameEditText.getText().toString();
        birthDate = birthDateEditText.getText().toString();
        // For a self request the other-patient fields are blanked before being read, so the "0"
        // placeholders set by onClick are never submitted.
        if (requestedForType.equalsIgnoreCase("SELF")) {
            etOtherPatientName.setText("");
            etOtherPatientRelation.setText("");
        }
        otherPatientName = etOtherPatientName.getText().toString();
        // Trimming leaves only inner spaces, so a name of spaces alone becomes empty before the
        // name check.
        otherPatientName = otherPatientName.trim();
        otherPatientRelation = etOtherPatientRelation.getText().toString();
        // If neither diet button is checked, diet keeps its previous value.
        if (((RadioButton) radioGroupDiet.findViewById(R.id.rdVeg)).isChecked()) {
            diet = "vegetarian";
        } else if (((RadioButton) radioGroupDiet.findViewById(R.id.rdNonVeg)).isChecked()) {
            diet = "non-vegetarian";
        }
        unitsOfBlood = bloodUnitsEditText.getText().toString();
        reason = reasonEditText.getText().toString();
        addressOfBloodBank = addressEditText.getText().toString();
        pinCode = pinCodeEditText.getText().toString();
        telephone = telephoneEditText.getText().toString();
        fromTime = fromEditText.getText().toString();
        toTime = toEditText.getText().toString();
        attentiveMobile = attentiveMobileEditText.getText().toString();
    }

    /**
     * Returns 0 when the patient details are valid, 1 for an invalid patient name
     * and 2 for an invalid blood group.
     */
    public int isValidPatientDetails() {
        // Self requests skip this check, since the self fields come locked from the stored user.
        // For another patient the name is checked before the blood group: an empty name with id 0
        // returns 1, and a valid name with id 0 returns 2.
        if (requestedForType.equalsIgnoreCase("SELF")) {
            return 0;
        } else if ((validationRules.isValidName(otherPatientName))
                && (validationRules.isValidBloodGroup(bloodGroupId))) {
            return 0;
        } else {
            if (!(validationRules.isValidName(otherPatientName))) {
                return 1;
            } else if (!(validationRules.isValidBloodGroup(bloodGroupId))) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Refreshes the snapshot, parses the units, runs all checks, and then either sends the request
     * or shows a single alert for the first failing rule.
     */
    public void onSubmitRequestClick() {
        getSelectedData();
        // The leading "0" turns an empty field into 0 instead of parsing nothing, and "3" becomes
        // "03", which parses as 3.
        bloodUnits = Integer.parseInt("0" + unitsOfBlood);
        int patientDetailValue = isValidPatientDetails();
        // Every rule must hold before anything is sent; the unit rules depend on the donation
        // type, and the attentive mobile rule depends on the recipient type.
        if (((validationRules.isValidDate(birthDate))) && ((validationRules.isValidName(name)))
                && ((validationRules.isValidAddress(addressOfBloodBank)))
                && ((validationRules.isValidMobile_not_compulasory(telephone)))
                && ((validationRules.isValidBloodGroup(bloodGroupId)))
                && ((validationRules.isValidBloodUnits(bloodUnits, bloodDonationType)))
                && ((validationRules.isValidBloodLessThanMax(bloodUnits, bloodDonationType)))
                && ((validationRules.isValidMobile_attentive(attentiveMobile, requestedForType)))
                && ((validationRules.isValidDate(whenNeeded)))
                && ((validationRules.isValidPincode(pinCode)))
                && patientDetailValue == 0) {
            if (DonorApplication.getInstance().isNetworkAvailable(getContext())) {
                sendBloodRequest();
            } else {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(getActivity(), getContext(), getString(R.string.network_error),
                        getActivity().getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
        } else {
            // Any open progress dialog is closed before the alert appears.
            AppUtils.dismissProgressDialog();
            // The alerts follow their own order, which differs from the combined check above; the
            // first rule that fails picks the message, and the name message fires only for self
            // requests.
            if (!((validationRules.isValidName(name))) && requestedForType.equalsIgnoreCase("self")) {
                AppUtils.showAlert(getString(R.string.provide_name), (DashboardActivity) getActivity());
            } else if (patientDetailValue == 1) {
                AppUtils.showAlert(getString(R.string.provide_patient_name), (DashboardActivity) getActivity());
            } else if (patientDetailValue == 2) {
                AppUtils.showAlert(getString(R.string.provide_blood_group), (DashboardActivity) getActivity());
            } else if (!validationRules.isValidDate(birthDate)) {
                AppUtils.showAlert(getString(R.string.provide_birthdate), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidBloodGroup(bloodGroupId)))) {
                AppUtils.showAlert(getString(R.string.provide_blood_group), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidBloodUnits(bloodUnits, bloodDonationType)))) {
                AppUtils.showAlert(getString(R.string.provide_no_of_units_required), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidBloodLessThanMax(bloodUnits, bloodDonationType)))) {
                AppUtils.showAlert(getString(R.string.bloods_units_maximum), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidDate(whenNeeded)))) {
                AppUtils.showAlert(getString(R.string.provide_needed_before), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidAddress(addressOfBloodBank)))) {
                AppUtils.showAlert(getString(R.string.provide_bank_address), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidPincode(pinCode)))) {
                AppUtils.showAlert(getString(R.string.provide_valid_pincode), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidMobile_not_compulasory(telephone)))) {
                AppUtils.showAlert(getString(R.string.provide_valid_contact_num), (DashboardActivity) getActivity());
            } else if (!((validationRules.isValidMobile_attentive(attentiveMobile, requestedForType)))) {
                AppUtils.showAlert(getString(R.string.provide_valid_mobile_num), (DashboardActivity) getActivity());
            }
        }
    }

    /**
     * Builds the birth date picker capped at today and the when-needed picker that starts one day
     * ahead; both open on today's date.
     */
    private void setDateFields() {
        birthDateEditText.setOnClickListener(this);
        calendar = Calendar.getInstance();
        birthDateDialog = new DatePickerDialog((DashboardActivity) getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The birth date picker only updates the text; birthDate is read from the
                        // field at submit time.
                        birthDateEditText.setText(dateFormatter.format(newDate.getTime()));

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        birthDateDialog.getDatePicker().setMaxDate(new Date().getTime());

        whenNeededDateDialog = new DatePickerDialog((DashboardActivity) getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        whenNeededEditText.setText(dateFormatter.format(newDate.getTime()));
                        // Stores the same text in whenNeeded, because later the field also gets
                        // the chosen time appended and cannot be validated as a plain date.
                        whenNeeded = dateFormatter.format(newDate.getTime());
                        donation_Timing.show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // earliest selectable date is one day from now
        whenNeededDateDialog.getDatePicker().setMinDate(new Date().getTime() + (1000 * 60 * 60 * 24));
    }

    /**
     * Builds three 24-hour time dialogs set to the time when this runs. Each formats its result as
     * hh:mmAM or hh:mmPM and stores setTiming's value in its own field.
     */
    private void setTime() {
        // Turning off text input makes the from and to fields open their time dialogs instead of a
        // keyboard.
        fromEditText.setInputType(InputType.TYPE_NULL);
        toEditText.setInputType(InputType.TYPE_NULL);

        fromEditText.setOnClickListener(this);
        toEditText.setOnClickListener(this);

        time = Calendar.getInstance();
        int hr = time.get(Calendar.HOUR_OF_DAY);
        int min = time.get(Calendar.MINUTE);

        fromTimingDialog = new TimePickerDialog((DashboardActivity) getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    String zone = "";
                    int isPm;

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        int displayHour = hour % 12 == 0 ? 12 : hour % 12;
                        // The dialog runs in 24-hour mode, so the hour is shown on a 12-hour clock.
                        // For example, 15:05 shows "03:05PM", 12:30 "12:30PM", 0:10 "12:10AM" and
                        // 9:07 "09:07AM". setTiming still receives the 24-hour hour.
                        if (hour >= 12) {
                            zone = "PM";
                            isPm = 1;
                        } else {
                            zone = "AM";
                            isPm = 0;
                        }

                        String hour_txt = "" + displayHour;
                        String min_txt = "" + minute;
                        if (displayHour < 10) {
                            hour_txt = "0" + displayHour;
                        }
                        if (minute < 10) {
                            min_txt = "0" + minute;
                        }
                        fromEditText.setText(hour_txt + ":" + min_txt + zone);
                        fromTiming = setTiming(hour, minute);
                    }
                }, hr, min, true);

        toTimingDialog = new TimePickerDialog((DashboardActivity) getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    String zone = "";
                    int isPm;

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        int displayHour = hour % 12 == 0 ? 12 : hour % 12;
                        if (hour >= 12) {
                            zone = "PM";
                            isPm = 1;
                        } else {
                            zone = "AM";
                            isPm = 0;
                        }

                        String hour_txt = "" + displayHour;
                        String min_txt = "" + minute;
                        if (displayHour < 10) {
                            hour_txt = "0" + displayHour;
                        }
                        if (minute < 10) {
                            min_txt = "0" + minute;
                        }
                        toEditText.setText(hour_txt + ":" + min_txt + zone);
                        // The end time is stored apart from the start time; nothing here checks
                        // that it comes after the start.
                        toTiming = setTiming(hour, minute);
                    }
                }, hr, min, true);

        donation_Timing = new TimePickerDialog((DashboardActivity) getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    String zone = "";
                    int isPm;

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        int displayHour = hour % 12 == 0 ? 12 : hour % 12;
                        if (hour >= 12) {
                            zone = "PM";
                            isPm = 1;
                        } else {
                            zone = "AM";
                            isPm = 0;
                        }

                        String hour_txt = "" + displayHour;
                        String min_txt = "" + minute;
                        if (displayHour < 10) {
                            hour_txt = "0" + displayHour;
                        }
                        if (minute < 10) {
                            min_txt = "0" + minute;
                        }
                        // The time is appended after the date, for example "05-03-2024\t 04:30PM";
                        // picking again starts over, because the date branch first replaces the
                        // text with setText.
                        whenNeededEditText.append("\t " + hour_txt + ":" + min_txt + zone);
                        whenNeed_timing = setTiming(hour, minute);
                    }
                }, hr, min, true);
    }

    // time of day in milliseconds since midnight
    public float setTiming(int hour, int minute) {
        // For example 9:30 gives 3600000 × 9 + 60000 × 30 = 34,200,000.
        long t = (3600000 * hour + 60000 * minute);
        return t;
    }

    public void onClick() {
        birthDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                birthDateDialog.show();
            }
        });

        fromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromTimingDialog.show();
            }
        });
        toEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toTimingDialog.show();
            }
        });
    }

    /**
     * Shows a progress dialog, converts the dates, builds the request model and queues a POST on
     * the application's thread pool; the listener callbacks handle every outcome.
     */
    private void sendBloodRequest() {
        AppUtils.showProgressDialog(getContext(), getResources().getString(R.string.loading));
        // From here on whenNeeded and birthDate hold the server-format strings, not the dd-MM-yyyy
        // text shown in the fields. whenNeeded is a local, so the field keeps the picked date for
        // a second submit after a failed one.
        String whenNeeded = AppUtils.getDateInServerFormat(this.whenNeeded);
        // birthDate itself is overwritten, but the next submit reads it again from the field
        // through getSelectedData.
        birthDate = AppUtils.getDateInServerFormat(birthDate);
        // A number shorter than five characters, or a null one, is sent as empty.
        if (attentiveMobile == null || attentiveMobile.length() < 5) {
            attentiveMobile = "";
        }
        String userMobileNumber = user.getMobileNumber();
        try {
            // reason is URL-encoded in place; the next submit restores the raw text from the
            // field.
            reason = URLEncoder.encode(reason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d("Mobile Num : ", "Mobile Num : " + attentiveMobile);
        // Every field, coordinate and timing is passed in one call, with unset coordinates and
        // timings going as 0.
        NeedBloodReqModel model = new NeedBloodReqModel(whenNeed_timing, bloodGroupId, bloodDonationType, requestedForType,
                otherPatientName, otherPatientRelation, otherPatientBirthDate, otherPatientAddress, attentiveMobile, diet, reason,
                whenNeeded, name, birthDate, addressOfBloodBank, city, state, country, pinCode, telephone, userMobileNumber,
                fromTiming, toTiming, bloodUnits, selfLat, selfLong, otherLat, otherLong, bankLat, bankLong);
        String requestJson = model.getBloodRequestJson();
        Log.d("JSON:", requestJson);

        NetWorkServiceListener serviceListener = new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String requestResult) {
                AppUtils.dismissProgressDialog();
                // Success is recognised only by this exact text in the response, then the screen
                // is replaced with the request history and the open flag is cleared.
                if (requestResult.contains("Blood donation requested created successfully.")) {

                    FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, new BloodRequestHistoryFragment());
                    fragmentTransaction.commit();
                    DonorApplication.getInstance().showAlert = true;
                    DonorApplication.getInstance().IS_REQUEST_OPEN = false;

                }
                // The 30-day limit is also recognised by exact response text and shown as its own
                // alert.
                if (requestResult.contains("User cannnot raise a blood donation request within 30 days of last blood donation request .")) {
                    AppUtils.showAlert(getString(R.string.not_allowed_to_raise_request), getContext());
                }
            }

            @Override
            public void onNetworkError(String responseStr) {
                AppUtils.showAlert(getString(R.string.server_error), getContext());
            }

            @Override
            public void onRequestFailed(String responseStr) {
                AppUtils.showAlert(getString(R.string.unable_to_raise_request), getContext());
            }

            @Override
            public void onRequestBy_UnAuthorised(String responseStr) {
                // Only the two authorization texts go to the application's authorization handler;
                // any other unauthorised response shows a general network message.
                if (responseStr.contains("needs Authorization") || responseStr.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(getActivity());
                } else
                    AppUtils.showAlert(getString(R.string.network_error_message), getContext());
            }

            @Override
            public void onURL_Invalid(String responseStr) {
                AppUtils.showAlert(getString(R.string.server_not_reachable), getContext());
            }
        };

        // The JSON body goes to the raise-request URL; the work runs on the shared pool and not on
        // the calling thread.
        PostService postService = new PostService(requestJson, serviceListener, AppUrls.getInstance().getRaisedBloodRequestUrl(), getContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the map launch from the address field; without data nothing is changed.
        if (requestCode == 2 && data != null) {
            // The stored map request key chooses which coordinates the result sets; the lat and
            // lng extras are parsed as double text.
            if (DonorApplication.getInstance().getMapRequestFor().equalsIgnoreCase("otherPatientAddress")) {
                data.getStringExtra("name");
                data.getStringExtra("address");
                otherLat = Double.parseDouble(data.getStringExtra("lat"));
                otherLong = Double.parseDouble(data.getStringExtra("lng"));
            }
            // For the blood bank, both the address text and its coordinates are taken from the map
            // result.
            if (DonorApplication.getInstance().getMapRequestFor().equalsIgnoreCase("bloodBankAddress")) {
                data.getStringExtra("name");
                String strLocation = data.getStringExtra("address");
                addressEditText.setText(strLocation);
                bankLat = Double.parseDouble(data.getStringExtra("lat"));
                bankLong = Double.parseDouble(data.getStringExtra("lng"));
            }
        }
    }

    /**
     * Restores the toolbar title and sets the open flag again each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_request_for_blood);
        DonorApplication.getInstance().IS_REQUEST_OPEN = true;
    }

    /**
     * Routes taps by comparing view identity with the stored fields, so a view must be assigned
     * before its tap can match.
     */
    @Override
    public void onClick(View v) {
        if (v == birthDateEditText) {
            birthDateDialog.show();
        } else if (v == fromEditText) {
            fromTimingDialog.show();
        } else if (v == toEditText) {
            toTimingDialog.show();
        } else if (v == rdPlateletes) {
            // Platelet requests fix the units field at "0" and lock it; submit parses that as 0
            // and leaves the unit rules to judge it under the PLATELETS type.
            bloodDonationType = "PLATELETS";
            bloodUnitsEditText.setText("0");
            bloodUnitsEditText.setEnabled(false);
        } else if (v == rdWholeBlood) {
            // Whole blood clears and unlocks the units field so the user must enter a number.
            bloodDonationType = "WHOLEBLOOD";
            bloodUnitsEditText.setText("");
            bloodUnitsEditText.setEnabled(true);
        } else if (v == rdSelf) {
            requestedForType = "SELF";

            // The animated layout change is used only on KitKat and later, where TransitionManager
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(selfLayout);
            }
            attentiveMobileTextInputLayout.setVisibility(View.GONE);
            patientDetailsRelativeLayout.setVisibility(View.GONE);

            // Switching back to self restores the user's name, birth date and group, and resets
            // the id from the stored group.
            nameEditText.setText(user.getName());
            birthDateEditText.setText(AppUtils.convertStringToDateFormat(user.getDob()));
            bloodGroupEditText.setText(user.getBloodGroup());
            bloodGroupId = getBloodGroupId(user.getBloodGroup());
            selfLayout.setVisibility(View.VISIBLE);
            // "0" placeholders are put in the hidden other-patient fields; getSelectedData blanks
            // them for self requests before reading.
            etOtherPatientName.setText("0");
            etOtherPatientRelation.setText("0");

        } else if (v == rdForOther) {
            requestedForType = "OTHER";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(patientDetailsRelativeLayout);
            }
            attentiveMobileTextInputLayout.setVisibility(View.VISIBLE);
            // The id is reset, so a request for another patient fails the blood group check until
            // a group is picked for that patient.
            bloodGroupId = 0;
            selfLayout.setVisibility(View.GONE);

            patientDetailsRelativeLayout.setVisibility(View.VISIBLE);
            etOtherPatientName.setText("");
            etOtherPatientRelation.setText("");
            // The other patient's group text is also cleared, so it stays in step with the reset
            // id.
            otherPatientBloodGroupEditText.setText("");

        } else if (v == btnSubmitBloodRequest) {
            onSubmitRequestClick();
        }
    }
}
