/*
 * Shows a contact list with a checkbox on each row and keeps each row's checked state in its
 * InviteFriendModel. The caller can then read the selection from the same list it passed in.
 */
package com.zenrovia.donor.ui.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.InviteFriendModel;

import java.util.ArrayList;

public class InviteFriendsRecyclerViewAdapter extends RecyclerView.Adapter<InviteFriendsRecyclerViewAdapter.DataObjectHolder> {

    private ArrayList<InviteFriendModel> mDataset;
    private Context mContext;


    /**
     * The list is kept by reference, so the setChecked calls below change the caller's own model
     * objects.
     */
    public InviteFriendsRecyclerViewAdapter(ArrayList<InviteFriendModel> mDataset, Context mContext) {
        this.mDataset = mDataset;
        this.mContext = mContext;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invite_friend_row, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.nameTextView.setText(mDataset.get(position).getName());
        holder.mobileTextView.setText(mDataset.get(position).getMobile());
        // The checked state comes from the model on every bind, so a recycled checkbox never shows
        // the previous row's tick.
        holder.selectContact.setChecked(mDataset.get(position).isChecked());
        // The listener is set again on every bind and copies the box's state after the toggle into
        // the model at the bound position. The setChecked call above does not trigger it, because
        // only clicks do.
        holder.selectContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.selectContact.isChecked()) {
                    mDataset.get(position).setChecked(true);
                }else {
                    mDataset.get(position).setChecked(false);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, mobileTextView;
        CheckBox selectContact;

        public DataObjectHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.tvName);
            mobileTextView = (TextView) itemView.findViewById(R.id.tvMobile);
            selectContact = (CheckBox) itemView.findViewById(R.id.cbSelectContact);

        }
    }
}
