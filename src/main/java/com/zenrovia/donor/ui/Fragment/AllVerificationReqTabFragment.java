/*
 * Lists verification requests of every kind and opens a detail screen for the tapped one.
 * onViewCreated wires a linear RecyclerView to a VerificationReqRecyclerViewAdapter over the list
 * from getDataSet. The click listener reads the same list at the position the adapter reports. The
 * chosen request is sent to VerificationRequestDetailsActivity as an intent extra.
 */
package com.zenrovia.donor.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.VerificationRequestModel;
import com.zenrovia.donor.ui.Activity.VerificationRequestDetailsActivity;
import com.zenrovia.donor.ui.Adapter.VerificationReqRecyclerViewAdapter;

import java.util.ArrayList;

public class AllVerificationReqTabFragment extends Fragment {
    private static String LOG_TAG = "AllverificationRequest";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.all_verification_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.allVerificationRecyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Shared with the adapter, so the position a tap reports matches this list's index.
        final ArrayList<VerificationRequestModel> rows = getDataSet();
        adapter = new VerificationReqRecyclerViewAdapter(rows);
        recyclerView.setAdapter(adapter);
        ((VerificationReqRecyclerViewAdapter) adapter).setOnItemClickListener(new VerificationReqRecyclerViewAdapter
                .ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
                intent = new Intent(getContext(), VerificationRequestDetailsActivity.class);
                intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", rows.get(position));
                startActivity(intent);


            }
        });
    }

    /**
     * The second loop inserts rather than appends. After the first loop the list is [ABC, ABC];
     * add(0, XYZ) gives [XYZ, ABC, ABC], and add(1, XYZ) gives [XYZ, XYZ, ABC, ABC]. So the two
     * pending blood requests, flagged new, come first and show the new-request marker, and the two
     * fulfilled registrations follow with the marker hidden.
     */
    private ArrayList<VerificationRequestModel> getDataSet() {
        ArrayList results = new ArrayList<VerificationRequestModel>();
        for (int index = 0; index < 2; index++) {
            VerificationRequestModel obj = new VerificationRequestModel("7/10/2015", "ABC", "O-ve", "Donor Registration", "Fullfilled", false);
            results.add(index, obj);
        }
        for (int index = 0; index < 2; index++) {
            VerificationRequestModel obj = new VerificationRequestModel("17/10/2015", "XYZ", "B+ve", "Blood Request", "Pending", true);
            results.add(index, obj);
        }


        return results;
    }


}
