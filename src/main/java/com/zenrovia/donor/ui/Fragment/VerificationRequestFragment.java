/*
 * Builds the verification request screen as a pager with three tabs: All Request, Blood Request
 * and Donor Registration. onViewCreated gives a VerificationReqViewPagerAdapter the titles and the
 * tab count and sets it on the pager. Only after that is the SlidingTabLayout bound to the pager
 * with setViewPager.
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
import com.zenrovia.donor.ui.Adapter.VerificationReqViewPagerAdapter;
import com.zenrovia.donor.ui.layout.SlidingTabLayout;

public class VerificationRequestFragment extends Fragment{

    ViewPager pager;

    VerificationReqViewPagerAdapter adapter;

    SlidingTabLayout tabs;

    CharSequence Titles[]={"All Request","Blood Request","Donor Registration"};

    /**
     * This count is passed to the adapter together with Titles, so it has to match the three
     * titles.
     */
    int Numboftabs =3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.verification_request,null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter =  new VerificationReqViewPagerAdapter(getChildFragmentManager(),Titles,Numboftabs);

        pager = (ViewPager) view.findViewById(R.id.verificationReqPager);

        pager.setAdapter(adapter);

        tabs = (SlidingTabLayout)view.findViewById(R.id.verificationReqTabs);
        tabs.setDistributeEvenly(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same tabsScrollColor indicator.
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });


        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);

    }

    /**
     * Each resume resets the action bar title, and the host must be a DashboardActivity or the
     * cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle("Verification Requests");

    }
}
