/*
 * Shows NotificationModel items as RecyclerView rows with a header, a date, a time and an icon
 * that marks new blood requests. The adapter keeps the list by reference and reads it only when a
 * row is bound, so changes to the list appear only after the caller notifies the adapter. The
 * holder sends row taps to the ClickListener set through setOnItemClickListener.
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
import com.zenrovia.donor.models.NotificationModel;

import java.util.ArrayList;

public class NotificationRecyclerViewAdapter
        extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.DataObjectHolder> {

    private ArrayList<NotificationModel> dataset;

    /**
     * Stays null until setOnItemClickListener is called; a tap before that throws
     * NullPointerException in onClick.
     */
    private NotificationRecyclerViewAdapter.ClickListener clickListener;

    public void setOnItemClickListener(NotificationRecyclerViewAdapter.ClickListener clickListener) {

        this.clickListener = clickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView header, date, time;
        ImageView newReq;

        public DataObjectHolder(View itemView) {
            super(itemView);

            header = (TextView) itemView.findViewById(R.id.tvNotificationHeader);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            newReq = (ImageView) itemView.findViewById(R.id.ivNewReq);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's current adapter position, which may be NO_POSITION (-1) while a
            // layout update is pending.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Leaves dataset null, so getItemCount and onBindViewHolder throw unless the list-taking
     * constructor is used instead.
     */
    public NotificationRecyclerViewAdapter() {

    }

    public NotificationRecyclerViewAdapter(ArrayList<NotificationModel> dataset) {
        this.dataset = dataset;
    }

    @Override
    public NotificationRecyclerViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
        Log.i("Called:", "");
        NotificationRecyclerViewAdapter.DataObjectHolder dataObjectHolder = new NotificationRecyclerViewAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(NotificationRecyclerViewAdapter.DataObjectHolder holder, int position) {
        holder.header.setText(dataset.get(position).getHeader());
        holder.date.setText(dataset.get(position).getDate());
        holder.time.setText(dataset.get(position).getTime());

        // Both branches set the visibility because holders are recycled: a reused row that last
        // showed a new request would otherwise keep its icon. GONE also gives up the icon's space
        // in the layout.
        if (dataset.get(position).isNewBloodReq()) {
            holder.newReq.setVisibility(View.VISIBLE);
        } else {
            holder.newReq.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size, so items added later appear only after the
        // adapter is notified.
        return dataset.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
