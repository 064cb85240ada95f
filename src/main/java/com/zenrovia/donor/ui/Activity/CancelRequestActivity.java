/*
 * Shows one blood request passed in as a Parcelable extra and, on a button tap, posts a CANCELED
 * status for it to the server. The reply comes back through an anonymous listener. On success the
 * message and button change and DonorApplication's changeOfCalcelledRequest flag is set. Every
 * other outcome shows an alert, except an authorization failure, which goes to
 * DonorApplication.onAthorizationError.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

/**
 * Lets the requester cancel a blood request.
 */
public class CancelRequestActivity extends AppCompatActivity {

    BloodRequestModel request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_request);
        // onCancelRequestClick needs request to be non-null, so this key must equal the one the
        // opening screen used to put the extra.
        request = getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
    }

    /**
     * Sends CANCELED for the request, as the requester's map screen does; on success My Requests drops the row.
     */
    public void onCancelRequestClick(View v) {
        AppUtils.showProgressDialog(this, getString(R.string.loading));
        DonorRecipientTransactionModel model = new DonorRecipientTransactionModel();
        // The requested user id sent is the requester's own id from the request, paired with its
        // donation request id.
        model.setRequestedUserId(request.getRequesterUserId());
        model.setDonationRequestId(request.getDonationRequestId());
        model.setStatus("CANCELED");
        PostService postService = new PostService(model.getDataInJson(), new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String reply) {
                // Success is read from the reply text: only a reply containing "cancelled
                // successfully" counts, and any other reply here shows the failure alert.
                if (reply.contains("cancelled successfully")) {
                    ((TextView) findViewById(R.id.tvCancelMessage)).setText(R.string.request_canceled);
                    findViewById(R.id.btnCancelRequest).setVisibility(View.GONE);
                    DonorApplication.getInstance().changeOfCalcelledRequest = true;
                    AppUtils.showAlert(getString(R.string.request_canceled_success), CancelRequestActivity.this);
                } else {
                    AppUtils.showAlert(getString(R.string.request_canceled_faild), CancelRequestActivity.this);
                }
            }

            @Override
            public void onNetworkError(String reply) {
                AppUtils.showAlert(getString(R.string.network_error_message), CancelRequestActivity.this);
            }

            @Override
            public void onRequestFailed(String reply) {
                AppUtils.showAlert(getString(R.string.network_error_message), CancelRequestActivity.this);
            }

            @Override
            public void onRequestBy_UnAuthorised(String reply) {
                // Only replies naming a missing or invalid Authorization header go to the re-login
                // handling; other unauthorised replies get the generic network alert.
                if (reply.contains("needs Authorization") || reply.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(CancelRequestActivity.this);
                } else {
                    AppUtils.showAlert(getString(R.string.network_error_message), CancelRequestActivity.this);
                }
            }

            @Override
            public void onURL_Invalid(String reply) {
                AppUtils.showAlert(getString(R.string.network_error_message), CancelRequestActivity.this);
            }
        }, AppUrls.getInstance().getCancelRequest_ByReceipientSide_URL(), getApplicationContext(), null, true);
        // The post runs on the shared thread pool, so the tap returns at once and the result
        // arrives through the listener above.
        DonorApplication.threadPoolExecutor.execute(postService);
    }
}
