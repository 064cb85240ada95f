/*
 * Shows a paged list for the current user's blood group. onCreateView loads the stored user, turns
 * its blood-group name into a number from 1 to 8 (0 when nothing matches), and shows a pending
 * one-time alert if the application flag is set. It then passes its views and that number to a
 * paginator, which fills the pull-to-load view. The refresh menu item asks the same paginator to
 * reload, and onResume sets the action bar title.
 */
package com.zenrovia.donor.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.PaginatorForAdapaters.Paginator_For_NotificationList;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullToLoadView;

public class NotificationListFragment extends Fragment {



    private static String LOG_TAG = "BloodRequestHistory";
    View view;
    TextView noRequestTextView;

    long userID;
    int bloodGroupId;
    User user;
    Paginator_For_NotificationList paginator_for_NotificationList;
    PullToLoadView pullToLoadView3;

    Context context;
    Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.notification_list, container, false);
        noRequestTextView = (TextView)view.findViewById(R.id.noRequestTextView);
        pullToLoadView3 = (PullToLoadView) view.findViewById(R.id.pullToLoadView3);
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
        userID = user.getUserId();
        bloodGroupId = getBloodGroupId(user.getBloodGroup());
        activity = getActivity();
        context = getContext();

        // The flag is cleared right after the alert is shown, so the alert appears once per
        // setting and not again when the view is rebuilt.
        if(DonorApplication.getInstance().showAlert){
            AppUtils.showAlert(getString(R.string.blood_request_created_successfully), getContext());
            DonorApplication.getInstance().showAlert = false;
        }

        // The paginator is built with this layout's views and initialized here, before the refresh
        // item can call refreshData on it.
        paginator_for_NotificationList = new Paginator_For_NotificationList(getActivity(),getActivity().getApplication(),pullToLoadView3, noRequestTextView, bloodGroupId);
        paginator_for_NotificationList.initializePaginator();

        return view;
    }

    /**
     * Compares the name, ignoring case, with the localized strings in the order A+, A-, B+, B-,
     * AB+, AB-, O+, O-, which gives 1 to 8. For example, a name equal to the b_negative string
     * returns 4. The result is also written to the bloodGroupId field.
     */
    private int getBloodGroupId(String bloodGroupName) {
        bloodGroupId = 0;
        if(bloodGroupName.equalsIgnoreCase(getString(R.string.a_positive))){
            bloodGroupId = 1;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.a_negative))){
            bloodGroupId = 2;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.b_positive))){
            bloodGroupId = 3;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.b_negative))){
            bloodGroupId = 4;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.ab_positive))){
            bloodGroupId = 5;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.ab_negative))){
            bloodGroupId = 6;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.o_positive))){
            bloodGroupId = 7;
        }else  if(bloodGroupName.equalsIgnoreCase(getString(R.string.o_negative))){
            bloodGroupId = 8;
        }

        return bloodGroupId;
    }


    public NotificationListFragment() {
    }

    /**
     * The host must be a DashboardActivity for the title cast to succeed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(R.string.notifications);

        Log.v("onResume","=========onResume");
    }


    /**
     * Adds the items from the menu_donation_detail resource to the host's options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_donation_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the refresh item gets extra handling, and the return value for every item still
        // comes from super.
        if (id == R.id.action_refresh) {
            paginator_for_NotificationList.refreshData();
        }

        return super.onOptionsItemSelected(item);
    }

}
