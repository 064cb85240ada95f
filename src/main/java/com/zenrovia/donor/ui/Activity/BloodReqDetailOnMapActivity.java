/*
 * Shows one blood request on a map together with either its details (when DonorApplication's
 * open-map mode is "ToDisplayRequestDetails") or the list of donors who responded, and posts
 * status changes for that request to the server. onCreate loads the request from the intent and
 * the donor list from DonorApplication, wires the views and asks for the map. onMapReady then
 * places a blood-bank marker and, outside the details mode, one marker per donor, all fitted into
 * shared bounds. Clicks and menu items lead to the accept, cancel-response, received, fulfilled
 * and cancel-request posts. Each post is built from a DonorRecipientTransactionModel, queued on
 * DonorApplication's thread pool, and answered through NetWorkServiceListener callbacks that
 * update buttons, the dataset and DonorApplication's shared status fields. The dataset list,
 * bloodRequestModel and the bounds builder are shared between these steps, so their setup in
 * onCreate must come before the map and click handlers use them.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.models.RespondedDonorModel;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Adapter.DonorListOnMapAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the GoogleApiClient callbacks, the click listener for its buttons, the
 * map-ready callback and a location listener. The connection and location callbacks have empty
 * bodies, so only the click and map paths carry behaviour.
 */
public class BloodReqDetailOnMapActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, OnMapReadyCallback,
        LocationListener {

    /**
     * Holds the request's own transaction model, taken from bloodRequestModel when accept or
     * cancel is clicked. setResultForAcceptRequestApi later posts this same object, so the
     * ACCEPTED status set in onClick must already be in place when that method runs.
     */
    DonorRecipientTransactionModel donorRecipientTransactionModel;
    TextView tvRespondedDonors, bloodBankNameTextView,
            patientNameTextView, patientMobileNumberTextView,
            bankTelephoneTextView, bloodBankAddressTextView, bloodGroupTextView,
            neededBeforeTextView, fromTextView, toTextView;
    Button showMapListButton, cancelRequestButton, acceptRequestButton,
            showDonorListButton, requestFulfulledButton, markAsReceivedButton;

    /**
     * Receives at most one geocoder result per donor in setAllMarkers. Each lookup overwrites the
     * previous one, and a failed lookup leaves the last value in place.
     */
    List<Address> addresses;
    CardView showListCardView, mapCardView,
            requestDetailsForDonorCardView, mapAndListShowCardView;
    FrameLayout mapFrameLayout;
    LinearLayout mapAndListOptionLayout, requestDetailsForDonorLayout, bankNumLayout, bankTimeLayout;

    /**
     * Built in onCreate before isGoogleServiceAvailable runs, which reads its connection state, so
     * the field is set by the time that check uses it.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Collects the blood-bank position in setMyMarkers and each donor position in setAllMarkers.
     * Since setMyMarkers always runs first, build() in setAllMarkers has at least one point even
     * when the donor list is empty.
     */
    LatLngBounds.Builder builder;
    /**
     * Keeps the bounds fit computed in setAllMarkers so that switching back to the map restores
     * that view.
     */
    CameraUpdate cameraUpdate;
    Geocoder geocoder;
    DonorListOnMapAdapter donorListOnMapAdapter;
    /**
     * Replaced in getDefaultData by DonorApplication's list, so this empty list only serves until
     * then. The adapter, the marker loop and the status callbacks all index into it by position.
     */
    ArrayList<RespondedDonorModel> dataset = new ArrayList<>();
    /**
     * Overwritten by the intent extra in getDefaultData before any getter is called on it.
     */
    BloodRequestModel bloodRequestModel = new BloodRequestModel();

    ImageView backImageView;
    TextView noRequestTextView;
    boolean isButtonClicked = false;

    private static final LatLngBounds myBounds = new LatLngBounds(
            new LatLng(0, 0),  // SW bounds
            new LatLng(0, 0));  // NE bounds
    private GoogleMap mGoogleMap;
    private LinearLayoutManager myLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private Marker marker;
    /**
     * Set only after the server confirms a cancel; from then on the menu item shows an alert
     * instead of posting again.
     */
    private boolean isCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The builder must exist before the map callback adds positions to it.
        builder = new LatLngBounds.Builder();
        // Built before the availability check because isGoogleServiceAvailable reads
        // mGoogleApiClient's connection state.
        buildGoogleApiClient();
        if (!isGoogleServiceAvailable()) {
        } else {
            // Only a SUCCESS result from Play services leads to this layout and to the map
            // request.
            setContentView(R.layout.map_blood_request_details_of_donorslist);

            Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);

            // Outside the request-details mode the toolbar becomes the action bar with an empty
            // title, giving the cancel-request menu item from onCreateOptionsMenu a bar to appear
            // in.
            if (!DonorApplication.getInstance().getOpenMapFor().equalsIgnoreCase("ToDisplayRequestDetails")) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle("");
            }
            initMap();

        }
        // Dismissed at the end of onCreate. Every step in between runs synchronously here, so the
        // dialog covers only the view setup and the data load, not the map.
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);

        mapAndListOptionLayout = (LinearLayout) findViewById(R.id.mapAndListOptionLayout);

        mapCardView = (CardView) findViewById(R.id.mapCardView);
        mapCardView.setVisibility(View.GONE);

        requestDetailsForDonorCardView = (CardView) findViewById(R.id.requestDetailsForDonorCardView);
        requestDetailsForDonorCardView.setVisibility(View.GONE);

        requestDetailsForDonorLayout = (LinearLayout) findViewById(R.id.requestDetailsForDonorLayout);
        requestDetailsForDonorLayout.setVisibility(View.GONE);

        isButtonClicked = false;

        // The fulfilled button is looked up before getDefaultData because getDefaultData may
        // enable it.
        requestFulfulledButton = (Button) findViewById(R.id.requestFulfulledButton);
        requestFulfulledButton.setOnClickListener(this);

        // Loads bloodRequestModel and dataset. The adapter below and the details setup read both,
        // so this call must stay ahead of them.
        getDefaultData();

        noRequestTextView = (TextView) findViewById(R.id.noRequestTextView);
        // An empty donor list shows the no-request text from the start; showDonorListButton
        // re-checks the size each time the list is shown.
        if (dataset.size() == 0) {
            noRequestTextView.setVisibility(View.VISIBLE);
        }

        tvRespondedDonors = (TextView) findViewById(R.id.tvRespondedDonors);
        // The adapter is constructed with the list object dataset points to at this moment,
        // together with the request's blood group.
        donorListOnMapAdapter = new DonorListOnMapAdapter(dataset, bloodRequestModel.getBloodGroup());

        showListCardView = (CardView) findViewById(R.id.showListCardView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        myLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(myLinearLayoutManager);
        mRecyclerView.setAdapter(donorListOnMapAdapter);

        mapAndListShowCardView = (CardView) findViewById(R.id.mapAndListShowCardView);
        showDonorListButton = (Button) findViewById(R.id.showDonorListButton);
        showDonorListButton.setOnClickListener(this);

        showMapListButton = (Button) findViewById(R.id.showMapListButton);
        showMapListButton.setOnClickListener(this);

        mapFrameLayout = (FrameLayout) findViewById(R.id.mapFrameLayout);

        markAsReceivedButton = (Button) findViewById(R.id.markAsReceivedButton);


        requestFulfulledButton = (Button) findViewById(R.id.requestFulfulledButton);
        requestFulfulledButton.setOnClickListener(this);

        bankNumLayout = (LinearLayout) findViewById(R.id.bankNumLayout);
        bankTimeLayout = (LinearLayout) findViewById(R.id.bankTimeLayout);

        // Both row buttons report through this listener. position indexes dataset, so dataset must
        // still match the adapter's rows when the click arrives.
        donorListOnMapAdapter.setOnItemClickListener(new DonorListOnMapAdapter.ClickListener() {

            @Override
            public void onItemClick(final int position, View v) {
                Log.i("Map ", " Clicked on Item " + position);
                RespondedDonorModel respondedDonorModel = new RespondedDonorModel();
                respondedDonorModel = dataset.get(position);
                if (v.getId() == R.id.donorCallButton) {
                    // ACTION_DIAL opens the dialer with the number filled in instead of placing
                    // the call, so no call permission is needed. A device without a dialer ends in
                    // the catch and sees an alert.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + dataset.get(position).getMobileNumber()));
                    Log.v("On click", "row clicked (call button)" + "-----------\t" + position);
                    try {
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException anfe) {
                        AppUtils.showAlert("Sorry, Cannot make a call. Please try later.", BloodReqDetailOnMapActivity.this);
                    }
                }

                if (v.getId() == R.id.markAsReceivedButton) {
                    Log.v("On click", "row clicked (Received button)" + "-----------\t");
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    // The received post starts only after the user confirms and a network is
                    // available; NO just closes the dialog.
                    builder.setMessage(R.string.confirm_blood_received)
                            .setCancelable(false)
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (DonorApplication.getInstance().isNetworkAvailable(BloodReqDetailOnMapActivity.this)) {
                                        markThisRequestAsReceivedByThisDonor(position);
                                    } else {
                                        AppUtils.showAlertDialog(
                                                BloodReqDetailOnMapActivity.this,
                                                getApplicationContext(),
                                                "Network Error", getResources().getString(
                                                        R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                                    }
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();
                }

            }
        });


        // Request-details mode: the map/list switch is hidden, the map shows at once, and the
        // details card with accept and cancel buttons is filled in. These view lookups happen only
        // in this mode, so the detail text views and both buttons stay null otherwise.
        if (DonorApplication.getInstance().getOpenMapFor().equalsIgnoreCase("ToDisplayRequestDetails")) {
            mapAndListShowCardView.setVisibility(View.GONE);

            mapCardView.setVisibility(View.VISIBLE);

            mapFrameLayout.setVisibility(View.VISIBLE);

            patientNameTextView = (TextView) findViewById(R.id.patientNameTextView);
            patientMobileNumberTextView = (TextView) findViewById(R.id.patientMobileNumberTextView);
            bloodBankNameTextView = (TextView) findViewById(R.id.bloodBankNameTextView);
            bankTelephoneTextView = (TextView) findViewById(R.id.bankTelephoneTextView);
            bloodGroupTextView = (TextView) findViewById(R.id.bloodGroupTextView);
            neededBeforeTextView = (TextView) findViewById(R.id.neededBeforeTextView);
            fromTextView = (TextView) findViewById(R.id.fromTextView);
            toTextView = (TextView) findViewById(R.id.toTextView);
            bloodBankAddressTextView = (TextView) findViewById(R.id.bloodBankAddressTextView);

            requestDetailsForDonorCardView.setVisibility(View.VISIBLE);
            requestDetailsForDonorLayout.setVisibility(View.VISIBLE);

            tvRespondedDonors.setText("Request Details");

            acceptRequestButton = (Button) findViewById(R.id.acceptRequestButton);
            acceptRequestButton.setOnClickListener(this);
            cancelRequestButton = (Button) findViewById(R.id.cancelRequestButton);
            cancelRequestButton.setOnClickListener(this);

            // Needs the text views and both buttons found above, since it writes into all of them.
            setRequestDetailsData();

        }

        AppUtils.dismissProgressDialog();
    }

    /**
     * Posts FULFILLED for the whole request without naming a donor. On success only the donors
     * already marked RECEIVED stay in dataset and in DonorApplication's shared list.
     */
    private void markThisRequestAsFulfilledByThisDonor(int position) {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
        donorRecipientTransactionModel.setRequestedUserId(bloodRequestModel.getRequesterUserId());
        donorRecipientTransactionModel.setDonationRequestId(bloodRequestModel.getDonationRequestId());
        donorRecipientTransactionModel.setStatus("FULFILLED");
        // The local status changes before the post is sent; none of the failure callbacks below
        // change it back.
        bloodRequestModel.setStatus("FULFILLED");
        String jsonData = donorRecipientTransactionModel.getDataInJson();
        String url = AppUrls.getInstance().getREQUEST_FULFILLED_BY_RECEIPENT();
        PostService reqPostService = null;
        reqPostService = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String reply) {
                // The button is shown as a grey, disabled FULFILLED label, so it cannot be pressed
                // again from this screen.
                requestFulfulledButton.setVisibility(View.VISIBLE);
                requestFulfulledButton.setBackgroundColor(Color.DKGRAY);
                requestFulfulledButton.setTextColor(Color.WHITE);
                requestFulfulledButton.setText("FULFILLED");
                requestFulfulledButton.setEnabled(false);
                if (dataset.size() > 0) {
                    RespondedDonorModel respondedDonorModel = dataset.get(0);
                    RespondedDonorModel.setHide(true);
                }
                donorListOnMapAdapter.notifyDataSetChanged();
                // Sets DonorApplication's change flag, and further down status_my_request, so that
                // state held outside this activity carries the new FULFILLED status.
                DonorApplication.getInstance().change = true;

                DonorApplication.myRequest_dataSet.clear();
                // Example: statuses [RECEIVED, ACCEPTED, RECEIVED] keep index 0, remove index 1
                // and step i back, so the next pass reads the former index 2 at index 1. The
                // result is the two RECEIVED donors in both lists. A null entry fails the first
                // test and is kept and copied.
                for (int i = 0; i < dataset.size(); i++) {
                    if (dataset.get(i) != null
                            && !dataset.get(i).getStatus().equalsIgnoreCase("RECEIVED")) {
                        dataset.remove(i);
                        // the next element has shifted into index i
                        i--;
                    } else {
                        DonorApplication.myRequest_dataSet.add(dataset.get(i));
                    }
                }
                DonorApplication.status_my_request = "FULFILLED";
            }

            @Override
            public void onNetworkError(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this, getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this, getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String reply) {
                // Only these two reply texts send the user to the application's
                // authorization-error handling; any other unauthorised reply gets the generic
                // network message.
                if (reply.contains("needs Authorization") ||
                        reply.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(BloodReqDetailOnMapActivity.this);
                } else {
                    AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                            getApplicationContext(),
                            "", getResources().getString(R.string.network_error_message),
                            AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this, getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, url, getApplicationContext(), null, true);
        // Queued on DonorApplication's shared thread pool; nothing after this line waits for the
        // reply.
        DonorApplication.threadPoolExecutor.execute(reqPostService);
    }

    /**
     * Marks one responder, chosen by row position, as RECEIVED. position is captured for the
     * callback, so the status lands on whichever donor sits at that index when the reply arrives.
     */
    private void markThisRequestAsReceivedByThisDonor(final int position) {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
        // Unlike the fulfilled post, this one names the donor, taken from the clicked row.
        donorRecipientTransactionModel.setDonorId(dataset.get(position).getDonorId());
        donorRecipientTransactionModel.setRequestedUserId(bloodRequestModel.getRequesterUserId());
        donorRecipientTransactionModel.setDonationRequestId(bloodRequestModel.getDonationRequestId());
        donorRecipientTransactionModel.setStatus("RECEIVED");
        donorRecipientTransactionModel.setCreatedAt(12L);
        // Like the fulfilled post, the request's local status is changed before any reply.
        bloodRequestModel.setStatus("RECEIVED");
        String jsonData = donorRecipientTransactionModel.getDataInJson();
        String url = AppUrls.getInstance().getREQUEST_RECEIVED_BY_DONOR_URL();
        PostService reqPostService = null;
        reqPostService = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String reply) {
                AppUtils.dismissDialog();
                dataset.get(position).setStatus("RECEIVED");

                // Enabling the fulfilled button here lets the request be closed once at least one
                // donor is received. getDefaultData does the same when the screen opens on a
                // request that is already RECEIVED.
                makeRequestFulfilled_Button_Enable();

                // Ranks RECEIVED as 3, ACCEPTED as 2 and any other status as 1, then sorts with
                // RespondedDonorModel's own compareTo, so the final order depends on how that
                // method compares ranks. Example: statuses [PENDING, RECEIVED, ACCEPTED] get ranks
                // [1, 3, 2].
                RespondedDonorModel[] newAray = new RespondedDonorModel[dataset.size()];
                for (int i = 0; i < dataset.size(); i++) {
                    newAray[i] = dataset.get(i);
                    if (newAray[i].getStatus().equalsIgnoreCase("RECEIVED")) {
                        newAray[i].setRank(3);
                    } else if (newAray[i].getStatus().equalsIgnoreCase("ACCEPTED"))
                        newAray[i].setRank(2);
                    else
                        newAray[i].setRank(1);

                }
                Arrays.sort(newAray);
                // dataset is cleared in place rather than replaced, which keeps the list object
                // the adapter was constructed with. The shared list is then rebuilt in the same
                // sorted order.
                dataset.clear();
                DonorApplication.myRequest_dataSet.clear();
                for (int i = 0; i < newAray.length; i++) {
                    RespondedDonorModel respondedDonorModel = newAray[i];
                    dataset.add(i, respondedDonorModel);
                    donorListOnMapAdapter.notifyDataSetChanged();
                    DonorApplication.myRequest_dataSet.add(i, respondedDonorModel);
                }
                DonorApplication.getInstance().change = true;
                DonorApplication.status_my_request = "RECEIVED";
            }

            @Override
            public void onNetworkError(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                        getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message),
                        AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this, getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String reply) {
                if (reply.contains("needs Authorization") ||
                        reply.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(BloodReqDetailOnMapActivity.this);
                } else {
                    AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this, getApplicationContext(),
                            "", getResources().getString(R.string.network_error_message),
                            AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this, getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message),
                        AppConstants.NETWORK_DIALOG_ID);
                }
        }, url, getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(reqPostService);
    }

    /**
     * Grey and not clickable; used after a confirmed cancel when the request had been RECEIVED.
     */
    private void makeRequestFulfilled_Button_Disabled() {
        requestFulfulledButton.setBackgroundColor(ContextCompat.getColor(this, R.color.cardview_dark_background));
        requestFulfulledButton.setTextColor(ContextCompat.getColor(this, R.color.primary_text_color));
        requestFulfulledButton.setEnabled(false);
    }

    /**
     * Green and clickable; called when the request is RECEIVED at load or after a received post
     * succeeds.
     */
    private void makeRequestFulfilled_Button_Enable() {
        requestFulfulledButton.setBackgroundColor(ContextCompat.getColor(this, R.color.my_green));
        requestFulfulledButton.setTextColor(ContextCompat.getColor(this, R.color.primary_text_color));
        requestFulfulledButton.setEnabled(true);
    }

    /**
     * Fills the details card from bloodRequestModel. The patient name comes from the request
     * itself for SELF requests and from the other-patient model for any other type.
     */
    private void setRequestDetailsData() {
        if (bloodRequestModel.getOtherPatientModel().getRequestForType().equalsIgnoreCase("SELF")) {
            patientNameTextView.setText(bloodRequestModel.getPatientName());
        } else {
            patientNameTextView.setText(bloodRequestModel.getOtherPatientModel().getOtherPatientName());
        }
        // A number of five characters or fewer is treated as absent, and the field keeps whatever
        // text the layout gives it.
        if (bloodRequestModel.getMobileNumber() != null && bloodRequestModel.getMobileNumber().length() > 5) {
            patientMobileNumberTextView.setText(bloodRequestModel.getMobileNumber());
        }
        bloodBankNameTextView.setText(AppUtils.getFirstNameFromString(bloodRequestModel.getAddressModel().getAddressString()));
        // An empty bank telephone hides the whole row instead of showing a blank.
        if (bloodRequestModel.getBloodBankTelephoneNo().length() > 0) {
            bankTelephoneTextView.setText(bloodRequestModel.getBloodBankTelephoneNo());
        } else {
            bankNumLayout.setVisibility(View.GONE);
        }
        bloodGroupTextView.setText(bloodRequestModel.getBloodGroup());
        neededBeforeTextView.setText(AppUtils.convertStringToDateFormat(bloodRequestModel.getDonationDate()));
        // A time of zero or less means none was given. Otherwise it is converted from milliseconds
        // and appended to the date after a tab.
        if (bloodRequestModel.getDonationTime() > 0) {
            String neededBeforeTime = AppUtils.getMillisecondToTime((long) bloodRequestModel.getDonationTime());
            neededBeforeTextView.append("\t " + neededBeforeTime);
        }
        // The from/to row needs both times to be positive; if either is missing the whole row is
        // hidden, so half a range is never shown.
        if (bloodRequestModel.getDonationTimeFrom() > 0 && bloodRequestModel.getDonationTimeTo() > 0) {
            String fromTime = AppUtils.getMillisecondToTime((long) bloodRequestModel.getDonationTimeFrom());
            fromTextView.setText(fromTime);
            String toTime = AppUtils.getMillisecondToTime((long) bloodRequestModel.getDonationTimeTo());
            toTextView.setText(toTime);
        } else {
            bankTimeLayout.setVisibility(View.GONE);
        }
        bloodBankAddressTextView.setText(bloodRequestModel.getAddressModel().getAddressString());
        // ACCEPTED shows a disabled Accepted button with Cancel available; PENDING hides Cancel
        // and offers Accept. Any other status leaves both buttons as the layout defines them.
        // acceptReqAndRejectReq_API sets the same two states after a successful post.
        if (bloodRequestModel.getDonorRecipientTransactionModel().getStatus().equalsIgnoreCase("ACCEPTED")) {
            acceptRequestButton.setText("Accepted");
            acceptRequestButton.setEnabled(false);
            cancelRequestButton.setVisibility(View.VISIBLE);
            cancelRequestButton.setText("Cancel");
        } else if (bloodRequestModel.getDonorRecipientTransactionModel().getStatus().equalsIgnoreCase("PENDING")) {
            cancelRequestButton.setText("Canceled");
            cancelRequestButton.setVisibility(View.GONE);
            cancelRequestButton.setEnabled(false);
            acceptRequestButton.setText("Accept");
        }
    }

    /**
     * Adds one marker per responding donor, titled with the name and showing the mobile number and
     * first address line, then fits the camera to every point collected in builder.
     */
    private void setAllMarkers() {
        LatLng latLng;
        RespondedDonorModel respondedDonorModel = null;
        geocoder = new Geocoder(this, Locale.getDefault());
        for (int i = 0; i < dataset.size(); i++) {
            respondedDonorModel = dataset.get(i);
            latLng = new LatLng(respondedDonorModel.getLatitude(), respondedDonorModel.getLongitude());
            try {
                // A failed lookup is only logged and the marker is still placed, since the marker
                // text comes from the model and not from the geocoder.
                addresses = geocoder.getFromLocation(respondedDonorModel.getLatitude(), respondedDonorModel.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String donorName = respondedDonorModel.getDonorName();
            String address = respondedDonorModel.getAddress_line1();
            gotoLocationZoom(latLng, donorName, "Mobile No:" + respondedDonorModel.getMobileNumber() + "\n" + address, 10.0f);
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080-pixel-wide screen gives 108 pixels of padding on each side.
        int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen

        // Passing the screen size lets this update be applied before the map has its own layout
        // size. It is stored for reuse by the map button.
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        mGoogleMap.moveCamera(cameraUpdate);
    }

    /**
     * Clears the donors from view after a confirmed cancel: dataset becomes a new empty list, the
     * no-request text shows the canceled message, and the list and the map/list switch are hidden.
     */
    private void hideDonorsOnRequestCanceled() {
        dataset = new ArrayList<>();
        if (!DonorApplication.getInstance().getOpenMapFor().equalsIgnoreCase("ToDisplayRequestDetails") &&
                bloodRequestModel.getStatus().equalsIgnoreCase("RECEIVED")) {
            makeRequestFulfilled_Button_Disabled();
        }
        noRequestTextView.setText(R.string.request_canceled);
        noRequestTextView.setVisibility(View.VISIBLE);
        donorListOnMapAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.GONE);
        mapAndListOptionLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the request parcel under its intent key and the donor list kept by DonorApplication,
     * falling back to an empty list when that list is null.
     */
    private void getDefaultData() {
        bloodRequestModel = getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");

        dataset = DonorApplication.getInstance().getDataSet();
        if (dataset == null) {
            dataset = new ArrayList<>();
        }
        if (dataset.size() > 0) {
            RespondedDonorModel respondedDonorModel = dataset.get(0);
            RespondedDonorModel.setHide(false);
        }

        // Outside the details mode, a request that is already RECEIVED opens with the fulfilled
        // button enabled. This relies on requestFulfulledButton having been found earlier in
        // onCreate.
        if (!DonorApplication.getInstance().getOpenMapFor().equalsIgnoreCase("ToDisplayRequestDetails") && bloodRequestModel.getStatus().equalsIgnoreCase("RECEIVED")) {
            makeRequestFulfilled_Button_Enable();
        }
    }

    /**
     * Adds a blood-drop marker with the given title and snippet and opens its info window. The map
     * keeps one info window open at a time, so after the donor loop only the last donor's window
     * stays open.
     */
    private void gotoLocationZoom(LatLng latLng, String title, String address, float zoom) {

        MarkerOptions markerOptions = new MarkerOptions()
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.blood_drop_small))
                .position(latLng)
                .snippet(address);

        marker = mGoogleMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }

    /**
     * connect() returns at once; its outcome arrives through onConnected or onConnectionFailed,
     * both of which are empty here.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * The map arrives later through onMapReady, after onCreate has finished, so all marker work
     * starts there.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.gmap);
        mapFragment.getMapAsync(this);

    }

    /**
     * Returns true only for a SUCCESS result. For a user-resolvable error it may show a network
     * dialog: always when the client is connected, and only when no network is available when it
     * is not. Every non-success result returns false.
     */
    public boolean isGoogleServiceAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

        int result = apiAvailability
                .isGooglePlayServicesAvailable(this);

        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else if (apiAvailability.isUserResolvableError(result)) {
            if (mGoogleApiClient.isConnected() != true) {
                if (!DonorApplication.getInstance().isNetworkAvailable(this)) {
                    AppUtils.showAlertDialog(
                            this,
                            getApplicationContext(),
                            "Network Error", getResources().getString(
                                    R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
            } else {
                AppUtils.showAlertDialog(
                        this,
                        getApplicationContext(),
                        "Network Error", getResources().getString(
                                R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
        }
        return false;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Without either location permission the method stops here, so no markers are placed and
        // cameraUpdate stays unset.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        mGoogleMap.setMyLocationEnabled(true);
        // This replaces the client built in onCreate, which is disconnected first, so onResume
        // and onPause act on this newer instance from here on.
        mGoogleApiClient.disconnect();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();

        // Both modes show the blood bank; only the donor-list mode adds the donor markers.
        // setMyMarkers must run first so the bounds builder already holds the bank point.
        if (DonorApplication.getInstance().getOpenMapFor().equalsIgnoreCase("ToDisplayRequestDetails")) {
            setMyMarkers();
        } else {
            setMyMarkers();
            setAllMarkers();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    private void setMyMarkers() {
        // Centres the camera on the bank at zoom 14. In the donor-list mode, setAllMarkers then
        // moves it again to the bounds fit.
        LatLng latLng = new LatLng(bloodRequestModel.getAddressModel().getBankLat(), bloodRequestModel.getAddressModel().getBankLong());
        bloodRequestModel.getBloodBankTelephoneNo();
        String address = bloodRequestModel.getAddressModel().getAddressString();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
        mGoogleMap.moveCamera(cameraUpdate);

        MarkerOptions markerOptions = new MarkerOptions()
                .title("Blood bank")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.bloodbank_))
                .position(latLng)
                .snippet(address);

        mGoogleMap.addMarker(markerOptions).showInfoWindow();
        builder.include(latLng);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Reconnects only when the client is neither connected nor already connecting, so repeated
     * resumes do not stack connect calls.
     */
    protected void onResume() {
        super.onResume();
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnects when the activity leaves the foreground; onResume reconnects it.
     */
    protected void onPause() {
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * No location updates are requested anywhere in this class, so nothing is registered to call
     * this.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onClick(View v) {
        // On API 19 and later, the visibility changes made below are animated inside the map and
        // list cards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(mapCardView);
            TransitionManager.beginDelayedTransition(showListCardView);
        }
        if (v == backImageView) {
            finish();
        } else if (v == requestFulfulledButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage(R.string.confirm_request_fulfilled)
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (DonorApplication.getInstance().isNetworkAvailable(BloodReqDetailOnMapActivity.this)) {
                                markThisRequestAsFulfilledByThisDonor(1);
                            } else {
                                AppUtils.showAlertDialog(
                                        BloodReqDetailOnMapActivity.this,
                                        getApplicationContext(),
                                        "Network Error", getResources().getString(
                                                R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                            }
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        } else if (v == showMapListButton) {
            showDonorListButton.setBackgroundColor(Color.WHITE);
            showDonorListButton.setTextColor(ContextCompat.getColor(this, R.color.my_red));

            showMapListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.my_red));
            showMapListButton.setTextColor(Color.WHITE);


            showListCardView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);

            mapCardView.setVisibility(View.VISIBLE);
            mapFrameLayout.setVisibility(View.VISIBLE);

            // Reuses the bounds fit computed in setAllMarkers when switching back to the map. There
            // is none before the map is ready or without location permission.
            if (mGoogleMap != null && cameraUpdate != null) {
                mGoogleMap.moveCamera(cameraUpdate);
            }

        } else if (v == showDonorListButton) {
            showMapListButton.setBackgroundColor(Color.WHITE);
            showMapListButton.setTextColor(ContextCompat.getColor(this, R.color.my_red));

            showDonorListButton.setBackgroundColor(ContextCompat.getColor(this, R.color.my_red));
            showDonorListButton.setTextColor(Color.WHITE);

            mapCardView.setVisibility(View.GONE);
            mapFrameLayout.setVisibility(View.GONE);

            showListCardView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // Re-evaluated on every switch to the list, so the empty-state text follows the
            // current dataset size.
            if (dataset.size() == 0) {
                noRequestTextView.setVisibility(View.VISIBLE);
            } else {
                noRequestTextView.setVisibility(View.GONE);
            }

        } else if (v == acceptRequestButton || v == cancelRequestButton) {
            donorRecipientTransactionModel = bloodRequestModel.getDonorRecipientTransactionModel();
            if (v == acceptRequestButton) {
                donorRecipientTransactionModel.setStatus("ACCEPTED");
                checkTemporaryDisease();
            } else if (v == cancelRequestButton) {
                donorRecipientTransactionModel.setStatus("PENDING");
                acceptReqAndRejectReq_API(donorRecipientTransactionModel, false);
            }
        }
    }

    /**
     * Posts the accept or the cancel of this donor's response, with the read flag set. isAccept
     * chooses which button state to show when the reply reports success.
     */
    private void acceptReqAndRejectReq_API(DonorRecipientTransactionModel acceptedDonorRecipientTransactionModel, final boolean isAccept) {
        acceptedDonorRecipientTransactionModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
        String jsonData = acceptedDonorRecipientTransactionModel.getDataInJson();
        String url = AppUrls.getInstance().getUPDATE_DONOR_REQUEST();
        final PostService reqPostService;
        // Without a network no post is built, and only the network alert is shown.
        if (DonorApplication.getInstance().isNetworkAvailable(BloodReqDetailOnMapActivity.this)) {
            reqPostService = new PostService(jsonData, new NetWorkServiceListener() {
                @Override
                public void onRequestFinished(String reply) {
                    AppUtils.dismissProgressDialog();
                    // Success is recognised only by this text appearing in reply. Any
                    // other reply, including after a cancel, shows the "Cannot Accept" dialog.
                    if (reply.contains("Updated successfully")) {
                        if (isAccept) {
                            AppUtils.showAlert("Request accepted successfully.", BloodReqDetailOnMapActivity.this);
                            acceptRequestButton.setText("Accepted");
                            acceptRequestButton.setEnabled(false);
                            cancelRequestButton.setText("Cancel");
                            cancelRequestButton.setEnabled(true);
                            cancelRequestButton.setVisibility(View.VISIBLE);
                            // status_received_req and the change flag record the new state in
                            // DonorApplication.
                            DonorApplication.status_received_req = "ACCEPTED";
                            DonorApplication.getInstance().change = true;
                        } else {
                            AppUtils.showAlert("Request canceled successfully.", BloodReqDetailOnMapActivity.this);
                            cancelRequestButton.setText("Canceled");
                            cancelRequestButton.setVisibility(View.GONE);
                            cancelRequestButton.setEnabled(false);
                            acceptRequestButton.setText("Accept");
                            acceptRequestButton.setEnabled(true);
                            DonorApplication.status_received_req = "PENDING";
                            DonorApplication.getInstance().change = true;
                        }
                    } else {
                        AppUtils.showAlertDialog(
                                BloodReqDetailOnMapActivity.this,
                                getApplicationContext(),
                                "Cannot Accept", getResources().getString(
                                        R.string.cannot_accept), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                    }
                    Log.v("status", reply);
                }

                @Override
                public void onNetworkError(String reply) {
                    AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                            getApplicationContext(),
                            "", getResources().getString(R.string.network_error_message),
                            AppConstants.NETWORK_DIALOG_ID);
                }

                @Override
                public void onRequestFailed(String reply) {
                    AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                            getApplicationContext(),
                            "", getResources().getString(R.string.network_error_message),
                            AppConstants.NETWORK_DIALOG_ID);
                }

                @Override
                public void onRequestBy_UnAuthorised(String reply) {
                    if (reply.contains("needs Authorization") ||
                            reply.contains("Missing or invalid Authorization heade")) {
                        DonorApplication.getInstance().onAthorizationError(BloodReqDetailOnMapActivity.this);
                    } else {
                        AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                                getApplicationContext(),
                                "", getResources().getString(R.string.network_error_message),
                                AppConstants.NETWORK_DIALOG_ID);
                    }
                }

                @Override
                public void onURL_Invalid(String reply) {
                    AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                            getApplicationContext(),
                            "", getResources().getString(R.string.network_error_message),
                            AppConstants.NETWORK_DIALOG_ID);
                }
            }, url, getApplicationContext(), null, true);
            DonorApplication.threadPoolExecutor.execute(reqPostService);
            // PostService closes the progress dialog when the reply or the network error comes back.
            AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        } else {
            AppUtils.showAlertDialog(
                    BloodReqDetailOnMapActivity.this,
                    getApplicationContext(),
                    "Network Error", getResources().getString(
                            R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }

    }

    /**
     * Builds an all-unchecked flag array with one entry per disease in the resource list, and
     * passes both to AppUtils' multi-choice dialog for accepting.
     */
    private void checkTemporaryDisease() {
        getResources().getStringArray(R.array.temporaryContentDeseasesList);
        String[] temporaryDeseasesList = getResources().getStringArray(R.array.temporaryDeseasesList);
        boolean[] checkedItems = new boolean[temporaryDeseasesList.length];
        for (int i = 0; i < temporaryDeseasesList.length; i++) {
            checkedItems[i] = false;
        }
        AppUtils.multichoiceAlertListForAccept(this,
                getString(R.string.select_temporary_diseases),
                temporaryDeseasesList, checkedItems, false);
    }


    /**
     * The inflated menu holds the cancel-request item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete_request, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After a confirmed cancel, further taps only show an alert.
        if (id == R.id.action_cancel_request) {
            if (!isCanceled) {
                cancelThisRequest();
            } else {
                AppUtils.showAlert("Request has been already canceled.", this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts CANCELED for the whole request. Success is recognised only by the reply text; any
     * other reply shows the failure alert and leaves isCanceled false, so the menu item can try
     * again.
     */
    private void cancelThisRequest() {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
        donorRecipientTransactionModel.setRequestedUserId(bloodRequestModel.getRequesterUserId());
        donorRecipientTransactionModel.setDonationRequestId(bloodRequestModel.getDonationRequestId());
        donorRecipientTransactionModel.setStatus("CANCELED");
        String jsonData = donorRecipientTransactionModel.getDataInJson();
        String url = AppUrls.getInstance().getCancelRequest_ByReceipientSide_URL();
        PostService reqPostService = null;
        reqPostService = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String reply) {
                // On success the donor views are cleared first, then isCanceled and
                // DonorApplication's cancel flag are set.
                if (reply.contains("cancelled successfully")) {
                    AppUtils.showAlert(getString(R.string.request_canceled_success), BloodReqDetailOnMapActivity.this);
                    hideDonorsOnRequestCanceled();
                    isCanceled = true;
                    DonorApplication.getInstance().changeOfCalcelledRequest = true;
                } else {
                    AppUtils.showAlert(getString(R.string.request_canceled_faild), BloodReqDetailOnMapActivity.this);
                }
            }

            @Override
            public void onNetworkError(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                        getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message),
                        AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                        getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message),
                        AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String reply) {
                if (reply.contains("needs Authorization") ||
                        reply.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(BloodReqDetailOnMapActivity.this);
                } else {
                    AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                            getApplicationContext(),
                            "", getResources().getString(R.string.network_error_message),
                            AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String reply) {
                AppUtils.showAlertDialog(BloodReqDetailOnMapActivity.this,
                        getApplicationContext(),
                        "", getResources().getString(R.string.network_error_message),
                        AppConstants.NETWORK_DIALOG_ID);
            }
        }, url, getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(reqPostService);
    }

    /**
     * Takes the checklist answers, which must hold at least two entries. The first two both
     * checked blocks acceptance with an alert; only the first checked posts the accept; the first
     * unchecked posts nothing. Example: [true, false] posts, [true, true] alerts, and [false,
     * true] does nothing.
     */
    public void setResultForAcceptRequestApi(boolean[] checkedItems) {
        boolean selectedTemporaryDisease = false;

        if (checkedItems[0] && checkedItems[1]) {
            AppUtils.showAlertDialog(
                    this,
                    getApplicationContext(),
                    "", "Donor with temporary disease is not allowed to accept the request.", AppConstants.CUSTOME_TITLE_DIALOG_ID);
        } else if (checkedItems[0] && !checkedItems[1]) {
            selectedTemporaryDisease = true;
        }
        if (selectedTemporaryDisease) {
            acceptReqAndRejectReq_API(donorRecipientTransactionModel, true);
        }
    }
}
