/*
 * Shows the static terms content from the terms_tab layout as one tab page, with no state or
 * behavior of its own.
 */
package com.zenrovia.donor.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;

public class TermsTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.terms_tab,container, false);

        return view;
    }

}
