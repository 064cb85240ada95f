/*
 * Shows the current user's own blood requests through a pull-to-load paginator, with menu actions
 * to raise a new request or refresh. onCreateView reads the stored user and shows a one-time
 * success alert if the application flag asks for it. It then builds and initializes the paginator
 * with the list view, the empty-state text and the user ID. onResume runs after onCreateView, sets
 * the title and tells the paginator the status was modified.
 */
package com.zenrovia.donor.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.zenrovia.donor.ui.PaginatorForAdapaters.Paginator_My_Request_List;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullToLoadView;

public class BloodRequestHistoryFragment extends Fragment {
    private static String LOG_TAG = "BloodRequestHistory";
    PullToLoadView pullToLoadView3;
    Paginator_My_Request_List paginator_my_request_list;
    View view;
    Activity activity;
    Context context;
    TextView noRequestTextView;
    User user;
    long userID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.blood_request_history, container, false);

        noRequestTextView = (TextView) view.findViewById(R.id.noRequestTextView);

        pullToLoadView3 = (PullToLoadView) view.findViewById(R.id.pullToLoadView3);
        // The ID is read once, when the view is created, and passed to the paginator as a plain
        // long.
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
        userID = user.getUserId();
        activity = getActivity();
        context = getContext();
        // The flag is cleared right after the alert is shown, so the message appears once each
        // time the flag is set.
        if (DonorApplication.getInstance().showAlert) {
            AppUtils.showAlert(getString(R.string.blood_request_created_successfully), getContext());
            DonorApplication.getInstance().showAlert = false;
        }
        paginator_my_request_list = new Paginator_My_Request_List(getActivity(), getActivity().getApplication(), pullToLoadView3, noRequestTextView, userID);

        paginator_my_request_list.initializePaginator();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
        dashboardActivity.getSupportActionBar().setTitle(R.string.title_my_request);
        // Runs on every resume, including the first one, right after the paginator was initialized
        // in onCreateView.
        paginator_my_request_list.setStatusModified();
        Log.v("onResume", "=========onResume");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_blood_history, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returns true to mark the item as handled. The shared dashboard flag is cleared
            // before the replace is committed.
            case R.id.action_raise_new_request:
                FragmentTransaction fragmentTransaction = ((DashboardActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, new RaiseRequestForBlood());
                DonorApplication.IS_DASHBOARD = false;
                fragmentTransaction.commit();
                return true;
            case R.id.action_refresh:
                // Breaks instead of returning, so after refreshData the item is also passed to the
                // superclass handler.
                paginator_my_request_list.refreshData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
