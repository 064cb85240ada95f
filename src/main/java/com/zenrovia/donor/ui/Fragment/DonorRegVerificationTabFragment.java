/*
 * Lists verification requests in a vertical RecyclerView and opens
 * VerificationRequestDetailsActivity for the tapped row. The rows come from getDataSet, which
 * builds five identical entries from fixed values in code rather than from any request. The same
 * list is handed to the adapter and captured by the click listener, so the clicked position
 * indexes directly into it.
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

public class DonorRegVerificationTabFragment extends Fragment {


    private static String LOG_TAG = "DonorVerificationRequest";
    Intent intent;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing the container with attachToRoot false resolves the layout parameters against it
        // while leaving the attaching to the fragment manager.
        View contentView = inflater.inflate(R.layout.donor_verification_tab, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.donorVerificationRecyclerView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Declared final so the anonymous click listener can read the same list the adapter
        // displays.
        final ArrayList<VerificationRequestModel> rows = getDataSet();
        adapter = new VerificationReqRecyclerViewAdapter(rows);
        recyclerView.setAdapter(adapter);

        ((VerificationReqRecyclerViewAdapter) adapter).setOnItemClickListener(new VerificationReqRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
                intent = new Intent(getContext(), VerificationRequestDetailsActivity.class);
                // The detail activity must read the model back under this exact extra key.
                intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", rows.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Each loop pass adds at an index equal to the current size, which is the same as appending,
     * so the list ends with five equal rows at indexes 0 to 4.
     */
    private ArrayList<VerificationRequestModel> getDataSet() {
        ArrayList results = new ArrayList<VerificationRequestModel>();
        for (int index = 0; index < 5; index++) {
            VerificationRequestModel obj = new VerificationRequestModel("7/10/2015", "ABC", "O-ve", "Donor Registration", "Fullfilled", false);
            results.add(index, obj);
        }
        return results;
    }
}
