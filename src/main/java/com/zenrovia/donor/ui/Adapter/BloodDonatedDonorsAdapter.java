/*
 * Shows donors who have donated as a RecyclerView list, one row per RespondedDonorModel with the
 * donor's name and a formatted donation date. RecyclerView inflates each row in
 * onCreateViewHolder, which also records the parent's Context, and then fills it in
 * onBindViewHolder from the list entry at the same position. getItemCount bounds those positions.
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
import com.zenrovia.donor.models.RespondedDonorModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BloodDonatedDonorsAdapter extends RecyclerView.Adapter<BloodDonatedDonorsAdapter.DataObjectHolder> {

    private ArrayList<RespondedDonorModel> dataset = new ArrayList<>();

    public Context context;

    private ClickListener clickListener;

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list
     * appear once the adapter is notified of them.
     */
    public BloodDonatedDonorsAdapter(ArrayList<RespondedDonorModel> myDataset) {
        dataset = myDataset;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView donationDate,donorNameTextView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            donationDate = (TextView) itemView.findViewById(R.id.tvDonationDate);
            donorNameTextView = (TextView) itemView.findViewById(R.id.donorNameTextView);
        }
    }

    @Override
    public BloodDonatedDonorsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blood_donated_donors, parent, false);
        Log.i("Called:", "");
        BloodDonatedDonorsAdapter.DataObjectHolder dataObjectHolder = new BloodDonatedDonorsAdapter.DataObjectHolder(view);
        context = parent.getContext();
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // The updated date is read as epoch milliseconds and printed as day-month-year in the
        // device's default time zone, so 0 becomes "01-01-1970" on a device set to UTC.
        Date date = new Date(dataset.get(position).getDonorUpdatedDate());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String dateString = format.format(date);
        holder.donationDate.setText(dateString);
        holder.donorNameTextView.setText(dataset.get(position).getDonorName());
    }

    public interface ClickListener {
        void onItemClick(int position, View v);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

}
