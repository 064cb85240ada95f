/*
 * Lists RespondedDonorModel items as RecyclerView rows. Each row shows the donation date, the
 * donor's name, the address, the status and an icon marking new donors. Rows show the model's
 * strings as they are, with no formatting. The constructor supplies the list, which the adapter
 * keeps by reference. The holder sends row taps to the ClickListener registered through
 * setOnItemClickListener.
 */
package com.zenrovia.donor.ui.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.RespondedDonorModel;

import java.util.ArrayList;

public class RespondedDonorsRecyclerView extends RecyclerView.Adapter<RespondedDonorsRecyclerView.DataObjectHolder> {
    private ArrayList<RespondedDonorModel> dataset;

    /**
     * Null until setOnItemClickListener is called; onClick calls it without a check, so it must be
     * set before rows can be tapped.
     */
    private RespondedDonorsRecyclerView.ClickListener clickListener;

    public void setOnItemClickListener(RespondedDonorsRecyclerView.ClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView donationDate, donorName, address, status;
        ImageView newReq;

        /**
         * Looks up all five views once when the row is inflated and makes the whole row clickable.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);

            donationDate = (TextView) itemView.findViewById(R.id.tvDonationDate);
            donorName = (TextView) itemView.findViewById(R.id.tvName);
            address = (TextView) itemView.findViewById(R.id.tvAddress);
            newReq = (ImageView) itemView.findViewById(R.id.ivNewReq);
            status = (TextView) itemView.findViewById(R.id.tvStatus);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed on is the row's current index, or NO_POSITION (-1) during a
            // pending layout update.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * A null list here makes getItemCount throw the first time the RecyclerView asks for a count.
     */
    public RespondedDonorsRecyclerView(ArrayList<RespondedDonorModel> dataset) {
        this.dataset = dataset;
    }

    @Override
    public RespondedDonorsRecyclerView.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent supplies layout params, but the row is not attached, because RecyclerView
        // attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.responded_donor_row, parent, false);
        Log.i("Called:", "");
        RespondedDonorsRecyclerView.DataObjectHolder dataObjectHolder = new RespondedDonorsRecyclerView.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(RespondedDonorsRecyclerView.DataObjectHolder holder, int position) {
        holder.donationDate.setText(dataset.get(position).getDonationDate());
        holder.donorName.setText(dataset.get(position).getDonorName());
        holder.address.setText(dataset.get(position).getAddress());
        holder.status.setText(dataset.get(position).getStatus());

        // Both branches are needed because holders are recycled: without the GONE branch, a reused
        // row would keep a previous donor's icon.
        if (dataset.get(position).isNewDonor()) {
            holder.newReq.setVisibility(View.VISIBLE);
        } else {
            holder.newReq.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's size at the time of the call.
        return dataset.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
