/*
 * Drives a paged, pull-to-refresh list of the signed-in user's own blood requests in a
 * RecyclerView. A refresh resets the paging counters and asks for offset 0. Each load-more asks
 * for the next page starting at the count already received. loadData posts the query on the shared
 * thread pool, parses the reply, appends the items to dataset and sets the size of the next page.
 * Tapping an unread row first posts a read-status update and opens the status-dependent screen
 * only after it succeeds; read rows open directly. The isLoading and hasLoadedAll flags answer
 * PullToLoadView's callbacks to gate further loads, and setStatusModified applies edits that are
 * left in DonorApplication's static fields.
 */
package com.zenrovia.donor.ui.PaginatorForAdapaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.DonorRecipientTransactionModel;
import com.zenrovia.donor.models.RespondedDonorModel;
import com.zenrovia.donor.models.UserDetails_JSON_Model;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.BloodReqDetailOnMapActivity;
import com.zenrovia.donor.ui.Activity.BloodReqDetailActivity;
import com.zenrovia.donor.ui.Adapter.BloodRequestRecyclerViewAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullCallback;
import com.evnefen.widget.PullToLoadView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paginator for My-Request history
 */
public class Paginator_My_Request_List {

    /**
     * List widget supplying the RecyclerView; it is hidden and noDataTextView shown whenever the
     * list ends up empty.
     */
    private PullToLoadView pullToLoadView;
    RecyclerView rv;
    Context c;
    Activity activity;
    /**
     * totalFetched counts items received since the last reset and becomes the start offset of the
     * next load-more; totalRecords is the server total from the latest reply.
     */
    long totalFetched, totalRecords;
    long startIndex;
    /**
     * True from the start of loadData until a listener callback clears it; PullToLoadView reads it
     * through isLoading() to avoid overlapping loads.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty or a refresh finds no network; cleared by every reset.
     */
    private boolean hasLoadedAll = false;
    /**
     * Page size sent with each request: 10 after a reset, then recomputed from totalRecords in
     * loadData.
     */
    long length = 10;
    /**
     * The same list instance is handed to the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<BloodRequestModel> dataset = new ArrayList<>();
    /**
     * Holds only the page currently being parsed before it is appended to dataset.
     */
    ArrayList<BloodRequestModel> moredata = new ArrayList<>();
    public BloodRequestRecyclerViewAdapter adapter;
    /**
     * One request body reused for every load; each callback overwrites all its fields before
     * calling loadData.
     */
    UserDetails_JSON_Model userDetails_json_model = new UserDetails_JSON_Model();
    /**
     * Default filter and sort for the list; setData replaces all three.
     */
    String searchKeyword = "";
    String sortBy = "created_at";
    private String sortOrder = "DESC";
    long userId;
    TextView noDataTextView;
    /**
     * Sets up the recycler view, its adapter and the item click handling.
     */
    public Paginator_My_Request_List(final Activity activity, final Context c, final PullToLoadView pullToLoadView, TextView noDataTextView, long userId) {
        this.c = c;
        this.activity = activity;
        this.noDataTextView= noDataTextView;
        this.pullToLoadView=pullToLoadView;
        this.userId = userId;
        this.rv = pullToLoadView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
        // The adapter receives dataset itself, not a copy made here, so rows reflect later
        // additions and removals.
        adapter = new BloodRequestRecyclerViewAdapter(c, dataset);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new BloodRequestRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //show a progress bar
                Log.d("clicked", "clicked" + position);
                // The progress dialog is dismissed in the offline branch below and in the alert
                // branches of openOtherActivityForResult.
                AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
                // Records the tapped index in a static field; setStatusModified later uses it to
                // find the row to update or remove.
                DonorApplication.POSITION = position;
                DonorApplication.getInstance().setOpenMapFor("");

                BloodRequestModel itemObject = dataset.get(position);
                if (DonorApplication.getInstance().isNetworkAvailable(c)) {

                    //check is Read status
                    if (itemObject.getIsRead() == 0) {
                        sendUpdateStatus(itemObject);
                    } else {

                        openOtherActivityForResult(itemObject);
                    }
                } else {
                    AppUtils.dismissProgressDialog();

                    AppUtils.showAlertDialog(
                            activity,
                            c,
                            activity.getString(R.string.network_error),
                            activity.getResources().getString(R.string.network_connection_error),
                            AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }


            }


        });
    }

    /**
     * Chooses by status, compared ignoring case. Fulfilled or EXPIRED opens
     * BloodReqDetailActivity; cancelled, APPROVAL_PENDING and REJECTED show an alert; any other
     * status opens BloodReqDetailOnMapActivity. Screens start with plain startActivity, so no
     * result is delivered back to this class.
     */
    private void openOtherActivityForResult(BloodRequestModel itemObject) {
        // The donor list is stored in DonorApplication before branching, whatever the status turns
        // out to be.
        DonorApplication.getInstance().setDataSet(itemObject.getDonorList());
        if (itemObject.getStatus().equalsIgnoreCase(activity.getString(R.string.fulfilled))
                || itemObject.getStatus().equalsIgnoreCase("EXPIRED")) {

            Intent intent = new Intent(activity, BloodReqDetailActivity.class);
            // Both detail screens receive the model under this same extra key.
            intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", itemObject);
            activity.startActivity(intent);
        } else {
            // Both spellings of the cancelled status are treated alike.
            if (itemObject.getStatus().equalsIgnoreCase("CANCELED")||itemObject.getStatus().equalsIgnoreCase("CANCELLED")) {
                AppUtils.dismissProgressDialog();

                AppUtils.showAlertDialog(
                        activity,
                        c,
                        "",
                        " This request is canceled.",
                        AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
            else if(itemObject.getStatus().equalsIgnoreCase("APPROVAL_PENDING")) {
                AppUtils.dismissProgressDialog();

                AppUtils.showAlertDialog(
                        activity,
                        c,
                        "",
                        activity.getString(R.string.info_of_approval_pending_request),
                        AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
            else if(itemObject.getStatus().equalsIgnoreCase("REJECTED")) {
                    AppUtils.dismissProgressDialog();

                    AppUtils.showAlertDialog(
                            activity,
                            c,
                            "",
                            activity.getString(R.string.info_of_rejected_request),
                            AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
                else {
                Intent intent = new Intent(activity, BloodReqDetailOnMapActivity.class);
                intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", itemObject);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Posts the read flag for this request. The item is marked read and its screen opens only on
     * success.
     */
    private void sendUpdateStatus(final BloodRequestModel bloodRequestModel) {
        // The body carries the read flag plus the requester and request ids identifying which
        // history entry to mark.
        DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
        donorRecipientTransactionModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
        donorRecipientTransactionModel.setRequestedUserId(bloodRequestModel.getRequesterUserId());
        donorRecipientTransactionModel.setDonationRequestId(bloodRequestModel.getDonationRequestId());
        String json = donorRecipientTransactionModel.getDataInJson();

        PostService postService = new PostService(json, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                // The local model is marked read only after the server accepts the update;
                // notifyDataSetChanged then redraws the row in its read state.
                bloodRequestModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
                openOtherActivityForResult(bloodRequestModel);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onNetworkError(String response) {
                // On failure the model stays unread, so the next tap on the row posts the update
                // again.
                AppUtils.showAlertDialog(activity,
                        c,
                        "",
                        activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String response) {
                AppUtils.showAlertDialog(activity,
                        c,
                        "",
                        activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {

                // Authorization failures are recognised only by these substrings in the reply
                // text; any other unauthorised reply gets the generic network alert.
                if (response.contains("needs Authorization") ||
                        response.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(activity);
                } else {
                    AppUtils.showAlertDialog(activity,
                            c,
                            "",
                            activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }

            }

            @Override
            public void onURL_Invalid(String response) {
                AppUtils.showAlertDialog(activity,
                        c,
                        "",
                        activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getUPDATE_REQUEST_HISTORY_READ_STATUS(), c, null, true);

        // The request runs on the application's shared thread pool; results arrive through the
        // listener above.
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * Clears rows and paging state, then asks PullToLoadView to load again through the callbacks
     * set in initializePaginator. Unlike onRefresh, it leaves the DonorApplication change flags
     * and notifications untouched.
     */
    public void refreshData() {
        dataset.clear();
        moredata.clear();
        adapter.notifyDataSetChanged();
        hasLoadedAll = false;
        startIndex = 0;
        totalFetched = 0;
        length = 10;
        noDataTextView.setVisibility(View.GONE);
        pullToLoadView.setVisibility(View.VISIBLE);
        pullToLoadView.initLoad();

    }

    /**
     * Wires the paging callbacks and starts the first load. refreshData relies on these callbacks,
     * so this must run first.
     */
    public void initializePaginator() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // The next offset is the number of items already received; after two full pages of
                // 10 the request starts at 20.
                startIndex = totalFetched;
                moredata.clear();
                userDetails_json_model.setUserId(userId);
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));
                // Offline: a snackbar is shown and the spinner and isLoading are cleared, but
                // hasLoadedAll is kept, so a later scroll can try again.
                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    loadData(userDetails_json_model);
                } else {
                    Snackbar.make(
                            pullToLoadView,
                            Html.fromHtml("<font color=\"#ffffff\">Internet connection appears to be offline.</font>"), Snackbar.LENGTH_SHORT)
                            .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                            .setAction("Action", null)
                            .show();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
                Log.d("count", "count fetched" + adapter.getItemCount());
            }

            @Override
            public void onRefresh() {
                // A full reload makes pending edits from other screens obsolete, so the change
                // flags and this list's notifications are cleared before the data.
                pullToLoadView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                DonorApplication.getInstance().change = false;
                DonorApplication.getInstance().changeOfCalcelledRequest = false;
                DonorApplication.getInstance().clearNotifications("BloodRequestHistory");
                dataset.clear();
                moredata.clear();
                adapter.notifyDataSetChanged();
                hasLoadedAll = false;

                // Same reset as refreshData: first page from offset 0 with 10 items.
                startIndex = 0;
                totalFetched = 0;
                length = 10;

                userDetails_json_model.setUserId(userId);
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));


                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    loadData(userDetails_json_model);
                }
                else {
                    // With no network on refresh, noInternet marks the list finished so no
                    // load-more follows, and the empty-state text replaces the list.
                    noInternet();
                    pullToLoadView.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(
                            activity,
                            c,
                            "Network Error",
                            activity.getResources().getString(R.string.network_connection_error),
                            AppConstants.CUSTOME_TITLE_DIALOG_ID);
                    noDataTextView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return hasLoadedAll;
            }
        });
        pullToLoadView.initLoad();
    }

    /**
     * Stops further paging and ends the spinner; only a refresh clears hasLoadedAll again.
     */
    private void noInternet() {
        hasLoadedAll = true;
        pullToLoadView.setComplete();
        isLoading = false;

    }

    /**
     * Fetches the next page of the user's request history.
     */
    public void loadData(UserDetails_JSON_Model userDetails_json_model) {
        // Set before posting so PullToLoadView does not start a second load while this one is
        // pending.
        isLoading = true;
        String requestJson = userDetails_json_model.getJsonStringForMyRequest();
        Log.d("count", "count totalFetched" + requestJson);
        PostService postService = new PostService(requestJson, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {

                //remove success message from json
                response = response.replace(c.getString(R.string.success_response), "");
                try {
                    // Takes each character as an ISO-8859-1 byte and decodes those bytes as UTF-8,
                    // rebuilding multi-byte characters that were read with the wrong charset.
                    response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                moredata.clear();

                JSONObject responseMap;
                List<BloodRequestModel> bloodRequestModels;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    responseMap = jsonObject.getJSONObject("responseMap");
                    // Both totalRecords and recipientList must be inside responseMap; a missing
                    // key throws JSONException and goes to setErrorMessage.
                    totalRecords = responseMap.getLong("totalRecords");
                    bloodRequestModels = gson.fromJson(
                            responseMap.getJSONArray("recipientList").toString(),
                            new TypeToken<ArrayList<BloodRequestModel>>() {}.getType());
                    Log.v("bloodRequestModels", "bloodRequestModels=====" + bloodRequestModels.size());
                    totalFetched += bloodRequestModels.size();
                    // Page size for the next request is what remains, capped at 10. Example:
                    // totalRecords 25, fetched 10 leaves 15, so 10 is asked for; fetched 20 leaves
                    // 5, so 5. A remainder of 0 sends length 0.
                    length = totalRecords - totalFetched;
                    if (length > 10) {
                        length = 10;
                    }
                    // Only an empty page ends paging, so after a final full page one more request
                    // is made before hasLoadedAll is set.
                    if (bloodRequestModels.size() == 0) {
                        hasLoadedAll = true;
                    }
                    Log.d("count", "count totalFetched" + totalFetched);
                    BloodRequestModel[] bloodRequestModelsArray = new BloodRequestModel[bloodRequestModels.size()];
                    for (int i = 0; i < bloodRequestModels.size(); i++) {
                        bloodRequestModelsArray[i] = bloodRequestModels.get(i);
                        // Marks each item as coming from the user's own requests for the shared
                        // adapter.
                        bloodRequestModelsArray[i].setForMyRequest(true);
                        String decodedMessage = "";

                        // The message is URL-decoded into the reason; a null message or a decoding
                        // failure leaves the reason blank.
                        if (bloodRequestModelsArray[i].getMessage() != null) {
                            try {
                                decodedMessage = URLDecoder.decode(bloodRequestModelsArray[i].getMessage(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        bloodRequestModelsArray[i].setReason(decodedMessage);
                        moredata.add(bloodRequestModelsArray[i]);
                    }

                    if (moredata.size() >= 1) {

                        dataset.addAll(moredata);
                    }
                    Log.d("count", "vount totalFetched " + dataset.size());
                    adapter.notifyDataSetChanged();

                    // Reached when even the first page is empty: the list is swapped for the
                    // no-data text.
                    if (dataset.size() == 0) {
                        pullToLoadView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // On a parse failure nothing from this reply is appended; the spinner is still
                    // ended below.
                    e.printStackTrace();
                    setErrorMessage();
                }
                // Runs after both success and JSON failure, so the pull spinner stops and further
                // loads are allowed.
                pullToLoadView.setComplete();
                isLoading = false;

            }

            @Override
            public void onNetworkError(String response) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onRequestFailed(String response) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {

                // Only the non-authorization branch resets the spinner and isLoading; the other
                // hands off to onAthorizationError.
                if (response.contains("needs Authorization") ||
                        response.contains("Missing or invalid Authorization heade")) {

                    DonorApplication.getInstance().onAthorizationError(activity);

                } else {
                    setErrorMessage();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
            }

            @Override
            public void onURL_Invalid(String response) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }
        }, AppUrls.getInstance().getBloodRequestHistoryUrl(), c, null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * With no rows yet the list is replaced by the empty state and an error dialog; otherwise the
     * rows already shown stay and a short snackbar reports the failure.
     */
    private void setErrorMessage() {
        if (dataset != null && dataset.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            pullToLoadView.setVisibility(View.GONE);

            AppUtils.showAlertDialog(
                    activity,
                    c,
                    "",
                    activity.getResources().getString(R.string.network_error_message),
                    AppConstants.NETWORK_DIALOG_ID);
        } else {
            Snackbar.make(
                    pullToLoadView,
                    Html.fromHtml("<font color=\"#ffffff\">Failed to connect to the Server. Please try again later.</font>"), Snackbar.LENGTH_SHORT)
                    .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                    .setAction("Action", null)
                    .show();
        }
    }

    /**
     * Only stores the values; they are used on the next load. A refresh is needed to query again
     * from offset 0, since load-more continues from the current offset.
     */
    public void setData(String searchKeyword, String sortBy, String sortOrder) {
        this.searchKeyword = searchKeyword;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }



    //    for dummy data
    public void getDummyBloodRequestHistory() {
        // Inserts five identical fixed models at indexes 0 to 4 of dataset and does not notify the
        // adapter.
        for (int i = 0; i <5; i++) {

            BloodRequestModel bloodRequestModel = new BloodRequestModel(2,
                    3,
                    "Blood",
                    172,
                    "i need blood",
                    "dengue",
                    "16-10-2016",
                    "pending",
                    "alex",
                    3,
                    "10-9-1993",
                    "pune, maharashtra",
                    "5550100000",
                    "000-000000",
                    252512L,
                    251252L,
                    21.2f,
                    25.2f,
                    "172.222",
                    "172.222");


            dataset.add(i, bloodRequestModel);
            Log.d("Blood request:", dataset.get(i).toString());

        }
    }

    /**
     * Applies the changed donor list and status to the item at DonorApplication.POSITION,
     * or removes that item if its request was cancelled.
     */
    public void setStatusModified() {
        AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
        try {
            if (DonorApplication.getInstance().change) {

                // POSITION is the index saved when a row was tapped, so the edit goes to that row
                // in dataset.
                int index = DonorApplication.POSITION;
                // The donor list is replaced by a new list filled from myRequest_dataSet only when
                // that holder has entries; an empty holder leaves the old list.
                if (DonorApplication.myRequest_dataSet.size() > 0) {
                    ArrayList<RespondedDonorModel> respondedDonorModels = new ArrayList<>();
                    dataset.get(index).setDonorList(respondedDonorModels);
                    for (int i = 0; i < DonorApplication.myRequest_dataSet.size(); i++) {
                        dataset.get(index).donorList.add(DonorApplication.myRequest_dataSet.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                // A new status is applied only when it is longer than two characters; null or
                // shorter values leave the row's status unchanged.
                if (DonorApplication.status_my_request != null &&
                        DonorApplication.status_my_request.length() > 2) {
                    dataset.get(index).setStatus(DonorApplication.status_my_request);
                }
            }
            // A cancelled request's row is removed. If both flags are set, the row is first
            // updated and then removed.
            if (DonorApplication.getInstance().changeOfCalcelledRequest) {
                dataset.remove(DonorApplication.POSITION);
                adapter.notifyDataSetChanged();
                if (dataset.size() == 0) {
                    noDataTextView.setVisibility(View.VISIBLE);
                    pullToLoadView.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing both flags stops the same edit from being applied again on the next call.
        DonorApplication.getInstance().change = false;
        DonorApplication.getInstance().changeOfCalcelledRequest = false;
        AppUtils.dismissProgressDialog();
    }
}
