/*
 * Builds a checklist of the device's contacts that have a phone number and lets the user tick or
 * untick all of them at once. When the view is created, the contacts provider is read, each
 * contact's phone rows are queried, and contactList gets one unchecked model per contact with a
 * non-empty name and number. That list is passed to the RecyclerView adapter, and the select-all
 * checkbox changes flags in the list and then tells the adapter to redraw. onResume sets the host
 * activity's action bar title.
 */
package com.zenrovia.donor.ui.Fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.InviteFriendModel;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Adapter.InviteFriendsRecyclerViewAdapter;

import java.util.ArrayList;

public class InviteFriendsFragment extends Fragment {

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;

    CheckBox selectAll;

    public InviteFriendsFragment(){

    }

    /**
     * Passed to the adapter in onViewCreated; the select-all helpers change its items and then
     * notify that adapter.
     */
    ArrayList<InviteFriendModel> contactList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invite_friends, null);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view may be created again for this same fragment, so the list is filled afresh.
        contactList.clear();
        ContentResolver contentResolver = getContext().getContentResolver();
        // A null projection, selection and sort order return all columns of every contact in the
        // provider's default order.
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // With no rows the loop is skipped and the list stays empty, but the adapter is still
        // attached, so an empty list is shown.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // The flag column is read as a string and parsed; only contacts whose value is
                // above 0 cost a second query.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // The contact id is bound to the "?" placeholder, so each query returns only
                    // that contact's phone rows.
                    Cursor pCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    String  phoneNo = "";
                    // The last phone number of the contact is kept
                    while (pCur.moveToNext()) {
                        phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    pCur.close();

                    // Contacts whose display name or kept number is empty are left out of the
                    // list.
                    if(!name.equalsIgnoreCase("") && !phoneNo.equalsIgnoreCase("")){

                        InviteFriendModel model = new InviteFriendModel(name, phoneNo);
                        model.setChecked(false);
                        contactList.add(model);
                    }

                }
            }
        }
        cursor.close();

        recyclerView = (RecyclerView)view.findViewById(R.id.inviteFriendsRecyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InviteFriendsRecyclerViewAdapter(contactList, getContext());
        recyclerView.setAdapter(adapter);

        selectAll = (CheckBox)view.findViewById(R.id.cbSelectAll);

        // The checkbox has already toggled when the click arrives, so a checked box means the user
        // just asked to select everything.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAll.isChecked()){
                    selectAllContacts();
                }else {
                    uncheckAllContacts();
                }
            }
        });

    }

    /**
     * Every row may change, so the whole data set is reported changed rather than single items.
     */
    private void selectAllContacts(){
        for (int i = 0; i < contactList.size(); i++){
            contactList.get(i).setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void uncheckAllContacts(){
        for (int i = 0; i < contactList.size(); i++){
            contactList.get(i).setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The host must be a DashboardActivity for this cast to succeed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DashboardActivity)getActivity()).getSupportActionBar().setTitle("Invite Friends");
    }
}
