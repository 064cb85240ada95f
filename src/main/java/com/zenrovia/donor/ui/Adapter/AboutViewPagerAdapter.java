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

    public AboutViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0 and 1 map to fixed tabs, and every other position gets the privacy tab.
        if (position == 0) // if the position is 0 we are returning the First tab
        {
            AboutTabFragment aboutTabFragment = new AboutTabFragment();
            return aboutTabFragment;
        } else if (position == 1) {
            TermsTabFragment termsTabFragment = new TermsTabFragment();
            return termsTabFragment;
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
