/*
 * Turns each BloodRequestModel into a row built from several nested models: request type,
 * recipient name, needed-before date and time, blood group, blood bank address and phone, and a
 * status label. It binds from the list it received in the constructor, which it keeps by
 * reference. All binding runs in one try block with an empty catch. A failure partway through
 * leaves the rest of that row's views as the recycled holder last showed them. Taps go through the
 * holder to the ClickListener set by setOnItemClickListener.
 */
package com.zenrovia.donor.ui.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.utils.AppUtils;

import java.util.ArrayList;

public class PostDataRecyclerViewAdapter extends RecyclerView.Adapter<PostDataRecyclerViewAdapter.DataObjectHolder> {

    private ArrayList<BloodRequestModel> dataset;

    /**
     * The field shares its name with the ClickListener interface; Java treats it as the field in
     * expressions and as the type in declarations.
     */
    private ClickListener ClickListener;

    public void setOnItemClickListener(ClickListener listener) {

        this.ClickListener = listener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView recipientNameTextView, requestTypeTextView, neededBeforeTextView, bloodGroupTextView, bloodBankAddressTextView, bloodBankNoTextView, statusTextView;
         ImageView newRequestImageView;
         LinearLayout bankNoLayout;

        public DataObjectHolder(View itemView) {
            super(itemView);

            recipientNameTextView=(TextView)itemView.findViewById(R.id.recipientNameTextView);
            requestTypeTextView=(TextView)itemView.findViewById(R.id.requestTypeTextView);
            neededBeforeTextView=(TextView)itemView.findViewById(R.id.neededBeforeTextView);
            bloodGroupTextView=(TextView)itemView.findViewById(R.id.bloodGroupTextView);
            bloodBankAddressTextView=(TextView)itemView.findViewById(R.id.bloodBankAddressTextView);
            bloodBankNoTextView=(TextView)itemView.findViewById(R.id.bloodBankNoTextView);
            newRequestImageView = (ImageView) itemView.findViewById(R.id.newRequestImageView);
            bankNoLayout=(LinearLayout)itemView.findViewById(R.id.bankNoLayout);
            statusTextView=(TextView)itemView.findViewById(R.id.statusTextView);



            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Needs setOnItemClickListener to have been called first; it passes the current
            // adapter position, which may be -1 while a layout update is pending.
            ClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    Context c;
    public PostDataRecyclerViewAdapter(Context context, ArrayList<BloodRequestModel> bloodRequestModel) {
        this.dataset = bloodRequestModel;
        this.c = context;
    }

    @Override
    public PostDataRecyclerViewAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_row, parent, false);
        Log.i("Called:", "");
        PostDataRecyclerViewAdapter.DataObjectHolder dataObjectHolder = new PostDataRecyclerViewAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(PostDataRecyclerViewAdapter.DataObjectHolder holder, int position) {

        // The new-request icon shows only when a transaction model exists and its isRead is 0; a
        // missing transaction model hides it.
        try
        {if(dataset.get(position).getDonorRecipientTransactionModel() != null && dataset.get(position).getDonorRecipientTransactionModel().getIsRead()==0){
            holder.newRequestImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.newRequestImageView.setVisibility(View.GONE);
        }

            // Matching ignores case, so "platelets" gives "Request for Platelets" and any other
            // type gives the blood text. A null type throws here, and the catch then skips every
            // later field.
            if (dataset.get(position).getBloodDonationType().equalsIgnoreCase("PLATELETS")) {
                holder.requestTypeTextView.setText("Request for Platelets");
            } else {
                holder.requestTypeTextView.setText("Request for Blood");

            }

            // For requestForType SELF the patient's own name is shown, and otherwise the other
            // patient's name. getOtherPatientModel must return a non-null value, or binding stops
            // here.
            if(dataset.get(position).getOtherPatientModel().getRequestForType().equalsIgnoreCase("SELF")){
                holder.recipientNameTextView.setText(dataset.get(position).getPatientName());
            }
            else {
                holder.recipientNameTextView.setText(dataset.get(position).getOtherPatientModel().getOtherPatientName());
            }

            holder.neededBeforeTextView.setText(AppUtils.convertStringToDateFormat(dataset.get(position).getDonationDate()));

            // The time is appended only when it is positive, after a tab and a space. The cast to
            // long drops any fraction before AppUtils formats it; for example, 3600000.9 is
            // formatted as 3600000.
            if (dataset.get(position).getDonationTime()>0.0)
            {
                holder. neededBeforeTextView.append("\t "+AppUtils.getMillisecondToTime((long) dataset.get(position).getDonationTime()));
            }

            holder.bloodGroupTextView.setText(dataset.get(position).getBloodGroup());
            holder.bloodBankAddressTextView.setText(AppUtils.getFirstNameFromString(dataset.get(position).getAddressModel().getAddressString()));
            // The whole phone row is hidden when the number is null or empty, so no blank label is
            // left behind.
            if(dataset.get(position).getBloodBankTelephoneNo() != null && dataset.get(position).getBloodBankTelephoneNo().length()>0){
                holder.bankNoLayout.setVisibility(View.VISIBLE);
                holder.bloodBankNoTextView.setText(dataset.get(position).getBloodBankTelephoneNo());
            } else {
                holder.bankNoLayout.setVisibility(View.GONE);
            }
            // "Canceled" or "Cancelled" in any case, or a status containing lowercase "cancel",
            // shows EXPIRED. contains is case-sensitive, so "user_cancelled" matches but
            // "CANCELED_BY_ADMIN" matches only through neither check and falls through.
            if ("Canceled".equalsIgnoreCase(dataset.get(position).getStatus()) || "Cancelled".equalsIgnoreCase(dataset.get(position).getStatus()) || (dataset.get(position).getStatus() != null && dataset.get(position).getStatus().contains("cancel"))){
                holder. statusTextView.setText("EXPIRED");
            }
            else {
                // An ACCEPTED transaction status, compared ignoring case, is shown as stored; any
                // other status, or a missing transaction, shows PENDING.
                if(dataset.get(position).getDonorRecipientTransactionModel() != null && dataset.get(position).getDonorRecipientTransactionModel().getStatus()!=null && dataset.get(position).getDonorRecipientTransactionModel().getStatus().equalsIgnoreCase("ACCEPTED")){

                    holder. statusTextView.setText(dataset.get(position).getDonorRecipientTransactionModel().getStatus());
                }
                else {
                    holder. statusTextView.setText("PENDING");
                }

            }

        }
        catch (Exception e){
        }


    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read here.
        return dataset.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
