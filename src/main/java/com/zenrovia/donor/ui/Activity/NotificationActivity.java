/*
 * Shows a fixed list of seven sample notifications in a vertical RecyclerView and opens a
 * different screen depending on which row is tapped. onCreate builds the list through getDataSet,
 * which fills the shared results field, and hands it to the adapter. onResume then attaches a
 * click listener that reads the clicked entry back from that same results list by position. The
 * list the adapter shows and the list the listener reads must therefore stay the same object in
 * the same order. The routing depends on each entry's header text.
 */
package com.zenrovia.donor.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.NotificationModel;
import com.zenrovia.donor.models.VerificationRequestModel;
import com.zenrovia.donor.ui.Adapter.NotificationRecyclerViewAdapter;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {
    /**
     * Tag for the click log written in onResume.
     */
    private static String LOG_TAG = "Notifications";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Scratch reference reused while building the list; each entry is still a separate
     * NotificationModel object.
     */
    NotificationModel notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        recyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // getDataSet runs once per onCreate and returns the results field itself, so the adapter
        // and the click listener work on one list.
        adapter = new NotificationRecyclerViewAdapter(getDataSet());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shared by getDataSet and the click listener; an index in this list is the same position the
     * adapter passes to onItemClick.
     */
    ArrayList results = new ArrayList<NotificationModel>();
    /**
     * Each add uses an index equal to the list's size at that moment, so the entries land in the
     * order written, at 0 to 6. All seven share one date and time, and only the first is built
     * with the flag true. The header strings here are the keys the click listener matches, so a
     * header changed here must be changed there too.
     */
    private ArrayList<NotificationModel> getDataSet() {
          notification = new NotificationModel("New donor registration request approval",
                "6/10/2015","5.45PM",true);
        results.add(0, notification);

         notification = new NotificationModel("New blood request approval",
                "6/10/2015","5.45PM",false);
        results.add(1, notification);
        
         notification = new NotificationModel("Blood request has been accepted by donor",
                "6/10/2015","5.45PM",false);
        results.add(2, notification);
        
          notification = new NotificationModel("Your blood request has been approved",
                "6/10/2015","5.45PM",false);
        results.add(3, notification);
        
          notification = new NotificationModel("Congratulations",
                "6/10/2015","5.45PM",false);
        results.add(4, notification);
        
         notification = new NotificationModel("New Blood request matching to your profile",
                "6/10/2015","5.45PM",false);
        results.add(5, notification);

        notification = new NotificationModel("Donor Profile Activation Successful",
                "6/10/2015","5.45PM",false);
        results.add(6, notification);
        
        return results;
    }

    /**
     * Left empty because nothing in this class issues a request whose response needs handling.
     */
    @Override
    public void onRequestFinished(String response) {

    }

    @Override
    protected void onResume() {
        // The listener is set on every resume rather than once in onCreate. The cast relies on
        // adapter being the NotificationRecyclerViewAdapter created in onCreate.
        super.onResume();
        ((NotificationRecyclerViewAdapter) adapter)
                .setOnItemClickListener(new NotificationRecyclerViewAdapter
                        .ClickListener() {
                    // Field of the anonymous listener, assigned again on each click whose header
                    // matches a branch.
                    Intent intent;

                    @Override
                    public void onItemClick(int position, View v) {
                        Log.i(LOG_TAG, " Clicked on Item " + position);
                        NotificationModel model = new NotificationModel();
                        // The position indexes results directly. For example, tapping the third
                        // row gives position 2 and the header "Blood request has been accepted by
                        // donor", which opens ContactDonorActivity.
                        model = (NotificationModel) results.get(position);
                        String selected_model=model.getHeader();

                        // Both approval headers open VerificationRequestDetailsActivity with a
                        // VerificationRequestModel built from the entry's date, header and flag,
                        // with the other fields empty. The first row passes flag true and the
                        // second passes false. A header that matches no branch starts nothing.
                        if (selected_model=="New donor registration request approval")
                        {
                             intent= new Intent(NotificationActivity.this,VerificationRequestDetailsActivity.class);
                            intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", new VerificationRequestModel(model.getDate(), "", "", model.getHeader(), "", model.isNewBloodReq()));
                            startActivity(intent);
                        }
                        else if (selected_model=="New blood request approval")
                        {
                            intent= new Intent(NotificationActivity.this,VerificationRequestDetailsActivity.class);
                            intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", new VerificationRequestModel(model.getDate(), "", "", model.getHeader(), "", model.isNewBloodReq()));
                            startActivity(intent);
                        }
                        else if (selected_model=="Blood request has been accepted by donor")
                        {
                            // The remaining five headers each open their own screen without any
                            // extras.
                            intent= new Intent(NotificationActivity.this,ContactDonorActivity.class);
                            startActivity(intent);
                        }
                        else if (selected_model=="Your blood request has been approved")
                        {
                            intent= new Intent(NotificationActivity.this,BloodReqDetailActivity.class);
                            startActivity(intent);
                        }
                        else if (selected_model=="Congratulations")
                        {
                            intent= new Intent(NotificationActivity.this,CongratsActivity.class);
                            startActivity(intent);
                        }
                        else if (selected_model=="New Blood request matching to your profile")
                        {
                            intent= new Intent(NotificationActivity.this,DonationDetailActivity.class);
                            startActivity(intent);
                        }else if (selected_model=="Donor Profile Activation Successful")
                        {
                            intent= new Intent(NotificationActivity.this,DonorActivationActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }
}
