/*
 * Binds responded donors into rows of a list shown with the map. Each row shows a donor's name,
 * mobile number, first address line, distance and status, plus the single blood group passed to
 * the constructor. The status decides the status text colour, which of the two row buttons appear
 * and how they look. Taps on a row, its call button or its mark-received button all go to one
 * ClickListener with the adapter position and the tapped view, so the caller tells them apart by
 * the view's id.
 */
package com.zenrovia.donor.ui.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.RespondedDonorModel;

import java.util.ArrayList;

public class DonorListOnMapAdapter extends RecyclerView.Adapter<DonorListOnMapAdapter.DataObjectHolder> {
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first row is created.
     * onBindViewHolder reads it for colours, and it only runs after a holder exists.
     */
    public Context context;
    private ArrayList<RespondedDonorModel> dataset = new ArrayList<>();

    private String bloodGroup;

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 instead of failing. The
     * given list is kept by reference, so later changes to it show up once the caller notifies the
     * adapter.
     */
    public DonorListOnMapAdapter(ArrayList<RespondedDonorModel> myDataset, String blood_group) {
        this.dataset = myDataset;
        if (dataset == null) {
            dataset = new ArrayList<>();
        }
        this.bloodGroup=blood_group;
    }

    private ClickListener clickListener;

    /**
     * Must be set before any tap reaches a row, because DataObjectHolder.onClick calls the
     * listener directly.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.donor_list_row_for_map, parent, false);
        Log.i("Called:", "");
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        context = parent.getContext();
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder_list, int position) {

        holder_list.donorNameTextView.setText(dataset.get(position).getDonorName());
        holder_list.donorMobileTextView.setText(dataset.get(position).getMobileNumber());
        holder_list.donorAddressTextView.setText(dataset.get(position).getAddress_line1());
        holder_list.donorBloodGroupTextView.setText(bloodGroup);

        // Formats with two decimals in the default locale, so a distance of 3.456 becomes "3.46
        // km".
        holder_list.donorDistanceTextView.setText(String.format("%.2f",dataset.get(position).getDistance()) + " km");
        holder_list.donorStatusTextView.setText(dataset.get(position).getStatus());

        // Status is compared ignoring case: "received" gives green, "accepted" gives blue, and any
        // other value gives yellow.
        if (dataset.get(position).getStatus().equalsIgnoreCase("RECEIVED")) {
            holder_list.donorStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.my_green));
        } else if (dataset.get(position).getStatus().equalsIgnoreCase("ACCEPTED")) {
            holder_list.donorStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.my_blue));
        } else {
            holder_list.donorStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.my_yellow));
        }

        // Both branches set the visibility of both buttons and the mark button's look, so a
        // recycled row never keeps them from its last donor. A received row shows only a disabled
        // grey RECEIVED button. Other rows show both buttons or neither, depending on isHide, and
        // the mark button looks like the call button again.
        if (dataset.get(position).getStatus().equalsIgnoreCase("RECEIVED")) {
            holder_list.donorCallButton.setVisibility(View.GONE);
            holder_list.markAsReceivedButton.setVisibility(View.VISIBLE);
            holder_list.markAsReceivedButton.setBackgroundColor(Color.DKGRAY);
            holder_list.markAsReceivedButton.setTextColor(Color.WHITE);
            holder_list.markAsReceivedButton.setText("RECEIVED");
            holder_list.markAsReceivedButton.setEnabled(false);
        } else {
            RespondedDonorModel respondedDonor = dataset.get(position);
            // A new drawable from the call button's constant state gives the mark button its own
            // copy of that background. This undoes the grey fill a received row may have left,
            // without two views sharing one Drawable instance.
            holder_list.markAsReceivedButton.setBackground(holder_list.donorCallButton.getBackground().getConstantState().newDrawable());
            holder_list.markAsReceivedButton.setTextColor(holder_list.donorCallButton.getTextColors());
            holder_list.markAsReceivedButton.setText("Mark received");
            holder_list.markAsReceivedButton.setEnabled(true);
            if (respondedDonor.isHide()) {
                holder_list.donorCallButton.setVisibility(View.GONE);
                holder_list.markAsReceivedButton.setVisibility(View.GONE);
            } else {
                holder_list.donorCallButton.setVisibility(View.VISIBLE);
                holder_list.markAsReceivedButton.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return dataset.size();

    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position. The full rebinding in onBindViewHolder still resets every view it sets.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public interface ClickListener {

        public void onItemClick(int position, View v);

    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView donorNameTextView;
        TextView donorMobileTextView;
        TextView donorBirthDateTextView;
        TextView donorStatusTextView;
        TextView donorAddressTextView;
        TextView donorDistanceTextView;
        TextView donorBloodGroupTextView;
        Button donorCallButton;
        Button markAsReceivedButton;


        public DataObjectHolder(View itemView) {
            super(itemView);
            donorCallButton = (Button) itemView.findViewById(R.id.donorCallButton);
            markAsReceivedButton = (Button) itemView.findViewById(R.id.markAsReceivedButton);
            donorStatusTextView = (TextView) itemView.findViewById(R.id.donorStatusTextView);
            donorNameTextView = (TextView) itemView.findViewById(R.id.donorNameTextView);
            donorMobileTextView = (TextView) itemView.findViewById(R.id.donorMobileTextView);
            donorBirthDateTextView = (TextView) itemView.findViewById(R.id.donorBirthDateTextView);
            donorAddressTextView = (TextView) itemView.findViewById(R.id.donorAddressTextView);
            donorBloodGroupTextView = (TextView) itemView.findViewById(R.id.donorBloodGroupTextView);
            donorDistanceTextView = (TextView) itemView.findViewById(R.id.donorDistanceTextView);

            // The row and both buttons share this one listener, so the callback gets the position
            // plus the exact view that was tapped.
            itemView.setOnClickListener(this);
            donorCallButton.setOnClickListener(this);
            markAsReceivedButton.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or a layout is pending, and the listener receives that value as is.
            clickListener.onItemClick(getAdapterPosition(), v);
        }


    }
}
