/*
 * Shows one user's profile to an admin, loads that user's donation history into a list, and lets
 * the admin block the user. onCreate wires the views, reads the user from the launching Intent in
 * getDefaultData, fills the text fields, then posts the user id to the donation-history endpoint
 * if the network is up. The response is parsed on the listener callback into the shared
 * bloodRequestModels list that backs the RecyclerView adapter. Blocking runs from the button
 * through a confirmation dialog, then blockThisDonor, then sendStatus_To_Server, and ends in
 * onBlocked, which restyles the screen and raises an application-wide change flag.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.AddressModel;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.models.OtherPatientModel;
import com.zenrovia.donor.models.UserPojo;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Adapter.DonationDetailsRecyclerViewAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles both the back image and the block button, and tells them apart by comparing
 * view references.
 */
public class ShowDetailsOfActive_Users_ForAdmin extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView.LayoutManager layoutManager;
    TextView userNameTextView,mobileNumberTextView,bloodGroupTextView,birthDateTextView,addressTextView,emailIdTextView,requestStatusTextView,noHistoryTextView;
    ImageView backImageView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    Button blockDonorButton;
    /**
     * Rows shown by the adapter; the code changes this list in place and then calls
     * notifyDataSetChanged, instead of assigning a new list.
     */
    ArrayList<BloodRequestModel> bloodRequestModels = new ArrayList<>();
    /**
     * Placeholder until getDefaultData replaces it with the Intent extra; setDataToFields and both
     * server requests read getUserModel() from it.
     */
    UserPojo userPojo = new UserPojo();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details_of_active__users__for_admin);

        // The adapter is built on the still-empty field list, so later clear/add calls on that
        // list are what change the displayed rows.
        adapter = new DonationDetailsRecyclerViewAdapter(bloodRequestModels);

        recyclerView = (RecyclerView) findViewById(R.id.userRequestsRecyclerView);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        blockDonorButton = (Button) findViewById(R.id.blockDonorButton);
        blockDonorButton.setOnClickListener(this);


        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        mobileNumberTextView = (TextView) findViewById(R.id.mobileNumberTextView);
        bloodGroupTextView = (TextView) findViewById(R.id.bloodGroupTextView);
        birthDateTextView = (TextView) findViewById(R.id.birthDateTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        emailIdTextView = (TextView) findViewById(R.id.emailIdTextView);
        requestStatusTextView = (TextView) findViewById(R.id.requestStatusTextView);

        backImageView = (ImageView)  findViewById(R.id.backImageView);
        noHistoryTextView = (TextView)  findViewById(R.id.noHistoryTextView);
        backImageView.setOnClickListener(this);
        // getDefaultData must run before setDataToFields and the history request, because both
        // read userPojo.
        getDefaultData();
        adapter.notifyDataSetChanged();
        setDataToFields();

        // With no network only an error dialog is shown, so the list stays empty and
        // noHistoryTextView stays in its layout state.
        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {

            getDonationHistoryFormServer();
        } else {

            AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(),
                    getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }

        ((DonationDetailsRecyclerViewAdapter) adapter).setOnItemClickListener(new DonationDetailsRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.d("Clicked", "clicked ");

            }
        });


    }

    /**
     * Copies profile fields from the user and biological-info models into the text views; only the
     * date of birth is reformatted, and the account status is shown as the server sent it.
     */
    private void setDataToFields() {
        userNameTextView.setText(userPojo.getUserModel().getName());
        mobileNumberTextView.setText(userPojo.getUserModel().getMobileNumber());
        bloodGroupTextView.setText(userPojo.getUserBiologicalInfoModel().getBloodGroup());
        String birthDateString = AppUtils.convertStringToDateFormat(userPojo.getUserBiologicalInfoModel().getDob());
        birthDateTextView.setText(birthDateString);
        addressTextView.setText(userPojo.getUserModel().getAddressLine());
        emailIdTextView.setText(userPojo.getUserModel().getEmailId());
        requestStatusTextView.setText(userPojo.getUserModel().getAccountStatus());


    }

    /**
     * Posts a DonorRecipientTransactionModel carrying only this user's id as the donor id, on the
     * shared thread pool; the progress dialog opened here is dismissed at the end of
     * onRequestFinished.
     */
    private void getDonationHistoryFormServer() {
        AppUtils.showProgressDialog(ShowDetailsOfActive_Users_ForAdmin.this, getResources().getString(R.string.loading));
        DonorRecipientTransactionModel model = new DonorRecipientTransactionModel();
        model.setDonorId(userPojo.getUserModel().getUserId());
        String jsonData = model.getDataInJson();
        Log.d("data", jsonData);
        PostService postService = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                // The success marker string resource is removed first so that the remaining text
                // can be parsed as a JSON object.
                response = response.replace(ShowDetailsOfActive_Users_ForAdmin.this.getString(R.string.success_response), "");
                UserResponse userResponse = new UserResponse();
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Clearing happens only after the body parsed as JSON; if
                    // "donationHistoryList" is then missing, getJSONArray throws, the catch below
                    // runs and the list stays empty.
                    bloodRequestModels.clear();
                    adapter.notifyDataSetChanged();

                    List<BloodRequestModel> list = gson.fromJson(jsonObject.getJSONArray("donationHistoryList").toString(), new TypeToken<ArrayList<BloodRequestModel>>() {
                    }.getType());

                    Log.v("bloodRequestModels", "bloodRequestModels=====" + list.size());


                    // An empty history only makes the "no history" text visible; no path in this
                    // method hides it again.
                    if (list.size() == 0) {
                        noHistoryTextView.setVisibility(View.VISIBLE);
                    }


                    // Each parsed item is flagged with setForMyRequest(true) before it reaches the
                    // adapter list.
                    BloodRequestModel bloodRequestModel[] = new BloodRequestModel[list.size()];

                    for (int i = 0; i < list.size(); i++) {

                        bloodRequestModel[i] = list.get(i);
                        bloodRequestModel[i].setForMyRequest(true);

                    }

                    // The list was cleared above, so inserting at index i always appends; for
                    // three items the inserts go to 0, 1 and 2 and keep server order, with a
                    // refresh after each one.
                    for (int i = 0; i < bloodRequestModel.length; i++) {
                        BloodRequestModel item = bloodRequestModel[i];
                        bloodRequestModels.add(i, item);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached whether or not parsing succeeded, because the JSONException is caught
                // above.
                AppUtils.dismissProgressDialog();
            }


            @Override
            public void onNetworkError(String response) {
                AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(String response) {
                AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {
                // Only these two authorization messages go to the application's authorization
                // handler; any other unauthorized reply gets the generic network dialog.
                if (response.contains("needs Authorization") || response.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(ShowDetailsOfActive_Users_ForAdmin.this);
                } else {
                    AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }


            }

            @Override
            public void onURL_Invalid(String response) {
                AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }


        }, AppUrls.getInstance().getDONATION_HISTORY_LIST(), getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * The launching Intent must carry the user as a Parcelable under this key; getParcelableExtra
     * returns null when the extra is absent, and setDataToFields would then fail on
     * getUserModel().
     */
    public void getDefaultData() {

        userPojo = getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
    }


    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            finish();
        } else if (v == blockDonorButton) {
            blockDonorButtonClicked();
        }
    }

    /**
     * Asks for confirmation in a dialog that setCancelable(false) keeps open until a button is
     * chosen; only YES sends the block request, and NO just cancels the dialog.
     */
    private void blockDonorButtonClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to block this Donor ? ")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        blockThisDonor();


                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Checks the network, then builds {"accountStatus":"blocked","userId":...}; on a new
     * JSONObject, accumulate stores each key as a plain value.
     */
    private void blockThisDonor() {

        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            AppUtils.showProgressDialog(ShowDetailsOfActive_Users_ForAdmin.this, getResources().getString(R.string.loading));


            JSONObject jsonObject = new JSONObject();
            try {

                // Any exception while building or sending is only printed, so the progress dialog
                // shown above stays open on that path.
                jsonObject.accumulate("accountStatus", "blocked");
                jsonObject.accumulate("userId", userPojo.getUserModel().getUserId());

                String json = jsonObject.toString();
                sendStatus_To_Server(json);
            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {

            AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }
    }

    /**
     * Posts the status change to the registration approval endpoint and reacts only to the
     * approval_status field of the reply.
     */
    private void sendStatus_To_Server(String json) {


        PostService postService = new PostService(json, new NetWorkServiceListener() {

            @Override
            public void onRequestFinished(String response) {

                Log.d("AccountStatus", "AccountStatus " + response);
                // The "RESPONSE : SUCCESS" prefix is removed only when present, so a reply without
                // it is parsed as is.
                if (response.contains("RESPONSE : SUCCESS")) {

                    response = response.replace("RESPONSE : SUCCESS", "");
                }
                // Starts empty so that a reply that cannot be parsed, or that lacks
                // approval_status, leaves it "" and the UI unchanged.
                String status_response ="";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status_response = jsonObject.getString("approval_status");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                AppUtils.dismissProgressDialog();
                // The comparison ignores case, so "BLOCKED" and "blocked" both count; any other
                // status only closes the progress dialog.
                if (status_response.equalsIgnoreCase("blocked")) {
                    onBlocked();
                }




            }



            @Override
            public void onNetworkError(String response) {
                AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(String response) {

                AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {
                if (response.contains("needs Authorization") || response.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(ShowDetailsOfActive_Users_ForAdmin.this);
                } else {
                    AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }

            }

            @Override
            public void onURL_Invalid(String response) {
                AppUtils.showAlertDialog(ShowDetailsOfActive_Users_ForAdmin.this, getApplicationContext(), "", ShowDetailsOfActive_Users_ForAdmin.this.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }


        }, AppUrls.getInstance().getREGISTRATION_REQUEST_APPROVAL_API(), getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(postService);


    }

    /**
     * Disables the block button so the request cannot be sent again, marks the status in red, and
     * sets DonorApplication's change flag to true.
     */
    private void onBlocked() {
        blockDonorButton.setBackgroundColor(Color.DKGRAY);
        blockDonorButton.setTextColor(Color.WHITE);
        blockDonorButton.setText("BLOCKED");
        blockDonorButton.setEnabled(false);
        requestStatusTextView.setText("BLOCKED");
        requestStatusTextView.setTextColor(Color.RED);

        DonorApplication.getInstance().change = true;
    }


    /**
     * Clears the list and adds two identical sample requests, each with patient "Alex", type
     * "SELF" and a sample lab address, refreshing after every add, then closes the progress
     * dialog; timeDelay is not read in the body.
     */
    private void getDummyData(long timeDelay) {
        bloodRequestModels.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < 2; i++) {

            BloodRequestModel bloodRequestModel = new BloodRequestModel();
            bloodRequestModel.setPatientName("Alex");
            OtherPatientModel otherPatientModel = new OtherPatientModel();
            otherPatientModel.setRequestForType("SELF");
            bloodRequestModel.setOtherPatientModel(otherPatientModel);

            AddressModel addressModel = new AddressModel();
            addressModel.setAddressString("Sample Lab, Sample City.");
            bloodRequestModel.setAddressModel(addressModel);

            bloodRequestModels.add(bloodRequestModel);
            adapter.notifyDataSetChanged();
        }
        AppUtils.dismissProgressDialog();


    }
}
