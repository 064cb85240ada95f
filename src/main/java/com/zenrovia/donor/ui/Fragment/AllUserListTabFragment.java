/*
 * Shows a list of users in a RecyclerView and opens a user detail screen for the tapped row.
 * onViewCreated sets up a vertical linear layout and builds the rows from getDataSet. It hands
 * that same list to both the adapter and the click listener, so a reported position indexes the
 * row that was shown. The tapped row object goes to the detail activity as an intent extra.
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

public class AllUserListTabFragment extends Fragment {
    private static String LOG_TAG = "AllUserList";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.all_user_list_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.allUserListRecyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Declared final so the anonymous listener can read it; the adapter and the listener share
        // this one list.
        final ArrayList<UserListObject> rows = getDataSet();
        adapter = new UserListRecyclerViewAdapter(rows);
        recyclerView.setAdapter(adapter);
        ((UserListRecyclerViewAdapter) adapter).setOnItemClickListener(new UserListRecyclerViewAdapter
                .ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, " Clicked on Item " + position);
                // The intent field is rebuilt on every tap, so it only ever holds the latest one.
                intent = new Intent(getContext(), UserDetailActivity.class);
                intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", rows.get(position));
                startActivity(intent);

            }
        });
    }


    /**
     * Builds ten identical entries. Each is placed at an index equal to the current size, which
     * appends it.
     */
    private ArrayList<UserListObject> getDataSet() {
        ArrayList results = new ArrayList<UserListObject>();
        for (int index = 0; index < 10; index++) {
            UserListObject obj = new UserListObject("ABC", "9876543210","");
            results.add(index, obj);
        }
        return results;
    }

}
