/*
 * Shows the received blood requests for the signed-in user as a paged, pull-to-load list.
 * onCreateView reads the stored user and hands the list view, the empty-state text and the user id
 * to a Paginator_For_ReceivedRequests, then starts it. The refresh menu item and each onResume go
 * back to that same paginator, so it must be built before either of them runs.
 */
package com.zenrovia.donor.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.zenrovia.donor.ui.PaginatorForAdapaters.Paginator_For_ReceivedRequests;
import com.evnefen.widget.PullToLoadView;

public class ReceivedRequestFragment extends Fragment {

    private static String LOG_TAG = "DashboardFragment";
    Paginator_For_ReceivedRequests paginator_for_receivedRequests;
    PullToLoadView pullToLoadView4;
    TextView noRequestTextView;
    private Activity activity;
    private Context context;
    private long userID;
    View view;
    User user;

    public ReceivedRequestFragment() { }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this call the fragment is never asked for onCreateOptionsMenu or
        // onOptionsItemSelected, so the refresh item would not appear.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.dashboard_fragment, container, false);

        noRequestTextView =(TextView)view.findViewById(R.id.noRequestTextView);

        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();



        pullToLoadView4 = (PullToLoadView) view.findViewById(R.id.pullToLoadView4);

        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
        // The stored user must be present here, because getUserId on a null result would throw
        // before the paginator is built.
        userID = user.getUserId();

        activity = getActivity();
        context = getContext();
        // The paginator receives the list view, the empty-state text and the user id, and
        // initializePaginator starts it. The field is read later by the menu handler and by
        // onResume.
        paginator_for_receivedRequests = new Paginator_For_ReceivedRequests(getActivity(),getActivity().getApplication(),pullToLoadView4,noRequestTextView, userID);
        paginator_for_receivedRequests.initializePaginator();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_donation_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_refresh is handled, by reloading through the paginator; any other item goes
        // to the superclass.
        switch (item.getItemId()){
            case R.id.action_refresh:
                paginator_for_receivedRequests.refreshData();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_received_requests);

        paginator_for_receivedRequests.setStatusModified();

    }


}
