package com.zenrovia.donor.ui.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrovia.donor.ui.Fragment.AllUserListTabFragment;
import com.zenrovia.donor.ui.Fragment.DonorUserListTabFragment;
import com.zenrovia.donor.ui.Fragment.GuestUserListTabFragment;

public class UserListViewPagerAdapter  extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public UserListViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        //all Case
        if (position == 0) {
            AllUserListTabFragment allUserListTabFragment=new AllUserListTabFragment();
            return allUserListTabFragment;
        }
        else if(position==1) {
            DonorUserListTabFragment donorUserListTabFragment=new DonorUserListTabFragment();
            return donorUserListTabFragment;
        }
        else{
            GuestUserListTabFragment guestUserListTabFragment=new GuestUserListTabFragment();
            return guestUserListTabFragment;
        }
    }

    @Override

    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this index throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
