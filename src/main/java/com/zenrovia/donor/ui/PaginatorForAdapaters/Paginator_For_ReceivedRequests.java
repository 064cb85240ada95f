/*
 * Drives a paged, pull-to-refresh list of the blood requests received by one user. The
 * PullToLoadView callbacks fill one shared request model from the stored user id, search and sort
 * settings, and loadData posts it on the shared thread pool. Each parsed page is appended to
 * dataset, which the adapter displays. Paging state lives in startIndex, length, totalFetched and
 * totalRecords, while isLoading and hasLoadedAll are reported back to the view through the
 * callbacks. Tapping a row marks it read on the server if needed and then opens a map detail
 * screen, and setStatusModified later writes a status change from application-wide fields back
 * into the tapped row.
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
import com.zenrovia.donor.models.UserDetails_JSON_Model;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.BloodReqDetailOnMapActivity;
import com.zenrovia.donor.ui.Adapter.PostDataRecyclerViewAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullCallback;
import com.evnefen.widget.PullToLoadView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paginator_For_ReceivedRequests {
    /**
     * Set when loadData sends a request and cleared by the callbacks that finish it; the view
     * reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty, when the server answers with a developer message, or when
     * a refresh finds no network; every refresh clears it again.
     */
    private boolean hasLoadedAll = false;
    /**
     * Offset sent as the request's start value; it always equals totalFetched when a load begins.
     */
    long startIndex;
    /**
     * Page size sent with each request, recomputed from the server total after every page and
     * never above 10.
     */
    long length = 10;
    long totalFetched;
    /**
     * Total row count reported by the server in the latest successful page.
     */
    long totalRecords;
    /**
     * Rows shown by the adapter; pages are appended here, and it is emptied only on refresh.
     */
    ArrayList<BloodRequestModel> dataset = new ArrayList<>();
    /**
     * Holds only the page being processed, so it is cleared before each load and each parse.
     */
    ArrayList<BloodRequestModel> moredata = new ArrayList<>();
    public PostDataRecyclerViewAdapter adapter;
    Context c;
    Activity activity;
    TextView noDataTextView;
    long userId;
    RecyclerView rv;
    /**
     * One request model reused for every load; all of its paging, search and sort fields are
     * overwritten before each call.
     */
    UserDetails_JSON_Model userDetails_json_model = new UserDetails_JSON_Model();
    /**
     * These defaults apply until setData replaces them.
     */
    String searchKeyword = "";
    String sortBy = "created_at";
    private String sortOrder = "DESC";
    private PullToLoadView pullToLoadView;
    boolean isRefresh = true;

    /**
     * Builds a vertical list over dataset, and registers the row click handler.
     */
    public Paginator_For_ReceivedRequests(final Activity activity, Context context, PullToLoadView pullToLoadView, TextView noData, long userId) {
        this.c = context;
        this.activity = activity;
        this.noDataTextView = noData;
        this.pullToLoadView = pullToLoadView;
        this.userId = userId;

        rv = pullToLoadView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new PostDataRecyclerViewAdapter(context, dataset);

        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new PostDataRecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(final int position, View v) {
                Log.d("clicked", "clicked" + position);
                // This dialog is dismissed by openOtherActivityForResult or by the offline branch
                // below.
                AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));

                // The position is stored globally so setStatusModified can later update this same
                // row.
                DonorApplication.POSITION = position;
                BloodRequestModel bloodRequestModel = new BloodRequestModel();
                bloodRequestModel = dataset.get(position);
                DonorApplication donorApplication = DonorApplication.getInstance();
                donorApplication.setOpenMapFor("ToDisplayRequestDetails");
                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    // Unread requests are marked as read before the details are opened
                    if (bloodRequestModel.getDonorRecipientTransactionModel().getIsRead() == 0)
                        sendRequestReadStatus(bloodRequestModel);
                    else
                        openOtherActivityForResult(bloodRequestModel);
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(activity, c, activity.getString(R.string.network_error), activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }

            }
        });
    }


    /**
     * Empties the list and resets paging to the first 10 rows, then asks the view to load again;
     * unlike onRefresh it leaves the application change flags and notifications untouched.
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
     * Enables load-more and installs the callbacks that every page request goes through, then
     * starts the first load.
     */
    public void initializePaginator() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // The next page starts right after the rows already received, so after two full
                // pages start is 20.
                startIndex = totalFetched;
                moredata.clear();
                isRefresh=false;
                userDetails_json_model.setUserId(userId);
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                // Start and length travel as strings inside the request model.
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));
                if (DonorApplication.getInstance().isNetworkAvailable(c)) {
                    loadData(userDetails_json_model);
                } else {
                    // Offline during load-more keeps the existing rows and shows only a snackbar;
                    // unlike the refresh path, hasLoadedAll stays false here.
                    Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"#ffffff\">Internet connection appears to be offline.</font>"), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                            .setAction("Action", null).show();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
                Log.d("count", "count fetched" + adapter.getItemCount());
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                // A full reload replaces every row, so change flags that point at an old row
                // position are cleared along with the received-request notifications.
                DonorApplication.getInstance().change = false;
                DonorApplication.getInstance().changeOfCalcelledRequest = false;
                DonorApplication.getInstance().clearNotifications("ReceivedRequests");
                dataset.clear();
                moredata.clear();
                isRefresh = true;
                adapter.notifyDataSetChanged();
                hasLoadedAll = false;
                // Paging restarts at offset 0 with a page of 10.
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
                } else {
                    // noInternet sets hasLoadedAll, so the view is told nothing more can load, and
                    // the empty-state text replaces the list.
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
     * Ends the current load and marks paging finished.
     */
    private void noInternet() {
        hasLoadedAll = true;
        pullToLoadView.setComplete();
        isLoading = false;
    }


    /**
     * Posts the request on the shared thread pool and returns at once; the result arrives in one
     * listener callback. Every callback clears isLoading and completes the view, except the
     * authorization branch of onRequestBy_UnAuthorised, which hands off to onAthorizationError.
     */
    public void loadData(UserDetails_JSON_Model userDetails_json_model) {
        isLoading = true;

        String dataJson = userDetails_json_model.getJsonStringForMyRequest();
        Log.d("count", "count totalFetched" + dataJson);

        PostService postService = new PostService(dataJson, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                // The success marker string is cut out of the response before it is parsed as
                // JSON.
                String responseNew = response.replace(c.getString(R.string.success_response), "");
                try {
                    // Takes each char as one ISO-8859-1 byte and decodes those bytes as UTF-8; if
                    // the encoding is unsupported, the stripped text is kept unchanged.
                    responseNew = new String(responseNew.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // Cleared again here so only this response's rows are appended.
                moredata.clear();
                try {
                    JSONObject jsonObject = new JSONObject(responseNew);
                    JSONObject responseMap = jsonObject.getJSONObject("responseMap");
                    String developerMessage = responseMap.getString("developerMessage");
                    // Any developerMessage longer than four characters that is not the list
                    // message counts as a no-data result; a two-character message such as OK, or
                    // the list message, goes on to the parsing branch instead.
                    if (developerMessage != null && developerMessage.length() > 4 && !developerMessage.contains("List of users Recipients")) {
                        // The text is matched exactly as the server sends it; only this message
                        // replaces the empty-state text, and any other is shown in a dialog.
                        if (developerMessage.contains("already doanted")) {
                            noDataTextView.setText(activity.getString(R.string.already_donated));
                        } else {
                            AppUtils.showAlertDialog(activity, c, "", developerMessage, AppConstants.CUSTOME_TITLE_DIALOG_ID);
                        }
                        hasLoadedAll = true;
                        pullToLoadView.setComplete();
                        isLoading = false;
                        noDataTextView.setVisibility(View.VISIBLE);
                        pullToLoadView.setVisibility(View.GONE);
                    } else {
                        // A missing totalRecords or recipientList key throws JSONException, which
                        // the catch below turns into setErrorMessage.
                        totalRecords = responseMap.getLong("totalRecords");

                        JSONArray recipientList = responseMap.getJSONArray("recipientList");
                        List<BloodRequestModel> bloodRequestModels = gson.fromJson(recipientList.toString(), new TypeToken<ArrayList<BloodRequestModel>>() {
                        }.getType());
                        Log.v("bloodRequestModels", "bloodRequestModels=====" + bloodRequestModels.size());
                        totalFetched = totalFetched + bloodRequestModels.size();

                        // length becomes the number of records still on the server, capped at 10.
                        // With 25 records it is 10 after the first page, then 5 after 20 are
                        // fetched, and it reaches 0 once everything is fetched.
                        length = totalRecords - totalFetched;
                        if (length > 10) {
                            length = 10;
                        }
                        // Paging ends only when a page returns no rows; reaching totalRecords
                        // alone leaves hasLoadedAll false.
                        if (bloodRequestModels.size() == 0) {
                            hasLoadedAll = true;
                        }

                        Log.d("count", "count totalFetched" + totalFetched);

                        BloodRequestModel[] bloodRequestModelsArray = new BloodRequestModel[bloodRequestModels.size()];
                        // Each message is URL-decoded as UTF-8, and a null message becomes an
                        // empty string; if the encoding is unsupported, the message is also left
                        // empty.
                        for (int i = 0; i < bloodRequestModels.size(); i++) {
                            bloodRequestModelsArray[i] = bloodRequestModels.get(i);
                            String msg = "";
                            if (bloodRequestModelsArray[i].getMessage() != null) {
                                try {
                                    msg = URLDecoder.decode(bloodRequestModelsArray[i].getMessage(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            bloodRequestModelsArray[i].setMessage(msg);
                            moredata.add(bloodRequestModelsArray[i]);
                        }
                        if (moredata.size() >= 1) {
                            dataset.addAll(moredata);
                        }
                        adapter.notifyDataSetChanged();

                        // The empty state appears only when there are no rows at all, so an empty
                        // later page keeps the existing list visible.
                        if (dataset.size() == 0) {
                            Log.d("count", "vount totalFetched " + dataset.size());
                            pullToLoadView.setVisibility(View.GONE);
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setErrorMessage();
                }
                // Runs after both branches, and after a JSON error, to end the view's loading
                // indicator.
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onNetworkError(String message) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onRequestFailed(String message) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onRequestBy_UnAuthorised(String message) {
                // Only these two message texts go to the application's authorization handler, and
                // that branch leaves isLoading set; any other unauthorised message is handled like
                // a failed request.
                if (message.contains("needs Authorization")||message.contains("Missing or invalid Authorization heade"))
                    DonorApplication.getInstance().onAthorizationError(activity);
                else {
                    setErrorMessage();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
            }

            @Override
            public void onURL_Invalid(String message) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }
        },

                AppUrls.getInstance().getBloodRequestforDonor(), c, null, true);

        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * With no rows it swaps the list for the empty-state text and shows a dialog; with rows
     * already shown it keeps them and shows a snackbar. The log line is the same whatever the
     * cause.
     */
    private void setErrorMessage() {
        Log.d("TokenExp", "needs Authorization");
        if (dataset == null || dataset.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            pullToLoadView.setVisibility(View.GONE);
            AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            } else {
            Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"#ffffff\">Failed to connect to the Server. Please try again later.</font>"), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                    .setAction("Action", null).show();
        }
    }


    /**
     * Only stores the values; they reach the server at the next onLoadMore or onRefresh, which
     * copy them into the request model.
     */
    public void setData(String searchKeyword, String sortBy, String sortOrder) {
        this.searchKeyword = searchKeyword;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }

    /**
     * Inserts five models built from the same arguments at indexes 0 to 4, pushing any existing
     * rows down, without notifying the adapter.
     */
    public void getDummyBloodRequestHistory() {
        BloodRequestModel bloodRequestModel = null;
        for (int i = 0; i < 5; i++) {
            bloodRequestModel = new BloodRequestModel(2, 3, "Blood", 172, "i need blood", "dengue", "16-10-2016", "pending", "alex", 3, "10-9-1993", "pune, maharashtra", "5550100100", "000-000000", 252512L, 251252L, 21.2F, 25.2F, "172.222", "172.222");
            dataset.add(i, bloodRequestModel);
            Log.d("Blood request:", dataset.get(i).toString());
        }
    }


    /**
     * Sends the row's transaction model with its read flag set and opens the details screen only
     * after the server reports success; every failure callback shows a dialog and opens nothing.
     */
    private void sendRequestReadStatus(final BloodRequestModel bloodRequestModel) {
        if (DonorApplication.getInstance().isNetworkAvailable(c)) {
            DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
            donorRecipientTransactionModel = bloodRequestModel.getDonorRecipientTransactionModel();
            // The flag is set before serializing, so the posted JSON carries the read value.
            donorRecipientTransactionModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
            String data_json = donorRecipientTransactionModel.getDataInJson();
            PostService postService = new PostService(data_json, new NetWorkServiceListener() {
                @Override
                public void onRequestFinished(String response) {
                    Log.v("Success", "Successfullly updated read status");
                    openOtherActivityForResult(bloodRequestModel);
                    // Redraws the list so the tapped row's read state is shown.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onNetworkError(String message) {
                    AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }

                @Override
                public void onRequestFailed(String message) {
                    AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }

                @Override
                public void onRequestBy_UnAuthorised(String message) {
                    if (message.contains("needs Authorization")||message.contains("Missing or invalid Authorization heade"))
                        DonorApplication.getInstance().onAthorizationError(activity);
                    else {
                        AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                    }
                }

                @Override
                public void onURL_Invalid(String message) {
                    AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }
            }, AppUrls.getInstance().getUPDATE_DONOR_REQUEST(), c, null, true);

            DonorApplication.threadPoolExecutor.execute(postService);

        } else {
            AppUtils.showAlertDialog(activity, c, activity.getString(R.string.network_error), activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }
    }

    /**
     * Treats a status as cancelled if it is Canceled or Cancelled in any case, or contains
     * lowercase cancel; for example CANCELLED matches the second test and cancelled_by_user the
     * third. Otherwise it hands the donor list to the application singleton and passes the model
     * as an intent extra. The progress dialog is dismissed in both branches.
     */
    private void openOtherActivityForResult(BloodRequestModel bloodRequestModel) {
        if (bloodRequestModel.getStatus().equalsIgnoreCase("Canceled") || bloodRequestModel.getStatus().equalsIgnoreCase("Cancelled") || bloodRequestModel.getStatus().contains("cancel")) {
            AppUtils.showAlertDialog(activity, c, "", "This request is expired.", AppConstants.CUSTOME_TITLE_DIALOG_ID);
        } else {
            DonorApplication.getInstance().setDataSet(bloodRequestModel.getDonorList());
            Intent i = new Intent(activity, BloodReqDetailOnMapActivity.class);
            i.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", bloodRequestModel);
            activity.startActivity(i);
        }
        AppUtils.dismissProgressDialog();
    }

    /**
     * Applies a status recorded globally by the details screen to the row at
     * DonorApplication.POSITION; when that status is ACCEPTED, every other row is set to PENDING,
     * so at most one row stays accepted. A refresh clears the change flag, so a reload between the
     * tap and this call skips the update.
     */
    public void setStatusModified() {
        if (DonorApplication.getInstance().change) {
                dataset.get(DonorApplication.POSITION).getDonorRecipientTransactionModel().setStatus(DonorApplication.status_received_req);
            if (DonorApplication.status_received_req.equalsIgnoreCase("ACCEPTED")) {
                for (int i = 0; i < dataset.size(); i++) {
                    if (i != DonorApplication.POSITION) {
                        dataset.get(i).getDonorRecipientTransactionModel().setStatus("PENDING");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The flag is cleared whether or not it was set, so each change is applied at most once.
        DonorApplication.getInstance().change = false;
}
}
