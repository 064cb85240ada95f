/*
 * Shows the dashboard's five feature cards and a sign area, and sends a tap on any of them to the
 * matching screen. onViewCreated registers this fragment as the single click listener for all six
 * views, and onClick tells them apart by comparing the tapped view with the stored references. A
 * card tap replaces the activity's container with a new instance of the target fragment and clears
 * the shared dashboard flag before committing. The sign area instead opens a web address through
 * an ACTION_VIEW intent. The host must be a DashboardActivity, because onResume and onClick cast
 * to it.
 */
package com.zenrovia.donor.ui.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.ui.Activity.DashboardActivity;

public class DashboardFragment extends Fragment implements View.OnClickListener{

    /**
     * Kept as fields so onClick can identify the tapped view by reference.
     */
    CardView receivedRequestCardView,myRequestCardView,raiseRequestCardView,donationHistoryCardView,notificationCardView;
    LinearLayout zenrovia_signLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dashboard = inflater.inflate(R.layout.fragment_dashboard,container,false);
        return dashboard;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        zenrovia_signLayout = (LinearLayout) view.findViewById(R.id.zenrovia_signLayout);
        // Each view uses this fragment as its listener, so every tap ends up in onClick.
        zenrovia_signLayout.setOnClickListener(this);

        receivedRequestCardView = (CardView) view.findViewById(R.id.receivedRequestCardView);
        myRequestCardView = (CardView) view.findViewById(R.id.myRequestCardView);
        raiseRequestCardView = (CardView) view.findViewById(R.id.raiseRequestCardView);
        donationHistoryCardView = (CardView) view.findViewById(R.id.donationHistoryCardView);
        notificationCardView = (CardView) view.findViewById(R.id.notificationCardView);

        receivedRequestCardView.setOnClickListener(this);
        myRequestCardView.setOnClickListener(this);
        raiseRequestCardView.setOnClickListener(this);
        donationHistoryCardView.setOnClickListener(this);
        notificationCardView.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
        // Resets the title each time the dashboard comes back to the foreground, because other
        // screens shown in the same container set their own titles.
        dashboardActivity.getSupportActionBar().setTitle("Dashboard");
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity and the first match wins; a tap on a view not listed here
        // does nothing.
        if(v == receivedRequestCardView){
            FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, new ReceivedRequestFragment());
            // Each branch creates a new fragment, so the target screen builds its view from
            // scratch every time.
            DonorApplication.IS_DASHBOARD = false;
            fragmentTransaction.commit();
        }else if(v == myRequestCardView){
            FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, new BloodRequestHistoryFragment());
            DonorApplication.IS_DASHBOARD = false;
            fragmentTransaction.commit();
        }else if(v == raiseRequestCardView){
            FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, new RaiseRequestForBlood());
            DonorApplication.IS_DASHBOARD = false;
            fragmentTransaction.commit();
        }else if(v == donationHistoryCardView){
            FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, new DonationHistoryFragment());
            DonorApplication.IS_DASHBOARD = false;
            fragmentTransaction.commit();
        }else if(v == zenrovia_signLayout){
            // Handed to whichever activity handles ACTION_VIEW for the address; this fragment does
            // not wait for a result.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example")));
        }else if(v == notificationCardView){
            FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, new NotificationListFragment());
            DonorApplication.IS_DASHBOARD = false;
            fragmentTransaction.commit();
        }
    }
}
