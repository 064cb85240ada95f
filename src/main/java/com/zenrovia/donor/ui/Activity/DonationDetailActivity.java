/*
 * Shows one donation record handed over in the launching intent and lets the donor answer whether
 * the donation took place. onCreate binds the views and loads the signed-in user, then reads the
 * parcelled history record and its nested request into the two model fields, then fills the screen
 * from them. The Yes and No buttons each open a confirmation dialog, and on approval, if a network
 * is available, post a status update on the application's shared thread pool. Both success
 * callbacks change the status label and hide the confirmation card; the Yes path also saves the
 * returned donation count on the cached user.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.DonorHistoryModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself so both answer buttons go through the single onClick
 * method, which tells them apart by reference.
 */
public class DonationDetailActivity extends Activity implements View.OnClickListener {

    TextView bloodGroupTextView,statusTextView,bloodBankNameTextView,bloodBankAddressTextView,bloodBankNoTextView,
    recipientNameTextView,donationDateTextView,donationConfirmTextView,reasonTextView;
    private Intent intent;
    /**
     * Both model fields are replaced in getDefaultData before any view reads them.
     */
    DonorHistoryModel donorHistoryModel  = new DonorHistoryModel();
    BloodRequestModel donationRequestModel = new BloodRequestModel();
    CardView confirmCardView;
    Button yesButton,noButton;
    /**
     * Loaded from shared preferences in onCreate; the Yes success callback changes its donation
     * count and writes it back.
     */
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_detail);
        donationConfirmTextView = findViewById(R.id.donationConfirmTextView);
        donationDateTextView = findViewById(R.id.donationDateTextView);
        recipientNameTextView = findViewById(R.id.recipientNameTextView);
        reasonTextView = findViewById(R.id.reasonTextView);
        bloodBankNameTextView = findViewById(R.id.bloodBankNameTextView);
        bloodBankAddressTextView = findViewById(R.id.bloodBankAddressTextView);
        bloodBankNoTextView =  findViewById(R.id.bloodBankNoTextView);
        bloodGroupTextView = findViewById(R.id.bloodGroupTextView);
        statusTextView = findViewById(R.id.statusTextView);
        confirmCardView = findViewById(R.id.confirmCardView);
        yesButton = findViewById(R.id.yesButton);
        noButton = findViewById(R.id.noButton);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();

        // Order matters: setDataToFields reads both models, so getDefaultData must fill them
        // first.
        getDefaultData();
        setDataToFields();
    }


    private void setDataToFields() {
        donationDateTextView.setText(AppUtils.convertLongToDateInString(donorHistoryModel.getCreatedAt()));
        // A SELF request shows the requesting patient's name; any other request type shows the
        // other patient's name instead.
        if (donationRequestModel.getOtherPatientModel().getRequestForType().equalsIgnoreCase("SELF")){
            recipientNameTextView.setText(donationRequestModel.getPatientName());
        }else {
            recipientNameTextView.setText(donationRequestModel.getOtherPatientModel().getOtherPatientName());
        }
        // The reason is sent URL-encoded; it is decoded as the request lists decode it.
        String reason = "";
        // A null message leaves the reason empty, and so does a decoding failure, since reason
        // keeps its empty value; for example "a+b%2C" decodes to "a b,".
        if (donationRequestModel.getMessage() != null) {
            try {
                reason = URLDecoder.decode(donationRequestModel.getMessage(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        reasonTextView.setText(reason);
        // The bank name is derived by AppUtils from the same address string that the next line
        // shows in full.
        bloodBankNameTextView.setText(AppUtils.getFirstNameFromString(donationRequestModel.getAddressModel().getAddressString()));
        bloodBankAddressTextView.setText(donationRequestModel.getAddressModel().getAddressString());
        bloodBankNoTextView.setText(donationRequestModel.getBloodBankTelephoneNo());
        bloodGroupTextView.setText(donationRequestModel.getBloodGroup());
        // A PENDING history shows its own status in yellow; any other history status shows the
        // request's status, not the history's, in green.
        if (donorHistoryModel.getStatus().equalsIgnoreCase("PENDING")){
            statusTextView.setText(donorHistoryModel.getStatus());
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.my_yellow));
        }else {
            statusTextView.setText(donationRequestModel.getStatus());
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.my_green));
        }

        // A fulfilled donation needs no answer, so the card is hidden; otherwise the recipient
        // name set above is appended to the prompt after a tab, with a question mark, so a name N
        // gives "...\tN?".
        if (donorHistoryModel.getStatus().equalsIgnoreCase("FULFILLED")){
            confirmCardView.setVisibility(View.GONE);
        }else {
        donationConfirmTextView.append("\t" +recipientNameTextView.getText().toString()+ "?");
        }

    }

    private void getDefaultData() {
        // The launching intent must carry the history record as a parcelable under this exact key.
        donorHistoryModel = getIntent().getParcelableExtra("com.zenrovia.donor.model.DonationHistoryObject.par");
        // The request details are nested inside the history record rather than passed separately.
        donationRequestModel = donorHistoryModel.getDonationRequestModel();
    }

    /**
     * Takes a View, so it overloads rather than overrides the no-argument back handler and only
     * runs when called as a click handler.
     */
    public void onBackPressed(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton){
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
            // Not cancelable, so the dialog closes only through YES or NO; the network is checked
            // when YES is tapped, not when the dialog opens.
            alertDialog.setMessage(R.string.confirm_donation_warning).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    if (DonorApplication.getInstance().isNetworkAvailable(DonationDetailActivity.this)){
                        requestConfirmedByDonor();
                    }else {
                        // Offline, an error dialog is shown and nothing is sent.
                        AppUtils.showAlertDialog(DonationDetailActivity.this,getApplicationContext(),"Network Error",getResources().getString(R.string.network_connection_error),AppConstants.CUSTOME_TITLE_DIALOG_ID);
                    }
                }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            alertDialog.create().show();

        }else if (v == noButton){
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
            // Same flow as the Yes branch, but approval sends the not-donated update instead.
            alertDialog.setMessage(R.string.confirm_not_donated).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    if (DonorApplication.getInstance().isNetworkAvailable(DonationDetailActivity.this)){
                        requestCanceledByDonor();
                    }else {
                        AppUtils.showAlertDialog(DonationDetailActivity.this,getApplicationContext(),"Network Error",getResources().getString(R.string.network_connection_error),AppConstants.CUSTOME_TITLE_DIALOG_ID);
                    }
                }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            alertDialog.create().show();
        }
    }

    /**
     * Builds a transaction for this donor and request with status FULFILLED, serializes it to JSON
     * and posts it to the donation-confirmed URL.
     */
    private void requestConfirmedByDonor() {
        AppUtils.showProgressDialog(this,getResources().getString(R.string.loading));
        DonorRecipientTransactionModel requestFulfilledModel = new DonorRecipientTransactionModel();
        requestFulfilledModel.setDonorId(donorHistoryModel.getDonorId());
        requestFulfilledModel.setDonationRequestId(donationRequestModel.getDonationRequestId());
        requestFulfilledModel.setStatus("FULFILLED");
        String jsonData = requestFulfilledModel.getDataInJson();

        final PostService postService = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {

                // Only a response containing this phrase changes the screen; any other finished
                // response leaves it as it was.
                if (result.contains("Request Fulfilled by Donor")) {
                    statusTextView.setText("FULFILLED");
                    statusTextView.setTextColor(ContextCompat.getColor(DonationDetailActivity.this, R.color.my_green));
                    confirmCardView.setVisibility(View.GONE);
                    // strip the status marker so the rest parses as JSON
                    if (result.contains("RESPONSE : SUCCESS")){
                        result = result.replace("RESPONSE : SUCCESS", "");
                    }
                    // For example "RESPONSE : SUCCESS{\"donation_count\":3}" becomes
                    // "{\"donation_count\":3}", and 3 is stored on the user; if parsing fails the
                    // trace is printed and the status change above still stands.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int donationCount = jsonObject.getInt("donation_count");
                        user.setDonationCount(donationCount);
                        // Persisted so later reads of the current user from shared preferences
                        // return the new count.
                        DonorApplication.getInstance().setCurrentUserToSharedPref(user);
                        Log.d("DonationCount"," activity DonationCount : "+DonorApplication.getInstance().getDonationCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNetworkError(String error) {
                // Network errors, failed requests and invalid URLs all show the same generic
                // network error dialog.
                AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(String result) {
                AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestBy_UnAuthorised(String result) {
                // Only these two phrases hand off to the application's authorization error
                // handling; any other unauthorized response gets the generic error dialog.
                if (result.contains("needs Authorization") || result.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(DonationDetailActivity.this);

                } else {
                    AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

                }
            }

            @Override
            public void onURL_Invalid(String result) {
                AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }
        }, AppUrls.getInstance().getDONATION_CONFIRMED_BY_DONOR(), getApplicationContext(), null, true);

        // Queued on the application's shared executor, so this method returns before any response
        // arrives.
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * Sends status PENDING for this donor and request, though the screen reports CANCELED once the
     * call finishes.
     */
    private void requestCanceledByDonor() {
        AppUtils.showProgressDialog(this,getResources().getString(R.string.loading));
        DonorRecipientTransactionModel requestCanceledModel = new DonorRecipientTransactionModel();
        requestCanceledModel.setDonorId(donorHistoryModel.getDonorId());
        requestCanceledModel.setDonationRequestId(donationRequestModel.getDonationRequestId());
        requestCanceledModel.setStatus("PENDING");
        String jsonData = requestCanceledModel.getDataInJson();

        final PostService postService = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                // Any finished response, whatever its content, marks the donation CANCELED in
                // yellow and hides the card.
                statusTextView.setText("CANCELED");
                statusTextView.setTextColor(ContextCompat.getColor(DonationDetailActivity.this, R.color.my_yellow));
                confirmCardView.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkError(String error) {
                AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(String result) {
                AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestBy_UnAuthorised(String result) {
                // Same authorization handling as in the confirm request.
                if (result.contains("needs Authorization") || result.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(DonationDetailActivity.this);

                } else {
                    AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

                }
            }

            @Override
            public void onURL_Invalid(String result) {
                AppUtils.showAlertDialog(DonationDetailActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }
        }, AppUrls.getInstance().getDONATION_REQUEST_CANCELED_BY_DONOR(), getApplicationContext(), null, true);

        DonorApplication.threadPoolExecutor.execute(postService);
    }


    }
