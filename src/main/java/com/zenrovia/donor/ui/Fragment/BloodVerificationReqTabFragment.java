/*
 * Lists blood-request verifications and opens a detail screen for the tapped one. onViewCreated
 * attaches a linear RecyclerView to a VerificationReqRecyclerViewAdapter over the list from
 * getDataSet. The click listener reads that same list at the position the adapter reports and
 * sends the chosen model to VerificationRequestDetailsActivity as an intent extra.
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

public class BloodVerificationReqTabFragment extends Fragment {
    private static String LOG_TAG = "BloodVerificationRequest";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.blood_req_verification_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.bloodVerificationRecyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Final so the anonymous listener can capture it. Indexes match the adapter's rows because
        // both use this one list.
        final ArrayList<VerificationRequestModel> rows = getDataSet();
        adapter = new VerificationReqRecyclerViewAdapter(rows);
        recyclerView.setAdapter(adapter);
        ((VerificationReqRecyclerViewAdapter) adapter).setOnItemClickListener(new VerificationReqRecyclerViewAdapter
                .ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
                // Rebuilt on every tap, so the field holds only the latest intent.
                intent = new Intent(getContext(), VerificationRequestDetailsActivity.class);
                intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", rows.get(position));
                startActivity(intent);

            }
        });
    }

    /**
     * Appends five identical pending blood requests. Each has its new flag false, so the adapter
     * hides the new-request marker on every row.
     */
    private ArrayList<VerificationRequestModel> getDataSet() {
        ArrayList results = new ArrayList<VerificationRequestModel>();
        for (int index = 0; index < 5; index++) {
            VerificationRequestModel obj = new VerificationRequestModel("17/10/2015", "XYZ", "B+ve", "Blood Request", "Pending", false);
            results.add(index, obj);
        }
        return results;
    }

}
