/*
 * Reveals a responding donor's mobile number and then lets the request be cancelled or marked
 * fulfilled. Everything it uses arrives as extras forwarded from the details screen: the request
 * parcel and the number under AppConstants.MOBILE. The fulfill path builds a
 * DonorRecipientTransactionModel, posts it on DonorApplication's thread pool, and turns each
 * listener outcome into an alert. Cancel forwards the same extras to CancelRequestActivity.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDonorActivity extends Activity {

    TextView mobileTitle;
    TextView mobile;

    private Intent intent;

    Button contactDonor;
    Button cancel;
    Button fulfill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_donor);

        mobileTitle = (TextView) findViewById(R.id.tvMobileTitle);
        mobile = (TextView) findViewById(R.id.tvMobile);

        contactDonor = (Button) findViewById(R.id.btnContactDonor);

        cancel = (Button) findViewById(R.id.btnCancel);
        fulfill = (Button) findViewById(R.id.btnFullfill);
    }

    /**
     * Reveals the tapped donor's mobile number and the cancel and fulfill buttons, and hides the
     * contact button, so it can be pressed only once per screen instance.
     */
    public void showMobile(View v){

        mobile.setText(getIntent().getStringExtra(AppConstants.MOBILE));
        mobileTitle.setVisibility(View.VISIBLE);
        mobile.setVisibility(View.VISIBLE);
        contactDonor.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        fulfill.setVisibility(View.VISIBLE);

    }

    public void onCancelClick(View v){
        intent = new Intent(ContactDonorActivity.this, CancelRequestActivity.class);
        // Hands on every extra so CancelRequestActivity receives the same request parcel.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    /**
     * Marks the handed-on request fulfilled, with the call the requester's map screen uses, and
     * shows the server's reply, a refusal included.
     */
    public void onFulfillClick(View v){
        // The parcel is read under the same key the details screen used, and it is present here
        // because that screen copied its own extras into this intent.
        BloodRequestModel request = getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
        AppUtils.showProgressDialog(this, getString(R.string.loading));
        DonorRecipientTransactionModel model = new DonorRecipientTransactionModel();
        // Only the requester id, request id and status are set on the model before getDataInJson
        // serializes it.
        model.setRequestedUserId(request.getRequesterUserId());
        model.setDonationRequestId(request.getDonationRequestId());
        model.setStatus("FULFILLED");
        PostService postService = new PostService(model.getDataInJson(), new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String reply) {
                showReply(reply);
            }

            @Override
            public void onRequestFailed(String reply) {
                showReply(reply);
            }

            @Override
            public void onNetworkError(String reply) {
                AppUtils.showAlert(getString(R.string.network_error_message), ContactDonorActivity.this);
            }

            @Override
            public void onRequestBy_UnAuthorised(String reply) {
                // Only replies containing one of these two fragments go to the application's
                // authorization handler; any other unauthorised reply gets the generic network
                // alert.
                if (reply.contains("needs Authorization") || reply.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(ContactDonorActivity.this);
                } else {
                    AppUtils.showAlert(getString(R.string.network_error_message), ContactDonorActivity.this);
                }
            }

            @Override
            public void onURL_Invalid(String reply) {
                AppUtils.showAlert(getString(R.string.network_error_message), ContactDonorActivity.this);
            }
        }, AppUrls.getInstance().getREQUEST_FULFILLED_BY_RECEIPENT(), getApplicationContext(), null, true);
        // The post runs on the shared pool, so this method returns at once and the listener
        // callbacks arrive later.
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    private void showReply(String reply) {
        try {
            // Every occurrence of the success_response string is stripped before parsing. With
            // that text removed, a reply such as {"developerMessage":"Done"} shows Done.
            AppUtils.showAlert(new JSONObject(reply.replace(getString(R.string.success_response), "")).getString("developerMessage"), this);
        } catch (JSONException e) {
            // A reply that is not JSON after stripping, or that has no developerMessage, falls
            // back to the generic network alert.
            AppUtils.showAlert(getString(R.string.network_error_message), this);
        }
    }
}
