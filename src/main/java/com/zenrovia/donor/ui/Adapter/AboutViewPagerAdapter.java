package com.zenrovia.donor.ui.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrovia.donor.ui.Fragment.AboutTabFragment;
import com.zenrovia.donor.ui.Fragment.PrivacyTabFragment;
import com.zenrovia.donor.ui.Fragment.TermsTabFragment;

/**
 * Pager adapter for the About screen tabs. FragmentStatePagerAdapter drops off-screen tab
 * fragments and keeps only their saved state.
 */
public class AboutViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence[] Titles;
    int NumbOfTabs;

    public AboutViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0 and 1 map to fixed tabs, and every other position gets the privacy tab.
        if (position == 0) // if the position is 0 we are returning the First tab
        {
            AboutTabFragment tab1 = new AboutTabFragment();
            return tab1;
        } else if (position == 1) {
            TermsTabFragment tab2 = new TermsTabFragment();
            return tab2;
        } else {
            PrivacyTabFragment privacyTabFragment = new PrivacyTabFragment();
            return privacyTabFragment;
        }


    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this index goes out of bounds.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
