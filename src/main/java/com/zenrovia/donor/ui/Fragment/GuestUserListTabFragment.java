/*
 * Lists guest users in a vertical RecyclerView and opens UserDetailActivity with the tapped row's
 * object. The rows come from getDataSet, which builds ten identical guest entries from fixed
 * values in code. The listener captures the same list the adapter received, so the clicked
 * position indexes straight into it.
 */
package com.zenrovia.donor.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.UserListObject;
import com.zenrovia.donor.ui.Activity.UserDetailActivity;
import com.zenrovia.donor.ui.Adapter.UserListRecyclerViewAdapter;

import java.util.ArrayList;

public class GuestUserListTabFragment extends Fragment {


    private static String LOG_TAG = "GuestUserList";
    Intent intent;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating against the container without attaching leaves the attaching to the fragment
        // manager while still applying the container's layout parameters.
        View contentView = inflater.inflate(R.layout.guest_user_list_tab, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.guestUserListRecyclerView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Kept final so the click listener reads the exact list the adapter shows.
        final ArrayList<UserListObject> rows = getDataSet();
        adapter = new UserListRecyclerViewAdapter(rows);
        recyclerView.setAdapter(adapter);

        ((UserListRecyclerViewAdapter) adapter).setOnItemClickListener(new UserListRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);

                intent = new Intent(getContext(), UserDetailActivity.class);
                // UserDetailActivity must read the object back under this same extra key.
                intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", rows.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Adding at the current index on each pass appends, so the result holds ten equal guest rows
     * at indexes 0 to 9.
     */
    private ArrayList<UserListObject> getDataSet() {
        ArrayList results = new ArrayList<UserListObject>();
        for (int index = 0; index < 10; index++) {
            UserListObject obj = new UserListObject("Guest Abc", "9876543210", "Guest");
            results.add(index, obj);
        }
        return results;
    }
}
