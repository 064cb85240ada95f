/*
 * Shows one blood request and the donors who responded to it. The request arrives as a parcelable
 * intent extra and fills the header views, while the donor rows come from
 * DonorApplication.getDataSet(), read once for the adapter and again by position when a row is
 * tapped. Tapping a donor opens ContactDonorActivity and the cancel handler opens
 * CancelRequestActivity, each with all of this screen's extras. The button layout is hidden once
 * the request is fulfilled.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.ui.Adapter.RespondedDonorsRecyclerView;
import com.zenrovia.donor.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BloodReqDetailActivity extends Activity {
    private static String LOG_TAG = "BloodRequestActivity";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    RelativeLayout relativeLayout;

    Intent intent;
    String status;
    TextView requestDateTextView;
    TextView patientNameTextView;
    TextView bloodBankAddressTextView;
    TextView bloodGroupTextView;
    TextView requestStatusTextView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_req_detail);

        requestDateTextView = (TextView) findViewById(R.id.tvRequestDate);
        patientNameTextView = (TextView) findViewById(R.id.tvPatientName);
        bloodBankAddressTextView = (TextView) findViewById(R.id.tvBloodBankAddress);
        bloodGroupTextView = (TextView) findViewById(R.id.tvBloodGroup);
        requestStatusTextView = (TextView) findViewById(R.id.tvRequestStatus);

        recyclerView = (RecyclerView) findViewById(R.id.respondedDonorsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The caller stores the request's donors with DonorApplication.setDataSet before starting this screen.
        adapter = new RespondedDonorsRecyclerView(DonorApplication.getDataSet());
        recyclerView.setAdapter(adapter);

        relativeLayout = (RelativeLayout) findViewById(R.id.btnLayout);

        // The starting intent must carry this parcel, because its status and fields are read
        // without a null check. ContactDonorActivity reads the same key after the extras are
        // copied forward.
        BloodRequestModel request = getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");

        status = request.getStatus();

        // Any casing of "Fulfilled" hides the button layout; every other status shows it.
        if(status.equalsIgnoreCase("Fulfilled")){
            relativeLayout.setVisibility(View.GONE);
        }else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        // createdAt is turned into text and parsed back, so it must be a whole number of epoch
        // milliseconds. For example, 86400000 becomes 1970-01-02 in UTC, though the day shown
        // follows the device's default time zone.
        Date date = new Date(Long.parseLong("" + request.getCreatedAt()));
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

        requestDateTextView.setText(formattedDate);
        patientNameTextView.setText(request.getPatientName());
        bloodBankAddressTextView.setText(request.getAddressModel().getAddressString());
        bloodGroupTextView.setText(request.getBloodGroup());
        requestStatusTextView.setText(request.getStatus());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached again on every resume, replacing the previous one. The cast
        // holds because onCreate always builds this adapter type.
        RespondedDonorsRecyclerView respondedDonorsRecyclerView = (RespondedDonorsRecyclerView) adapter;
        respondedDonorsRecyclerView.setOnItemClickListener(new RespondedDonorsRecyclerView.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
                // The contact screen gets the request and the clicked donor's mobile number.
                intent = new Intent(BloodReqDetailActivity.this, ContactDonorActivity.class);
                // Copying every extra forwards the request parcel together with anything else the
                // starting intent carried.
                intent.putExtras(getIntent());
                // The position indexes the current data set again, so it names the tapped donor
                // only while that list is still the one the adapter was built from.
                intent.putExtra(AppConstants.MOBILE, DonorApplication.getDataSet().get(position).getMobileNumber());
                startActivity(intent);
            }
        });
    }

    public void onCancelClick(View view){
        intent = new Intent(BloodReqDetailActivity.this, CancelRequestActivity.class);
        // Forwards all of this screen's extras, the request parcel included, so the cancel screen
        // receives the same request.
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
