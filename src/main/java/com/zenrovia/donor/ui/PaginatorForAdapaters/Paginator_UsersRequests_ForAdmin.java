/*
 * Shows an admin a paged, pull-to-refresh list of user registration requests, filtered by one
 * account status. A refresh resets the paging counters and fetches the first page. A load-more
 * asks for the next page, starting after the rows already received. Both paths fill the shared
 * request model and call loadData, which posts it on the application's thread pool and appends the
 * parsed users to the list the adapter displays. The counters and the isLoading and hasLoadedAll
 * flags are shared by all these callbacks and are read back by PullToLoadView. Tapping a row marks
 * it read on the server when needed and opens a detail screen; updateData can later remove that
 * row.
 */
package com.zenrovia.donor.ui.PaginatorForAdapaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.zenrovia.donor.models.UserBiologicalInfoModel;
import com.zenrovia.donor.models.UserDetails_JSON_Model;
import com.zenrovia.donor.models.UserModel;
import com.zenrovia.donor.models.UserPojo;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.ShowUserDetailsForAdminActivity;
import com.zenrovia.donor.ui.Adapter.UserRegisterRequestsForAdminAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullCallback;
import com.evnefen.widget.PullToLoadView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paginator_UsersRequests_ForAdmin {

    Activity activity;
    Context c;
    TextView noDataTextView;
    private PullToLoadView pullToLoadView;
    /**
     * totalRecords is the server's total for the current filter. totalFetched counts the rows
     * received since the last reset and becomes the start index of the next page.
     */
    long totalRecords, startIndex, totalFetched;
    /**
     * Both flags are reported to PullToLoadView through the PullCallback, so they decide whether
     * another page may be requested.
     */
    private boolean isLoading = false;
    private boolean hasLoadedAll = false;
    /**
     * Page size sent with each request: it starts at 10 and shrinks to the remaining count near
     * the end of the list.
     */
    long length = 10;
    RecyclerView rv;
    /**
     * dataset is the same list the adapter was built with, so clearing it, appending to it and
     * then notifying updates the view; moredata holds only the most recent page.
     */
    ArrayList<UserPojo> dataset = new ArrayList<>();
    ArrayList<UserPojo> moredata = new ArrayList<>();
    private UserRegisterRequestsForAdminAdapter adapter;
    /**
     * A single request model is reused and overwritten before every fetch.
     */
    UserDetails_JSON_Model userDetails_json_model = new UserDetails_JSON_Model();
    /**
     * Account status filter, sent unchanged with every page request.
     */
    String status;
    String searchKeyword = "", sortBy = "";
    private String sortOrder = "";

    /**
     * Sets up a vertical linear layout and binds an adapter to dataset. It also registers the
     * row-click handler, which reads the clicked entry straight from dataset.
     */
    public Paginator_UsersRequests_ForAdmin(final Activity activity, final Context c, final PullToLoadView pullToLoadView, String status, final TextView noDataTextView) {
        this.c = c;
        this.activity = activity;
        this.noDataTextView = noDataTextView;
        this.pullToLoadView = pullToLoadView;
        this.status = status;
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
        adapter = new UserRegisterRequestsForAdminAdapter(c, dataset);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new UserRegisterRequestsForAdminAdapter.ClickListener() {
            @Override
            public void onItemClick(int  position, View view) {
                Log.d("clicked", "clicked" + position);
                AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
                // Cleared here so that a true value left over from an earlier detail screen does
                // not make updateData remove this row unless the flag is set again.
                DonorApplication.getInstance().change = false;

                // The tapped index is stored app-wide so that updateData can remove the same row
                // when control returns.
                DonorApplication.POSITION = position;
                // The placeholder object is replaced at once by the list's own entry, so the
                // isRead change made after the server update shows in the list.
                UserPojo userPojo = new UserPojo();
                userPojo = dataset.get(position);

                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    // Mark an unread request as read on the server before opening it
                    if (userPojo.getUserModel().getIsRead() == 0) {
                        // The row is marked read locally once the server has taken the update.
                        sendUpdateStatus(userPojo);

                    } else {
                        openOtherActivityForResult(userPojo);
                    }
                } else {
                    // No screen will open, so the progress dialog shown on tap is closed here.
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(activity, c, activity.getString(R.string.network_error), activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
            }
        });
    }

    /**
     * Resets paging to the first page, as onRefresh does, but leaves the search and sort fields
     * and the notifications alone, then asks the view to load again.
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
     * Installs the pull and load-more callbacks and starts the first load. The callbacks share the
     * paging fields with loadData.
     */
    public void initializePaginator() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {

                // Continues after the rows already held; for example, after two full pages
                // totalFetched is 20, so start is 20.
                startIndex = totalFetched;
                moredata.clear();
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setAccountStatus(status);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));

                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    loadData(userDetails_json_model);
                } else {
                    // Offline load-more shows a snackbar and ends the spinner but leaves
                    // hasLoadedAll false, so a later scroll can try again.
                    Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"#ffffff\">Internet connection appears to be offline.</font>"), Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color)).setAction("Action", null).show();
                    pullToLoadView.setComplete();
                    isLoading = false;

                }
                Log.d("count", "count fetched" + adapter.getItemCount());
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                DonorApplication.getInstance().clearNotifications("forAdmin");
                dataset.clear();
                moredata.clear();
                adapter.notifyDataSetChanged();
                hasLoadedAll = false;
                startIndex = 0;
                totalFetched = 0;
                length = 10;

                // Trimming makes a whitespace-only keyword count as empty.
                searchKeyword = searchKeyword.trim();

                // An empty keyword clears the sort; a non-empty one forces sorting by first name
                // ascending, replacing any sort passed to setData.
                if (searchKeyword.equalsIgnoreCase("") || searchKeyword.equalsIgnoreCase(" ")) {
                    searchKeyword = "";
                    sortBy = "";
                    sortOrder = "";
                } else {
                    sortBy = "u.first_name";
                    sortOrder = "asc";
                }
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setAccountStatus(status);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));

                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    loadData(userDetails_json_model);
                } else {
                    // noInternet sets hasLoadedAll, so load-more stays off for the empty offline
                    // list until the next refresh resets it.
                    noInternet();
                    pullToLoadView.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(activity, c, "Network Error", activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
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
     * Ends the current load and stops further pages until paging is reset.
     */
    private void noInternet() {
        hasLoadedAll = true;
        pullToLoadView.setComplete();
        isLoading = false;
    }

    /**
     * Sets isLoading first, so the view does not request another page while this post is in
     * flight. The listener below updates the paging state from the response.
     */
    public void loadData(final UserDetails_JSON_Model userDetails_json_model) {

        this.isLoading = true;
        final String jsonData;
        jsonData = userDetails_json_model.getJsonString();

        Log.d("count", "count totalFetched" + jsonData);

        final PostService post = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                // Removes the success text from the raw result so that only the JSON body is
                // parsed.
                String cleanedString = result.replace(c.getString(R.string.success_response), "");
                // Re-decode the response body as UTF-8
                try {
                    cleanedString = new String(cleanedString.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject;
                Gson gson = new Gson();
                moredata.clear();
                List<UserPojo> userListdataset;
                try {


                    jsonObject = new JSONObject(cleanedString);
                    // getLong and getJSONArray throw JSONException if a key is missing, which ends
                    // up in setErrorMessage below.
                    totalRecords = jsonObject.getLong("totalRecords");

                    JSONArray jsonArray_userDetails = jsonObject
                            .getJSONArray("userList");
                    java.lang.reflect.Type userListType = new TypeToken<ArrayList<UserPojo>>() {
                    }.getType();
                    userListdataset = gson.fromJson(jsonArray_userDetails.toString(), userListType);
                    Log.v("userListData", "userListDataset=====" + userListdataset.size());
                    totalFetched = totalFetched + userListdataset.size();
                    // The next page size is the remaining count, capped at 10. Example:
                    // totalRecords 23 and totalFetched 20 give a length of 3; once that page
                    // arrives, totalFetched is 23 and length is 0.
                    length = totalRecords - totalFetched;
                    if (length > 10) {
                        length = 10;
                    }
                    // Only an empty page sets hasLoadedAll, so reaching the end takes one more
                    // request whose page comes back empty.
                    if (userListdataset.size() == 0)
                        hasLoadedAll = true;
                    Log.d("count", "count totalFetched" + totalFetched);
                    // Each parsed user is copied into moredata, which is then appended to dataset
                    // as one block.
                    UserPojo[] data = new UserPojo[userListdataset.size()];
                    for (int i = 0; i < userListdataset.size(); i++) {

                        data[i] = userListdataset.get(i);
                        moredata.add(data[i]);
                    }
                    if (moredata.size() >= 1) {
                        dataset.addAll(moredata);
                    }
                    Log.d("count", "vount totalFetched " + dataset.size());
                    adapter.notifyDataSetChanged();

                    // If nothing has been loaded at all, the no-data text is shown in place of the
                    // list.
                    if (dataset.size() == 0) {
                        pullToLoadView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    setErrorMessage();
                }
                // Runs after both a successful parse and a JSONException, so the spinner always
                // stops on that path.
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
            public void onRequestBy_UnAuthorised(String result) {
                // A response carrying an authorization message is passed to the application's
                // authorization handler; other unauthorised responses are treated like any other
                // failure.
                if (result.contains("needs Authorization") || result.contains("Missing or invalid Authorization heade")) {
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
        }, AppUrls.getInstance().getUSER_WITH_PAGINATION(), c, null, true);
        DonorApplication.threadPoolExecutor.execute(post);

    }

    /**
     * With an empty list, it hides the list, shows the no-data text and an alert. Otherwise it
     * keeps the rows on screen and shows a snackbar.
     */
    private void setErrorMessage() {
        if (dataset != null && dataset.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            pullToLoadView.setVisibility(View.GONE);
            AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
        } else {
            Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"#ffffff\">Failed to connect to the Server. Please try again later.</font>"), Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color)).setAction("Action", null).show();
        }
    }

    /**
     * After a 3000 ms delay on a Handler bound to the calling thread, it fills dataset with
     * locally built entries for the page's status and then ends the load.
     */
    public void loadDummyData(final UserDetails_JSON_Model page) {
        this.isLoading = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDummyData(page.getAccountStatus());

                pullToLoadView.setComplete();
                isLoading = false;
            }
        }, 3000);
    }

    /**
     * Passes the selected user to the detail screen under this extra key, then closes the progress
     * dialog opened on tap.
     */
    private void openOtherActivityForResult(UserPojo userPojo) {
        Intent in = new Intent(activity, ShowUserDetailsForAdminActivity.class);
        in.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", userPojo);
        activity.startActivity(in);
        AppUtils.dismissProgressDialog();
    }

    /**
     * Builds five entries with identical fixed values and the given status, and assigns them to
     * dataset as a new list.
     */
    private void getDummyData(String status) {

        dataset = new ArrayList<UserPojo>();
        for (int i = 0; i < 5; i++) {

            UserPojo userPojo = new UserPojo();
            UserModel userModel = new UserModel();
            UserBiologicalInfoModel userBiologicalInfoModel = new UserBiologicalInfoModel();
            userModel.setName("Sample User");
            userModel.setUserId(200);
            userModel.setMobileNumber("5550100000");
            userBiologicalInfoModel.setBloodGroupId(3);
            userModel.setAccountStatus(status);

            userPojo.setUserModel(userModel);
            userPojo.setUserBiologicalInfoModel(userBiologicalInfoModel);
            dataset.add(userPojo);
        }

        AppUtils.dismissProgressDialog();

    }

    /**
     * The values are used by the next load-more. onRefresh keeps the keyword but recomputes the
     * sort fields from it.
     */
    public void setData(String searchKeyword, String sortBy, String sortOrder) {
        this.searchKeyword = searchKeyword;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }


    /**
     * Posts a JSON object holding only the user id. If building it throws, jsonData stays an empty
     * string. On success the entry is marked read locally, the detail screen opens, and the list
     * is redrawn.
     */
    private void sendUpdateStatus(final UserPojo userPojo) {
        JSONObject jsonObject = new JSONObject();
        String jsonData = "";
        try {
            jsonObject.accumulate("userId", userPojo.getUserModel().getUserId());
            jsonData = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostService post = new PostService(jsonData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                userPojo.getUserModel().setIsRead(1);
                openOtherActivityForResult(userPojo);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetworkError(String response) {
                AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String response) {
                AppUtils.showAlertDialog(activity, c, "", c.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String result) {
                if (result.contains("needs Authorization") || result.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(activity);
                } else
                    AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onURL_Invalid(String response) {
                AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getUSER_REQUEST_READ_BY_ADMIN_URL(), c, null, true);
        DonorApplication.threadPoolExecutor.execute(post);
    }

    /**
     * When the app-wide change flag is set, removes the row at the stored tap position and shows
     * the no-data text if the list becomes empty.
     */
    public void updateData() {
        AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
        try {
            if (DonorApplication.getInstance().change) {
                int position = DonorApplication.POSITION;
                dataset.remove(position);
                adapter.notifyDataSetChanged();
                if (dataset.size() == 0) {
                    noDataTextView.setVisibility(View.VISIBLE);
                    pullToLoadView.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        DonorApplication.getInstance().change = false;
        AppUtils.dismissProgressDialog();
    }
}
