/*
 * Shows UserPojo registration entries for an admin. Each row gives the name, mobile number, blood
 * group and account status, plus an icon when the user model's isRead is 0. Binding matches
 * UserDetailsForAdmin field for field and uses the same row layout. The constructor's list is held
 * by reference, so clear() empties the caller's list in place and then notifies the RecyclerView.
 * Row taps are sent to a ClickListener that must be set through setOnItemClickListener before use.
 */
package com.zenrovia.donor.ui.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.UserPojo;

import java.util.ArrayList;

public class UserRegisterRequestsForAdminAdapter
        extends RecyclerView.Adapter<UserRegisterRequestsForAdminAdapter.DataObjectHolder> {

    /**
     * The constructor always assigns its own argument, so this empty list is replaced before any
     * binding.
     */
    private ArrayList<UserPojo> dataset = new ArrayList<>();
    public Context context;
    /**
     * Holds the constructor's Context, kept separate from the public context field that
     * onCreateViewHolder overwrites.
     */
    Context c;

    private ClickListener clickListener;

    public UserRegisterRequestsForAdminAdapter(Context context, ArrayList<UserPojo> requestModel) {
        this.dataset = requestModel;
        this.c = context;
    }

    public void setOnItemClickListener(ClickListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * Clearing works on the caller's own list, so the caller sees it empty afterwards;
     * notifyDataSetChanged then redraws zero rows.
     */
    public void clear() {

        dataset.clear();
        notifyDataSetChanged();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView userNameTextView, mobileNumberTextView, bloodGroupTextView, requestStatusTextView;
        ImageView newRequestImageView;

        public DataObjectHolder(View itemView) {
            super(itemView);

            newRequestImageView = (ImageView) itemView.findViewById(R.id.newRequestImageView);
            userNameTextView = (TextView) itemView.findViewById(R.id.userNameTextView);
            mobileNumberTextView = (TextView) itemView.findViewById(R.id.mobileNumberTextView);
            bloodGroupTextView = (TextView) itemView.findViewById(R.id.bloodGroupTextView);
            requestStatusTextView = (TextView) itemView.findViewById(R.id.requestStatusTextView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // There is no null check, so setOnItemClickListener must come first; the position can
            // be -1 while a layout update is pending.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_requests_for_admin_row, parent, false);
        Log.i("Called:", "");

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        // Replaced with the parent's Context each time a new row is created.
        context = parent.getContext();
        return dataObjectHolder;
    }

    public void onBindViewHolder(UserRegisterRequestsForAdminAdapter.DataObjectHolder holder, int position) {

        // The icon shows only when isRead is exactly 0. Both branches are set because holders are
        // recycled and would otherwise keep the last row's state.
        if (dataset.get(position).getUserModel().getIsRead() == 0) {
            holder.newRequestImageView.setVisibility(View.VISIBLE);
        } else {
            holder.newRequestImageView.setVisibility(View.GONE);
        }

        holder.userNameTextView.setText(dataset.get(position).getUserModel().getName());
        holder.mobileNumberTextView.setText(dataset.get(position).getUserModel().getMobileNumber());
        // The blood group comes from the biological info model, which, like the user model, must
        // be non-null for every item.
        holder.bloodGroupTextView.setText(dataset.get(position).getUserBiologicalInfoModel().getBloodGroup());

        holder.requestStatusTextView.setText(dataset.get(position).getUserModel().getAccountStatus());

        // Logs the bound name at debug level each time a row is bound, including on every scroll
        // back into view.
        Log.d("userName",  "userName : "+dataset.get(position).getUserModel().getName());
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
