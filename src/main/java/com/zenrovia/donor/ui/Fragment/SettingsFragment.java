/*
 * Builds the settings screen with three switches: push notifications, donation reminders and
 * location sharing. In onViewCreated each switch gets a listener that records its checked state as
 * the string "true" or "false" in a matching field. onResume sets the host's action bar title.
 */
package com.zenrovia.donor.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zenrovia.donor.R;
import com.zenrovia.donor.ui.Activity.DashboardActivity;

public class SettingsFragment extends Fragment {

    /**
     * Each of these stays null until its switch is toggled at least once, because a change
     * listener is not called for the state the switch starts with.
     */
    String pushNotificationStatus,reminderForDonation,locationShareStatus;
    Switch pushNotification,bloodDonationReminder,locationShare;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings,null);

        return view;


    }

    /**
     * The lookups run on the view returned by onCreateView. If the layout lacks one of these ids,
     * findViewById returns null and the setOnCheckedChangeListener call throws.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pushNotification = (Switch)view.findViewById(R.id.swtPushNotification);
        bloodDonationReminder = (Switch)view.findViewById(R.id.swtBloodDonationReminder);
        locationShare = (Switch)view.findViewById(R.id.swtLocationShare);

        pushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                    pushNotificationStatus = "true";
                else
                    pushNotificationStatus = "false";
            }
        });

        bloodDonationReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                    reminderForDonation = "true";
                else
                    reminderForDonation = "false";
            }
        });

        locationShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                    locationShareStatus = "true";
                else
                    locationShareStatus = "false";
            }
        });
    }

    /**
     * The host must be a DashboardActivity with a support action bar, or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("Settings");

    }

}
