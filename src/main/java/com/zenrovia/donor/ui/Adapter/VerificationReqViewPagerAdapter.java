package com.zenrovia.donor.ui.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrovia.donor.ui.Fragment.AllVerificationReqTabFragment;
import com.zenrovia.donor.ui.Fragment.BloodVerificationReqTabFragment;
import com.zenrovia.donor.ui.Fragment.DonorRegVerificationTabFragment;

/**
 * Pager for the verification request tabs. FragmentStatePagerAdapter may destroy off-screen tab
 * fragments and keep only their saved state.
 */
public class VerificationReqViewPagerAdapter extends FragmentStatePagerAdapter{

    //Declare the variables so that you will able to set the titles using constructor
    CharSequence Titles[];
    int NumbOfTabs;

    public VerificationReqViewPagerAdapter(FragmentManager fm, CharSequence mTitles[],
                                           int mNumbOfTabs) {
        super(fm);

        // Set the Titles using constructor
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    // This method will return the fragment for the perticuler position
    @Override
    public Fragment getItem(int position) {

        // Create section tabs using sections
        if (position == 0) {
            // Position 0 is the all-requests tab and 1 is the blood requests tab. Every other
            // position, including any past 2, gets the donor registration tab. A new fragment is
            // built on each call.
            AllVerificationReqTabFragment allVerificationReqTabFragment = new AllVerificationReqTabFragment();
            return allVerificationReqTabFragment;
        } else if (position == 1) {
            BloodVerificationReqTabFragment bloodVerificationReqTabFragment = new BloodVerificationReqTabFragment();
            return bloodVerificationReqTabFragment;
        }
        else {
            DonorRegVerificationTabFragment donorRegVerificationTabFragment = new DonorRegVerificationTabFragment();
            return donorRegVerificationTabFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least getCount() entries, or this index throws.
        return Titles[position];
    }

    // This method returns the number of tabs
    @Override
    public int getCount() {
        // The count comes from the caller and is not checked against Titles or the three fragment
        // types.
        return NumbOfTabs;
    }
}
