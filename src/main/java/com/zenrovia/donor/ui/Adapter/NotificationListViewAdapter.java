/*
 * Shows NotificationListModel items as RecyclerView rows, each with a title and a message. The
 * constructor keeps the caller's list by reference. clear() therefore empties that same list and
 * then tells the RecyclerView to redraw. Each row's holder passes taps to one ClickListener, which
 * must be set through setOnItemClickListener before any row is tapped.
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
import com.zenrovia.donor.models.NotificationListModel;

import java.util.ArrayList;

public class NotificationListViewAdapter
        extends RecyclerView.Adapter<NotificationListViewAdapter.DataObjectHolder> {

    /**
     * The constructor replaces this initial empty list with its argument, so a null argument
     * leaves dataset null and getItemCount would throw.
     */
    private ArrayList<NotificationListModel> dataset = new ArrayList<>();
    public Context context;
    /**
     * Holds the Context given to the constructor, separate from the public context field that
     * onCreateViewHolder overwrites.
     */
    Context c;

    private NotificationListViewAdapter.ClickListener clickListener;

    public NotificationListViewAdapter(Context context, ArrayList<NotificationListModel> notificationListModel) {
        this.dataset = notificationListModel;
        this.c = context;
    }

    public void setOnItemClickListener(NotificationListViewAdapter.ClickListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * Empties the shared list in place, then notifies the RecyclerView so it redraws with zero
     * rows.
     */
    public void clear() {

        dataset.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's two TextViews once per inflated view, so binding does not look them up
     * again.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView notificationTitle, message;

        public DataObjectHolder(View itemView) {
            super(itemView);

            notificationTitle = (TextView) itemView.findViewById(R.id.notificationTitle);
            message = (TextView) itemView.findViewById(R.id.message);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index in dataset; it can be
            // RecyclerView.NO_POSITION (-1) while a layout update is pending, and the listener
            // receives that value unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public NotificationListViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_row, parent, false);
        Log.i("Called:", "");

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        // Replaced by the parent's Context each time a new row view is created.
        context = parent.getContext();
        return dataObjectHolder;
    }

    /**
     * Called for each visible or recycled row; it reads the model at the same index that
     * getItemCount counted.
     */
    public void onBindViewHolder(NotificationListViewAdapter.DataObjectHolder holder, int position) {
        holder.notificationTitle.setText(dataset.get(position).getNotificationTitile());
        holder.message.setText(dataset.get(position).getNotificationMessage());

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
