/*
 * Shows a fixed tab page: onCreateView inflates the privacy tab layout against its container
 * without attaching it, and the fragment keeps no state.
 */
package com.zenrovia.donor.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;

public class PrivacyTabFragment extends Fragment {

    public PrivacyTabFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.privacy_tab, container, false);

        return view;
    }
}
