/*
 * Builds the user list screen as a swipeable pager with three tabs: All, Donor and Guest.
 * onViewCreated creates a UserListViewPagerAdapter on the child fragment manager, attaches it to
 * the pager and links a SlidingTabLayout to that pager. onResume sets the action bar title.
 */
package com.zenrovia.donor.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Adapter.UserListViewPagerAdapter;
import com.zenrovia.donor.ui.layout.SlidingTabLayout;

import java.util.ArrayList;

public class UserListFragment extends Fragment {

    ViewPager pager;

    UserListViewPagerAdapter adapter;

    SlidingTabLayout tabs;

    CharSequence Titles[]={"All","Donor","Guest"};

    /**
     * Numboftabs is passed to the adapter alongside Titles, so the two must agree: three titles,
     * three tabs.
     */
    int Numboftabs = 3;

    ArrayList userList = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_list,null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getUserList();

        // The child fragment manager ties the tab page fragments to this fragment's lifecycle.
        adapter =  new UserListViewPagerAdapter(getChildFragmentManager(),Titles,Numboftabs);

        pager = (ViewPager) view.findViewById(R.id.userListPager);

        pager.setAdapter(adapter);

        tabs = (SlidingTabLayout)view.findViewById(R.id.userListTabs);
        tabs.setDistributeEvenly(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The same color is returned for every position, so all tabs share one indicator
                // color.
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);

    }

    private void getUserList(){

    }

    /**
     * Each resume resets the title, and the host must be a DashboardActivity or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("User List");

    }
}
