/*
 * Shows the signed-in user's donation history as a list, reloading it from the server on every
 * resume and whenever the refresh menu item is chosen. getDonationRequestHistory posts the user
 * id, parses responseMap.donorHistory with Gson, sorts the entries and refills
 * bloodDonationHistoryModels, the list the adapter was built with. Tapping a row opens
 * DonationDetailActivity. For an unread row, sendUpdateStatus first posts a read-status update and
 * opens the detail only once that request finishes. The tapped position is stored in the static
 * DonorApplication.POSITION so the next reload can scroll back to it. Both requests run on
 * DonorApplication.threadPoolExecutor and report through NetWorkServiceListener callbacks.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.DonorHistoryModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.DonationDetailActivity;
import com.zenrovia.donor.ui.Adapter.DonationHistoryRecyclerViewAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationHistoryFragment extends Fragment {

    private static String LOG_TAG = "Donation History";
    /**
     * Raw donorHistory array from the latest parsed reply; it is written only in
     * getDonationRequestHistory and read nowhere else here.
     */
    JSONArray bloodDonationHistory;

    /**
     * Passed to the adapter when the view is created and changed in place afterwards, so every
     * clear or add here is followed by notifyDataSetChanged.
     */
    ArrayList<DonorHistoryModel> bloodDonationHistoryModels = new ArrayList<>();

    /**
     * Empty-state text, made visible when the reply has no entries or any request or parse step
     * fails.
     */
    TextView noRequestTextView;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Intent intent;

    public DonationHistoryFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        setHasOptionsMenu(true);
        // setHasOptionsMenu(true) above is what makes onCreateOptionsMenu run and the refresh item
        // appear.
        return inflater.inflate(R.layout.donation_history, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.donation_req_recycler_view);
        noRequestTextView = (TextView) view.findViewById(R.id.noRequestTextView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created once per view, and onResume relies on it existing because it
        // calls notifyDataSetChanged before any reload.
        adapter = new DonationHistoryRecyclerViewAdapter(bloodDonationHistoryModels);

        recyclerView.setAdapter(adapter);

        ((DonationHistoryRecyclerViewAdapter) adapter).setOnItemClickListener(new DonationHistoryRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Every branch below dismisses this dialog on success: openOtherActivityForResult
                // dismisses it, the offline branch dismisses it, and sendUpdateStatus dismisses it
                // in onRequestFinished.
                AppUtils.showProgressDialog(getContext(), getResources().getString(R.string.loading));

                final DonorHistoryModel donorHistoryModel = bloodDonationHistoryModels.get(position);
                // getDonationRequestHistory scrolls to this index after the next reload (including
                // the one onResume triggers on return from the detail screen) and then resets it
                // to 0.
                DonorApplication.POSITION = recyclerView.getChildAdapterPosition(v);

               if (DonorApplication.getInstance().isNetworkAvailable(getContext())) {
                   // Unread entries are marked as read on the server before opening the detail
                   if (donorHistoryModel.getIsRead()==0){
                       sendUpdateStatus(donorHistoryModel);
                   } else
                       openOtherActivityForResult(donorHistoryModel);
               } else {
                   AppUtils.dismissProgressDialog();
                   AppUtils.showAlertDialog(getActivity(), getContext(), getString(R.string.network_error),  getActivity().getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
               }

            }
        });
    }
    /**
     * Launches the detail screen with the model as an extra under a fixed key that the detail
     * activity must read back, using request code 3.
     */
    private void openOtherActivityForResult(final DonorHistoryModel donorHistoryModel) {
        AppUtils.dismissProgressDialog();
        intent = new Intent(getContext(), DonationDetailActivity.class);
        intent.putExtra("com.zenrovia.donor.model.DonationHistoryObject.par", donorHistoryModel);
        startActivityForResult(intent, 3);
    }

    /**
     * Builds a transaction with the donor id, the donation request id and the read flag, and posts
     * its JSON form to the read-status URL. The detail screen opens only after the server answers.
     */
    private void sendUpdateStatus(final DonorHistoryModel donorHistoryModel) {
        AppUtils.showProgressDialog(getContext(), getResources().getString(R.string.loading));
        DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();

        long donorId = donorHistoryModel.getDonorId();
        donorRecipientTransactionModel.setDonorId(donorId);

        // Requires the history entry to carry a donation request model, since its id is read
        // without a null check.
        long donationReqId = donorHistoryModel.getDonationRequestModel().getDonationRequestId();
        donorRecipientTransactionModel.setDonationRequestId(donationReqId);

        donorRecipientTransactionModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);

        String requestBody = donorRecipientTransactionModel.getDataInJson();

        PostService postService = new PostService(requestBody, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                AppUtils.dismissProgressDialog();


            String response = result.replace("RESPONSE : SUCCESS", "");

            // Marks the local copy as read so a later tap skips the server update and opens the
            // detail directly. notifyDataSetChanged then lets the row redraw its read state.
            donorHistoryModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
            // The user may have left this screen while the reply was on its way.
            if (isAdded())
                openOtherActivityForResult(donorHistoryModel);
            adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetworkError(String error) {
                AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String requestBy) {
                AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String requestBy) {
                // Only replies containing one of these two authorization texts route to the
                // application's authorization handler. Any other unauthorised reply gets the
                // generic network alert.
                if (requestBy.contains("needs Authorization") || requestBy.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(getActivity());
                } else
                    AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onURL_Invalid(String requestBy) {
                AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getUPDATE_READ_STATUS_OF_DONATION_HISTORY(), getContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }
    /**
     * Clears the list and the "DonationHistory" notifications, posts {"userId": id} for the
     * current user, and rebuilds the list from the reply.
     */
    private void getDonationRequestHistory() {
        AppUtils.showProgressDialog(getContext(), getResources().getString(R.string.loading));

        bloodDonationHistoryModels.clear();
        adapter.notifyDataSetChanged();
        DonorApplication.getInstance().clearNotifications("DonationHistory");

        // The user id comes from the user saved in shared preferences, so a user must be stored
        // before this screen loads.
        long userId = DonorApplication.getInstance().getCurrentUserFromSharedPref().getUserId();

        JSONObject jsonObject = new JSONObject();
        String requestBody = new String();

        try {
            // On a fresh object accumulate behaves like put, so a user id of 42 gives the body
            // {"userId":42}.
            jsonObject.accumulate("userId", userId);
            requestBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostService postService = new PostService(requestBody, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                AppUtils.dismissProgressDialog();

                // Removes the literal "RESPONSE : SUCCESS" wherever it occurs, leaving the JSON
                // text for parsing.
                String result = response.replace("RESPONSE : SUCCESS", "");

                /*Converting To UTF-8Format string from the response*/
                try {
                    // Takes each character as one ISO-8859-1 byte and decodes the bytes as UTF-8.
                    // For example, an é that arrived as the two characters "Ã©" (bytes C3 A9)
                    // becomes é again.
                    result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                /*Hide The No Request Found TextView*/
                noRequestTextView.setVisibility(View.GONE);
                UserResponse userResponse = new UserResponse();
                Gson gson = new Gson();
                try {
                    /*Clear the arraylist and upadte the adapter*/
                    bloodDonationHistoryModels.clear();
                    adapter.notifyDataSetChanged();


                    // Expects {"responseMap":{"donorHistory":[...]}}. A missing key throws
                    // JSONException, which is caught: the list stays empty and the empty-state text
                    // shows.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("responseMap");

                    bloodDonationHistory = jsonObject.getJSONArray("donorHistory");
                    // The TypeToken supplies the generic ArrayList<DonorHistoryModel> type, which
                    // Gson cannot recover from a plain class literal.
                    List<DonorHistoryModel> bloodDonationHistoryList = gson.fromJson(bloodDonationHistory.toString(), new TypeToken<ArrayList<DonorHistoryModel>>() {
                    }.getType());

                    Log.v("bloodDonationHistory", "bloodDonationHistory=====" + bloodDonationHistoryList.size());
                    if (bloodDonationHistoryList.size() == 0)
                        noRequestTextView.setVisibility(View.VISIBLE);
                    else
                        noRequestTextView.setVisibility(View.GONE);

                    // The entries are copied into an array so that Arrays.sort can order them by
                    // DonorHistoryModel's own comparison. For three entries the array has length
                    // 3, is sorted, and its elements are then inserted at indexes 0, 1 and 2 in
                    // sorted order.
                    DonorHistoryModel[] donorHistoryModels = new DonorHistoryModel[bloodDonationHistoryList.size()];
                    for (int i = 0; i < bloodDonationHistoryList.size(); i++) {
                        donorHistoryModels[i] = bloodDonationHistoryList.get(i);
                    }

                    Arrays.sort(donorHistoryModels);

                    for (int i = 0; i < donorHistoryModels.length; i++) {

                        DonorHistoryModel donorHistoryModel = donorHistoryModels[i];
                        bloodDonationHistoryModels.add(i, donorHistoryModel);

                        adapter.notifyDataSetChanged();

                    }
                    // Returns to the row tapped before opening the detail. Resetting POSITION to 0
                    // makes a later reload that was not preceded by a tap start at the top.
                    recyclerView.scrollToPosition(DonorApplication.POSITION);
                    DonorApplication.POSITION = 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or malformed JSON leaves the list empty, and the empty-state
                    // text is shown in its place.
                    noRequestTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetworkError(String error) {
                // Each failure callback below shows the empty-state text alongside the generic
                // network alert, so the screen is never left blank without explanation.
                noRequestTextView.setVisibility(View.VISIBLE);
                AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String response) {
                noRequestTextView.setVisibility(View.VISIBLE);
                AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {
                if (response.contains("needs Authorization") || response.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(getActivity());
                } else {
                    noRequestTextView.setVisibility(View.VISIBLE);
                    AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String response) {
                noRequestTextView.setVisibility(View.VISIBLE);
                AppUtils.showAlertDialog(getActivity(), getContext(), "", getActivity().getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getDONATION_HISTORY_ULR(), getContext(), null, true);

        DonorApplication.threadPoolExecutor.execute(postService);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DashboardActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_donation_history);

        bloodDonationHistoryModels.clear();
        adapter.notifyDataSetChanged();
        // The list is reloaded on every resume, including the return from DonationDetailActivity,
        // so any read-state changes are fetched again.
        if (DonorApplication.getInstance().isNetworkAvailable(getContext()))
            getDonationRequestHistory();
        else{
            noRequestTextView.setVisibility(View.VISIBLE);
            AppUtils.showAlertDialog(getActivity(), getContext(), "Network Error", getActivity().getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
             }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the menu that holds action_refresh, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_donation_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.action_refresh:
                // Refresh takes the same path as onResume: it clears the list, then reloads it
                // when the network is available or shows the offline alert and empty-state text
                // when it is not.
                bloodDonationHistoryModels.clear();
                adapter.notifyDataSetChanged();
                if (DonorApplication.getInstance().isNetworkAvailable(getContext()))
                    getDonationRequestHistory();
                else {
                    noRequestTextView.setVisibility(View.VISIBLE);
                    AppUtils.showAlertDialog(getActivity(), getContext(), "Network Error", getActivity().getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
