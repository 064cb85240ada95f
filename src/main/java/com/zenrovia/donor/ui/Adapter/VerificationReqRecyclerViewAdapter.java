/*
 * Binds a list of verification requests to RecyclerView rows and forwards row taps to a listener
 * the caller supplies. The adapter keeps the list it is constructed with and reads it by position
 * in onBindViewHolder and getItemCount, so the caller's list and the displayed rows share indexes.
 * Each DataObjectHolder looks up its views once and registers itself as the row's click handler,
 * and a tap reports the holder's current adapter position. setOnItemClickListener must be called
 * before the first tap, because onClick calls the listener directly.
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
import com.zenrovia.donor.models.VerificationRequestModel;

import java.util.ArrayList;

public class VerificationReqRecyclerViewAdapter extends RecyclerView.Adapter<VerificationReqRecyclerViewAdapter.DataObjectHolder> {
    private ArrayList<VerificationRequestModel> dataset;
    /**
     * Set through setOnItemClickListener and read at tap time, so replacing it also affects rows
     * that already exist.
     */
    private ClickListener clickListener;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reqDate;
        TextView name;
        TextView bloodGroup;
        TextView reqType;
        TextView reqStatus;
        ImageView newReq;

        public DataObjectHolder(View itemView) {
            super(itemView);
            reqDate=(TextView)itemView.findViewById(R.id.tvReqDate);
            name=(TextView)itemView.findViewById(R.id.tvName);
            bloodGroup=(TextView)itemView.findViewById(R.id.tvBloodGroup);
            reqType=(TextView)itemView.findViewById(R.id.tvRequestType);
            reqStatus=(TextView)itemView.findViewById(R.id.tvRequestStatus);
            newReq=(ImageView)itemView.findViewById(R.id.ivNewReq);
            // The holder handles its own clicks, so the listener is looked up when the row is
            // tapped, not when it is bound.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time, not the position it was
            // bound at.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public VerificationReqRecyclerViewAdapter(ArrayList<VerificationRequestModel> myDataset) {
        // The caller's list is stored by reference, so the caller and this adapter index the same
        // list.
        dataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.verification_list_row, parent, false);
        Log.i("Called:","");
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }


    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.reqDate.setText(dataset.get(position).getRequestDate());
        holder.name.setText(dataset.get(position).getName());
        holder.bloodGroup.setText(dataset.get(position).getBloodGroup());
        holder.reqType.setText(dataset.get(position).getRequestType());
        holder.reqStatus.setText(dataset.get(position).getRequestStatus());
        // Both branches set the visibility because holders are recycled: a row that showed the
        // marker would otherwise keep it when rebound to a request that is not new.
        if(dataset.get(position).isNewVerficationReq()){
            holder.newReq.setVisibility(View.VISIBLE);

        }else{
            holder.newReq.setVisibility(View.GONE);

        }



    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so the list alone decides how many
        // rows exist.
        return dataset.size();
    }

    public interface ClickListener {
        public void onItemClick(int position, View v);
    }

}
