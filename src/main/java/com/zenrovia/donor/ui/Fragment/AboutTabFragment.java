/*
 * Shows a static about-tab layout with no logic of its own. The layout is inflated without being
 * attached, because the parent adds the fragment's view itself.
 */
package com.zenrovia.donor.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;

public class AboutTabFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.about_tab, container, false);
    }

}
