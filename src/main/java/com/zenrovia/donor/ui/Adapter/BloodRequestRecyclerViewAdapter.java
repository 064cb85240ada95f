/*
 * Lists blood requests in a RecyclerView, one clickable row per BloodRequestModel showing request
 * date, patient name, blood bank address, blood group, a colour-coded status and an unread marker.
 * Rows are inflated in onCreateViewHolder, which stores the parent's Context for the colour
 * lookups that onBindViewHolder does afterwards. Taps go from each holder to the listener set
 * through setOnItemClickListener. The adapter works on the list handed to its constructor, so
 * clear empties that same list.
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
import com.zenrovia.donor.models.BloodRequestModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BloodRequestRecyclerViewAdapter extends RecyclerView.Adapter<BloodRequestRecyclerViewAdapter.DataObjectHolder> {

    private ArrayList<BloodRequestModel> dataset = new ArrayList<>();

    public Context context;

    private ClickListener clickListener;
    Context c;

    public BloodRequestRecyclerViewAdapter(Context context, ArrayList<BloodRequestModel> myDataset) {
        dataset = myDataset;
        this.c = context;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Notifying after emptying the list makes RecyclerView drop every row at once; without it the
     * view would keep showing stale rows while getItemCount reports zero.
     */
    public void clear() {
        dataset.clear();
        notifyDataSetChanged();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reqDate, patientName, bloodBankAddress, bloodGroup, reqStatus;
        ImageView newReq;

        public DataObjectHolder(View itemView) {
            super(itemView);
            reqDate = (TextView) itemView.findViewById(R.id.tvRequestDate);
            patientName = (TextView) itemView.findViewById(R.id.tvPatientName);
            bloodBankAddress = (TextView) itemView.findViewById(R.id.tvBloodBankAddress);
            bloodGroup = (TextView) itemView.findViewById(R.id.tvBloodGroup);
            reqStatus = (TextView) itemView.findViewById(R.id.tvRequestStatus);
            newReq = (ImageView) itemView.findViewById(R.id.ivNewReq);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, which RecyclerView gives as
            // NO_POSITION (-1) when the row is no longer bound to an item.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public BloodRequestRecyclerViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blood_request_row, parent, false);
        Log.i("Called:", "");
        BloodRequestRecyclerViewAdapter.DataObjectHolder dataObjectHolder = new BloodRequestRecyclerViewAdapter.DataObjectHolder(view);
        context = parent.getContext();
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Any exception in the steps below is printed and ends binding at that step, so fields
        // after it keep whatever the recycled holder showed before.
        try {
            Date date = new Date(dataset.get(position).getCreatedAt());
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = format.format(date);
            holder.reqDate.setText(dateString);
            // Only a non-null type equal to "SELF" in any case shows the request's own patient
            // name; a null type or any other value shows the other patient's name.
            if (dataset.get(position).getOtherPatientModel().getRequestForType()!= null && dataset.get(position).getOtherPatientModel().getRequestForType().equalsIgnoreCase("SELF")) {
                holder.patientName.setText(dataset.get(position).getPatientName());
            } else
                holder.patientName.setText(dataset.get(position).getOtherPatientModel().getOtherPatientName());
            holder.bloodBankAddress.setText(dataset.get(position).getAddressModel().getAddressString());
            holder.bloodGroup.setText(dataset.get(position).getBloodGroup());
            // EXPIRED is shown as the text REQUEST_EXPIRED, while every other status is shown as
            // received.
            if (dataset.get(position).getStatus().equalsIgnoreCase("EXPIRED"))
                holder.reqStatus.setText("REQUEST_EXPIRED");
            else
                holder.reqStatus.setText(dataset.get(position).getStatus());
            // Colour follows the status, ignoring case: FULFILLED is green, EXPIRED or REJECTED
            // red, RECEIVED blue, and any other value yellow.
            if (dataset.get(position).getStatus().equalsIgnoreCase("FULFILLED")) {
                holder.reqStatus.setTextColor(ContextCompat.getColor(context, R.color.my_green));
            } else if (dataset.get(position).getStatus().equalsIgnoreCase("EXPIRED") || dataset.get(position).getStatus().equalsIgnoreCase("REJECTED")) {
                holder.reqStatus.setTextColor(ContextCompat.getColor(context, R.color.my_red));
            } else if (dataset.get(position).getStatus().equalsIgnoreCase("RECEIVED")) {
                holder.reqStatus.setTextColor(ContextCompat.getColor(context, R.color.my_blue));
            } else {
                holder.reqStatus.setTextColor(ContextCompat.getColor(context, R.color.my_yellow));
            }
            // An isRead of 0 marks the request as unread; both branches set visibility because a
            // recycled holder may still show the marker from an earlier row.
            if (dataset.get(position).getIsRead() == 0) {
                holder.newReq.setVisibility(View.VISIBLE);
            } else
                holder.newReq.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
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
