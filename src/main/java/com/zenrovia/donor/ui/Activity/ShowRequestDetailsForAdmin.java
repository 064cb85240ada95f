/*
 * Shows an admin one blood donation request and lets them approve or reject it. The request
 * arrives as a parcelable extra on the launching Intent. onCreate binds the views, loads the
 * request with getDefaultData and then fills the fields with setDataToFields. Each decision button
 * opens a confirmation dialog, and YES posts a small JSON status body to the server on the
 * application's thread pool. The reply's approval_status then drives onApproved or onRejected,
 * which lock the buttons and set the shared DonorApplication change flag; network and
 * authorization failures show dialogs instead.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRequestDetailsForAdmin  extends AppCompatActivity implements View.OnClickListener{
    /**
     * The initial empty model is replaced in getDefaultData. getParcelableExtra returns null when
     * the extra is missing, so the launching Intent must carry it or setDataToFields fails on its
     * first getter.
     */
    BloodRequestModel bloodRequestModel = new BloodRequestModel();
    ImageView  backImageView;
    TextView requestDateTextView,neededByTextVIew,requestTypeTextView,patientNameTextView,birthDateTextView,bloodGroupTextView,
            bloodBankAddressTextView,bloodBankNoTextView,mobileNumberTextView,requestStatusTextView,patientMobileNumberTextView,gapTextView;
    LinearLayout mobileNoLayout,bbTelLayout,patientMobileNoLayout;
    Button approveRequestButton,rejectRequestButton;
    TextView reasonTextView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_request_details_for_admin);
        backImageView = (ImageView)findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);

        requestDateTextView = (TextView)findViewById(R.id.requestDateTextView);
        neededByTextVIew = (TextView)findViewById(R.id.neededByTextVIew);
        requestTypeTextView = (TextView)findViewById(R.id.requestTypeTextView);
        patientNameTextView = (TextView)findViewById(R.id.patientNameTextView);
        birthDateTextView = (TextView)findViewById(R.id.birthDateTextView);
        bloodGroupTextView = (TextView)findViewById(R.id.bloodGroupTextView);
        bloodBankAddressTextView = (TextView)findViewById(R.id.bloodBankAddressTextView);
        mobileNumberTextView = (TextView)findViewById(R.id.mobileNumberTextView);
        bloodBankNoTextView = (TextView)findViewById(R.id.bloodBankNoTextView);
        requestStatusTextView = (TextView)findViewById(R.id.requestStatusTextView);
        mobileNoLayout = (LinearLayout) findViewById(R.id.mobileNoLayout);
        bbTelLayout = (LinearLayout)findViewById(R.id.bbTelLayout);
        patientMobileNoLayout = (LinearLayout)findViewById(R.id.patientMobileNoLayout);
        patientMobileNumberTextView = (TextView)findViewById(R.id.patientMobileNumberTextView);

        approveRequestButton = (Button)findViewById(R.id.approveRequestButton);
        approveRequestButton.setOnClickListener(this);
        gapTextView = (TextView)findViewById(R.id.gapTextView);

        rejectRequestButton = (Button)findViewById(R.id.rejectRequestButton);
        reasonTextView = (TextView) findViewById(R.id.reasonTextView);
        rejectRequestButton.setOnClickListener(this);
        // Order matters: setDataToFields reads bloodRequestModel, so the parcelable must be loaded
        // first.
        getDefaultData();
        setDataToFields();

    }

    private void setDataToFields() {

        // The Date(long) constructor treats the value as epoch milliseconds, and SimpleDateFormat
        // uses the device's default time zone. For example, 86400000 formats as 02-01-1970 in a
        // UTC zone.
        Date date = new Date(bloodRequestModel.getCreatedAt());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        String dateText = sdf.format(date);

        requestDateTextView.setText(dateText);
        neededByTextVIew.setText(AppUtils.convertStringToDateFormat(bloodRequestModel.getDonationDate()));
        // A donation time of zero or less means no time was given, so only the date is shown;
        // otherwise the formatted time is appended after a tab.
        if (bloodRequestModel.getDonationTime() > 0) {
            String time = AppUtils.getMillisecondToTime((long) bloodRequestModel.getDonationTime());
            neededByTextVIew.append("\t " + time);
        }

        // Only WHOLEBLOOD, in any letter case, is labelled as a blood request. Every other value,
        // including an unexpected one, is labelled platelets.
        if(bloodRequestModel.getBloodDonationType().equalsIgnoreCase("WHOLEBLOOD"))
            requestTypeTextView.setText("Request For Blood");
        else
            requestTypeTextView.setText("Request For platelets");
        reasonTextView.setText(bloodRequestModel.getMessage());
        // For an OTHER request the patient details come from the nested other-patient model and
        // the patient mobile row is shown. In every other case the requester's own name and birth
        // date are used and that row is hidden.
        if (bloodRequestModel.getOtherPatientModel().getRequestForType().equalsIgnoreCase("OTHER")) {

            patientMobileNoLayout.setVisibility(View.VISIBLE);
            patientNameTextView.setText(bloodRequestModel.getOtherPatientModel().getOtherPatientName());
            birthDateTextView.setText(AppUtils.convertStringToDateFormat(bloodRequestModel.getOtherPatientModel().getOtherPatientBirthDate()));
            patientMobileNumberTextView.setText(bloodRequestModel.getOtherPatientModel().getOtherPatientMobile());
        } else {
            patientMobileNoLayout.setVisibility(View.GONE);
            patientNameTextView.setText(bloodRequestModel.getPatientName());
            birthDateTextView.setText(AppUtils.convertStringToDateFormat(bloodRequestModel.getDob()));
        }

        bloodGroupTextView.setText(bloodRequestModel.getBloodGroup());
        bloodBankAddressTextView.setText(bloodRequestModel.getAddressModel().getAddressString());



        // A number is shown only when it is longer than five characters. For example, "12345"
        // hides the whole mobile row rather than showing a blank or partial number.
        if(bloodRequestModel.getMobileNumber() != null && bloodRequestModel.getMobileNumber().length() > 5){
            mobileNumberTextView.setText(bloodRequestModel.getMobileNumber());
        }else {
            mobileNoLayout.setVisibility(View.GONE);
        }
        if(bloodRequestModel.getBloodBankTelephoneNo() != null && bloodRequestModel.getBloodBankTelephoneNo().length() > 5){
            bloodBankNoTextView.setText(bloodRequestModel.getBloodBankTelephoneNo());
        }else{
            bbTelLayout.setVisibility(View.GONE);
        }

        // The raw status from the model is shown here; onApproved or onRejected overwrite it after
        // a successful server reply.
        requestStatusTextView.setText(bloodRequestModel.getStatus());
    }

    /**
     * Public, but the only caller shown is onCreate; the extra key must match the one used by the
     * launching screen.
     */
    public void getDefaultData() {
        bloodRequestModel = (BloodRequestModel) getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
    }

    /**
     * Leaves a single greyed, disabled button labelled APPROVED and hides the reject button with
     * its spacer, so the admin cannot send a second decision. Setting the change flag records on
     * the application object that request data has changed, where other code can read it.
     */
    private void onApproved(){
        approveRequestButton.setBackgroundColor(Color.DKGRAY);
        approveRequestButton.setTextColor(Color.WHITE);
        approveRequestButton.setText("APPROVED");
        approveRequestButton.setEnabled(false);
        requestStatusTextView.setText("APPROVED");
        requestStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.my_green));
        rejectRequestButton.setVisibility(View.GONE);
        gapTextView.setVisibility(View.GONE);
        DonorApplication.getInstance().change = true;
    }

    /**
     * Mirrors onApproved, but the remaining disabled button is relabelled REJECTED and the status
     * text turns red.
     */
    private void onRejected(){
        approveRequestButton.setBackgroundColor(Color.DKGRAY);
        approveRequestButton.setTextColor(Color.WHITE);
        approveRequestButton.setText("REJECTED");
        approveRequestButton.setEnabled(false);
        requestStatusTextView.setText("REJECTED");
        requestStatusTextView.setTextColor(Color.RED);
        rejectRequestButton.setVisibility(View.GONE);
        gapTextView.setVisibility(View.GONE);
        DonorApplication.getInstance().change = true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view's identity against the bound fields, since this
        // activity is the listener for all three views.
        if(v == approveRequestButton){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) means back or an outside touch cannot dismiss the dialog; only
            // YES or NO closes it, and only YES sends anything.
            builder.setMessage("Are you sure want to approve this request ? ")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            approveUserRequest();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else if(v == rejectRequestButton){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure want to reject this request ? ")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rejectUserRequest();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else if (v == backImageView)
            finish();
    }
    /**
     * requestParams is the JSON body built by approveUserRequest or rejectUserRequest. The
     * listener turns the server reply or error into UI changes.
     */
    private void sendStatus_To_Server(String requestParams ) {
        PostService postService = new PostService(requestParams, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                Log.d("AccountStatus","AccountStatus "+result);
                // The reply may carry a success marker before the JSON. Stripping it lets the
                // remainder parse; for example "RESPONSE :
                // SUCCESS{\"approval_status\":\"REJECTED\"}" leaves just the object.
                if(result.contains("RESPONSE : SUCCESS")) {
                    result = result.replace("RESPONSE : SUCCESS","");
                }
                String status = "";
                try {
                    JSONObject mainObject = new JSONObject(result);
                    status = mainObject.getString("approval_status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A reply whose approval_status is PENDING is shown as approved, matching the
                // value approveUserRequest sends, and REJECTED as rejected. Any other reply, such
                // as one that does not parse, leaves the screen unchanged. status starts as "" so
                // equalsIgnoreCase never sees null.
                if(status.equalsIgnoreCase("PENDING"))
                    onApproved();
                else if(status.equalsIgnoreCase("REJECTED"))
                    onRejected();


            }

            @Override
            public void onNetworkError(String msg) {
                // Plain network errors, failed requests and invalid URLs all get the same generic
                // network error dialog.
                AppUtils.showAlertDialog(ShowRequestDetailsForAdmin.this, getApplicationContext(),"",getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String msg) {
                AppUtils.showAlertDialog(ShowRequestDetailsForAdmin.this, getApplicationContext(),"",getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestBy_UnAuthorised(String msg) {

                // Authorization failures are recognised by substrings in the message and handed to
                // the application's authorization handler. Any other unauthorised message falls
                // back to the generic network error dialog.
                if (msg.contains("needs Authorization") || msg.contains("Missing or invalid Authorization heade"))
                    DonorApplication.getInstance().onAthorizationError(ShowRequestDetailsForAdmin.this);
                else
                    AppUtils.showAlertDialog(ShowRequestDetailsForAdmin.this, getApplicationContext(),"",getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onURL_Invalid(String msg) {
                AppUtils.showAlertDialog(ShowRequestDetailsForAdmin.this, getApplicationContext(),"",getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getAPPROVE_REQUEST_STATUS_BY_ADMIN(), getApplicationContext(), null ,true);
        // The PostService runs on the shared pool, so this method returns at once and the result
        // arrives later through the listener.
        DonorApplication.threadPoolExecutor.execute(postService);
    }
    private void approveUserRequest(){
        // Connectivity is checked before anything is shown or sent; when offline, a titled
        // connection error dialog appears and no request is made.
        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            try {


                // Because the object is new, accumulate acts like put here. The body is
                // {"donationRequestStatus":"PENDING","donationRequestId":<id>}.
                jsonObject.accumulate("donationRequestStatus", "PENDING");
                jsonObject.accumulate("donationRequestId", bloodRequestModel.getDonationRequestId());
                sendStatus_To_Server(jsonObject.toString());
            } catch (Exception e) {

                // Catching Exception covers JSON building errors and anything thrown while
                // starting the post, such as a null model; either way it is only logged and
                // nothing is sent.
                e.printStackTrace();
            }

        } else {
            AppUtils.showAlertDialog(ShowRequestDetailsForAdmin.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }
    }

    /**
     * Same flow as approveUserRequest, except the status sent is REJECTED, which the reply handler
     * maps to onRejected.
     */
    private void rejectUserRequest(){
        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("donationRequestStatus", "REJECTED");
                jsonObject.accumulate("donationRequestId", bloodRequestModel.getDonationRequestId());
                sendStatus_To_Server(jsonObject.toString());
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            AppUtils.showAlertDialog(ShowRequestDetailsForAdmin.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }
    }


}
