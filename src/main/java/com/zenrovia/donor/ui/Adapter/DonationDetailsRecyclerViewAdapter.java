/*
 * Lists donation details in a RecyclerView, one clickable row per BloodRequestModel with patient
 * name, blood bank address and the creation date as text. onCreateViewHolder inflates each row and
 * stores the parent's Context, and onBindViewHolder fills it from the list entry at that position.
 * Each holder forwards taps with its position to the listener set through setOnItemClickListener.
 */
package com.zenrovia.donor.ui.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.utils.AppUtils;

import java.util.ArrayList;

public class DonationDetailsRecyclerViewAdapter extends RecyclerView.Adapter<DonationDetailsRecyclerViewAdapter.DataObjectHolder> {

    private ArrayList<BloodRequestModel> dataset = new ArrayList<>();

    public Context context;

    private ClickListener clickListener;

    /**
     * Holds the caller's list object, not a copy, so edits the caller makes to it appear after the
     * adapter is notified.
     */
    public DonationDetailsRecyclerViewAdapter(ArrayList<BloodRequestModel> myDataset) {
        dataset = myDataset;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView patientName, bloodBankAddress,donationDateTextView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            patientName = (TextView) itemView.findViewById(R.id.tvPatientName);
            bloodBankAddress = (TextView) itemView.findViewById(R.id.tvBloodBankAddress);
            donationDateTextView = (TextView) itemView.findViewById(R.id.donationDateTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the holder's current adapter position and the tapped row view,
            // so it can look the entry up in the same list.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public DonationDetailsRecyclerViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.donation_details_row, parent, false);
        Log.i("Called:", "");
        DonationDetailsRecyclerViewAdapter.DataObjectHolder dataObjectHolder = new DonationDetailsRecyclerViewAdapter.DataObjectHolder(view);
        context = parent.getContext();
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // "SELF" in any case picks the request's patient name, and anything else, null included,
        // picks the other patient's name.
        if("SELF".equalsIgnoreCase(dataset.get(position).getOtherPatientModel().getRequestForType())) {
            holder.patientName.setText(dataset.get(position).getPatientName());
        }
        else
            holder.patientName.setText(dataset.get(position).getOtherPatientModel().getOtherPatientName());
        holder.bloodBankAddress.setText(dataset.get(position).getAddressModel().getAddressString());
        // The creation time goes through AppUtils.convertLongToDateInString, so its format is set
        // there and not in this adapter.
        holder.donationDateTextView.setText(AppUtils.convertLongToDateInString(dataset.get(position).getCreatedAt()));
    }


    public interface ClickListener {
        void onItemClick(int position, View v);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

}
