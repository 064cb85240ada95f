/*
 * Lists donation history entries in a RecyclerView, one clickable row per DonorHistoryModel
 * showing the date, recipient name, an unread marker and a confirmation status. Each entry's
 * recipient and address come from its nested donation request model. onCreateViewHolder stores the
 * parent's Context, which onBindViewHolder then needs for the status colours, and each holder
 * sends taps to the listener set through setOnItemClickListener.
 */
package com.zenrovia.donor.ui.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.DonorHistoryModel;
import com.zenrovia.donor.utils.AppUtils;

import java.util.ArrayList;

public class DonationHistoryRecyclerViewAdapter extends RecyclerView.Adapter<DonationHistoryRecyclerViewAdapter.DataObjectHolder> {

    private ArrayList<DonorHistoryModel> dataset = new ArrayList<>();

    public Context context;

    private ClickListener clickListener;

    /**
     * Keeps the caller's list object itself, so the rows reflect that list once the adapter is
     * notified.
     */
    public DonationHistoryRecyclerViewAdapter(ArrayList<DonorHistoryModel> myDataset) {
        dataset = myDataset;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView donationDate, recipientName, bloodBankAddress,tvBloodBankAddressTitle;
        ImageView newReq;
        TextView statusTextView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            donationDate = (TextView) itemView.findViewById(R.id.tvDonationDate);
            recipientName = (TextView) itemView.findViewById(R.id.tvRecipientName);
            bloodBankAddress = (TextView) itemView.findViewById(R.id.tvBloodBankAddress);
            tvBloodBankAddressTitle = (TextView) itemView.findViewById(R.id.tvBloodBankAddressTitle);
            newReq = (ImageView) itemView.findViewById(R.id.ivNewReq);
            statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps report the holder's current adapter position together with the clicked row
            // view.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public DonationHistoryRecyclerViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.donation_history_row, parent, false);
        Log.i("Called:", "");
        DonationHistoryRecyclerViewAdapter.DataObjectHolder dataObjectHolder = new DonationHistoryRecyclerViewAdapter.DataObjectHolder(view);
        context = parent.getContext();
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.donationDate.setText(AppUtils.convertLongToDateInString(dataset.get(position).getCreatedAt()));
        // Unlike the request list, a null request type falls to the else branch here: only a
        // non-null type other than "SELF" shows the other patient's name, so null or "self" both
        // show the request's patient name.
        if (dataset.get(position).getDonationRequestModel().getOtherPatientModel().getRequestForType() != null && !dataset.get(position).getDonationRequestModel().getOtherPatientModel().getRequestForType().equalsIgnoreCase("SELF")) {
            holder.recipientName.setText(dataset.get(position).getDonationRequestModel().getOtherPatientModel().getOtherPatientName());
        } else {
            holder.recipientName.setText(dataset.get(position).getDonationRequestModel().getPatientName());
        }
        // The address is still written, but it and its title are then hidden, so no row shows a
        // blood bank address.
        holder.bloodBankAddress.setText(dataset.get(position).getDonationRequestModel().getAddressModel().getAddressString());
        holder.bloodBankAddress.setVisibility(View.GONE);
        holder.tvBloodBankAddressTitle.setVisibility(View.GONE);
        // An isRead of 0 shows the unread marker; the else branch is needed because holders are
        // reused across rows.
        if (dataset.get(position).getIsRead() == 0) {
            holder.newReq.setVisibility(View.VISIBLE);
        } else
            holder.newReq.setVisibility(View.GONE);
        // PENDING in any case shows the waiting-for-confirmation text in red, and every other
        // status shows "Confirmed" in green. The colour lookup uses the Context saved in
        // onCreateViewHolder.
        if(dataset.get(position).getStatus().equalsIgnoreCase("PENDING"))
        {
            holder.statusTextView.setText(R.string.waiting_for_confirmation);
            holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.my_red));
        }
        else{
            holder.statusTextView.setText("Confirmed");
            holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.my_green));
        }


    }

    public interface ClickListener {
        void onItemClick(int position, View v);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

}
