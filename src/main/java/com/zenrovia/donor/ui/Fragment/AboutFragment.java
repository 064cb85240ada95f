/*
 * Hosts a two-page pager of about tabs under a sliding tab strip and sets the action bar title
 * when the fragment is shown. onViewCreated builds the pager adapter on the child fragment
 * manager, attaches it to the pager, configures the tab strip, and then links the strip to the
 * pager. The host activity must be a DashboardActivity, because onResume casts to it.
 */
package com.zenrovia.donor.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Adapter.AboutViewPagerAdapter;
import com.zenrovia.donor.ui.layout.SlidingTabLayout;

public class AboutFragment extends Fragment {
    SlidingTabLayout tabs;
    ViewPager pager;
    AboutViewPagerAdapter adapter;

    /**
     * Holds one title per page. Its length must match Numboftabs, because titles are looked up by
     * page index.
     */
    CharSequence Titles[]={"About","Terms & Conditions"};
    int Numboftabs =2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View about = inflater.inflate(R.layout.about,null);
        return about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The child fragment manager keeps the tab fragments nested inside this fragment's
        // lifecycle.
        adapter =  new AboutViewPagerAdapter(getChildFragmentManager(),Titles,Numboftabs);

        pager = (ViewPager) view.findViewById(R.id.aboutPager);
        pager.setAdapter(adapter);

        tabs = (SlidingTabLayout) view.findViewById(R.id.aboutTabs);
        tabs.setDistributeEvenly(true);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every position returns the same color, so the indicator looks the same on every
                // tab.
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // This link is made last, after the pager has its adapter and the strip is configured.
        tabs.setViewPager(pager);

    }

    @Override
    public void onResume() {
        super.onResume();

        DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
        dashboardActivity.getSupportActionBar().setTitle("About");
    }
}
