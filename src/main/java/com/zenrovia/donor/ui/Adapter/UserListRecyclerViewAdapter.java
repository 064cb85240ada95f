/*
 * Binds UserListObject items to rows that show a user's name, mobile number and role, one row per
 * list entry. The adapter keeps the list from the constructor by reference and reads it when each
 * row is bound. The holder sends each row tap, with the row's current adapter position, to the
 * ClickListener set by setOnItemClickListener.
 */
package com.zenrovia.donor.ui.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.UserListObject;

import java.util.ArrayList;

public class UserListRecyclerViewAdapter extends RecyclerView.Adapter<UserListRecyclerViewAdapter.DataObjectHolder> {
    private ArrayList<UserListObject> dataset;

    /**
     * Null until setOnItemClickListener is called; a tap before then throws NullPointerException
     * in onClick.
     */
    private UserListRecyclerViewAdapter.ClickListener clickListener;

    public void setOnItemClickListener(ClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, mobile, role;

        public DataObjectHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tvNameOfUser);
            mobile = (TextView) itemView.findViewById(R.id.tvMobile);
            role = (TextView) itemView.findViewById(R.id.tvRole);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the index into dataset, or NO_POSITION (-1) if the row is
            // being laid out again.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * The list must be non-null, since both getItemCount and binding read it directly.
     */
    public UserListRecyclerViewAdapter(ArrayList<UserListObject> dataset) {
        this.dataset = dataset;
    }


    @Override
    public UserListRecyclerViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_row, parent, false);
        Log.i("Called:", "");
        UserListRecyclerViewAdapter.DataObjectHolder dataObjectHolder = new UserListRecyclerViewAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(UserListRecyclerViewAdapter.DataObjectHolder holder, int position) {
        // Each recycled holder gets all three fields reset, so no text from an earlier user
        // remains.
        holder.name.setText(dataset.get(position).getUserName());
        holder.mobile.setText(dataset.get(position).getMobileNumber());
        holder.role.setText(dataset.get(position).getRole());
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
