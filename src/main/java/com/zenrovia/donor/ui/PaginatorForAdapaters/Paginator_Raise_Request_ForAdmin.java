/*
 * Loads an admin's list of raised blood requests page by page into the RecyclerView of a
 * PullToLoadView, and opens a details screen when a row is tapped. The callback installed by
 * initializePaginator drives paging. A refresh resets the lists and counters, while load-more
 * continues from totalFetched. Both copy the current filters into one shared request model and
 * call loadData, which posts it on the application's thread pool. The response handler appends
 * rows to dataset, updates totalFetched and length, and clears isLoading, which the widget reads
 * together with hasLoadedAll; setData only stores filters for the next load, and refreshData
 * depends on the callback set by initializePaginator, since it only resets state and calls
 * initLoad.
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
import com.zenrovia.donor.ui.Activity.ShowRequestDetailsForAdmin;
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

public class Paginator_Raise_Request_ForAdmin
{
    Context c;
    /**
     * Paging counters: totalFetched counts rows received since the last reset, startIndex is
     * copied from it before each load-more request, and totalRecords holds the total reported by
     * the latest response.
     */
    long totalFetched, startIndex, totalRecords;
    private boolean isLoading = false;/*** To track that we are already loading data*/

    private boolean hasLoadedAll = false;/*** To track there are no more data to load*/

    /**
     * length is reset to 10 on every refresh and recomputed from totalRecords after every
     * successful response.
     */
    long length=10,userId;//length is the number of posts we need to fetch at once
    public BloodRequestRecyclerViewAdapter adapter;//our recyclerViewAdapter instance
    RecyclerView rv;//recyclerview instance
    ArrayList<BloodRequestModel> dataset = new ArrayList<>();//list which would include data of our recyclerview
    /**
     * Holds only the rows of the latest response before they are appended to dataset; it is
     * cleared before each load-more and again when a response arrives.
     */
    ArrayList<BloodRequestModel> moredata = new ArrayList<>();
    TextView noDataTextView;
    Activity activity;
    /**
     * One request model shared by every page load; its fields are overwritten before each call, so
     * it carries the latest search, sort, status, start and length.
     */
    UserDetails_JSON_Model userDetails_json_model = new UserDetails_JSON_Model();

    /**
     * Defaults to newest first by created_at with an empty keyword; status comes from the
     * constructor and is sent as the account status filter on every request.
     */
    String searchKeyword = "", sortBy = "created_at", status;
    private String sortOrder = "DESC";

    private PullToLoadView pullToLoadView;

    /**
     * Builds the adapter over dataset and attaches it to the widget's RecyclerView; every later
     * change to dataset in this class is followed by notifyDataSetChanged so the list redraws.
     * btnstatus fixes the status filter for the lifetime of this paginator.
     */
    public Paginator_Raise_Request_ForAdmin(final Activity activity, Context c, PullToLoadView pullToLoadView, String btnstatus, TextView noDataTextView) {
        this.c = c;
        this.activity=activity;
        this.noDataTextView=noDataTextView;
        this.pullToLoadView = pullToLoadView;
        status = btnstatus;
        rv = pullToLoadView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
        adapter = new BloodRequestRecyclerViewAdapter(c,dataset);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BloodRequestRecyclerViewAdapter.ClickListener()
        {
            @Override
            public void onItemClick(int position, View v)
            {
                Log.d("clicked", "clicked"+position);
                AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
                // Stores the tapped position globally so updateData can later remove the same row
                // when the global change flag is set.
                DonorApplication.POSITION = position;
                DonorApplication.getInstance().setOpenMapFor("");
                // Reads from dataset at the tapped position, so dataset must stay in step with
                // what the adapter shows.
                BloodRequestModel bloodRequestModel = dataset.get(position);

                // The progress dialog shown above is dismissed when the details screen starts, or
                // right here when the device is offline.
                if(DonorApplication.getInstance().isNetworkAvailable(c))
                {
                    // unread requests are marked as read on the server before opening
                    if (bloodRequestModel.getIsRead() == 0) {
                        // For unread rows, the row is marked read and the details screen opens
                        // only after the mark-read post succeeds. If that post fails, an alert is
                        // shown, the row stays unread and the screen does not open.
                        sendUpdateStatus(bloodRequestModel);
                    } else {
                        openOtherActivityForResult(bloodRequestModel);
                    }
                }
                else
                {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(activity, c,activity.getString(R.string.network_error), activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
            }
        });
    }


    //Method to initialize Paginator
    public void initializePaginator(){
        // Load-more is enabled before the callback is set; the callback answers the widget's
        // isLoading and hasLoadedAllItems checks from the two flags of this class.
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Continues from the count already received: with 10 rows fetched, the next
                // request starts at 10 and asks for the length computed from the previous
                // response.
                startIndex=totalFetched;
                moredata.clear();
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setAccountStatus(status);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));
                if(DonorApplication.getInstance().isNetworkAvailable(c))
                {
                    loadData(userDetails_json_model);
                }
                else
                {
                    // Offline load-more keeps the rows already shown and only reports the failure;
                    // hasLoadedAll is left unchanged, so load-more is not marked finished.
                    Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Internet connection appears to be offline." + "</font>"), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                            .setAction("Action", null).show();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
                Log.d("count","count fetched"+adapter.getItemCount());
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);

                // Clears the global change flags, since the refresh below reloads every row from
                // the first page anyway.
                DonorApplication.getInstance().change = false;
                DonorApplication.getInstance().changeOfCalcelledRequest = false;
                DonorApplication.getInstance().clearNotifications("forAdmin_request");

                // Clearing both lists and resetting the counters makes the request below start at
                // 0 with length 10, the same state refreshData sets.
                dataset.clear();
                moredata.clear();
                adapter.notifyDataSetChanged();
                hasLoadedAll = false;
                startIndex = 0;
                totalFetched = 0;
                length = 10;

                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setAccountStatus(status);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));

                if(DonorApplication.getInstance().isNetworkAvailable(c))
                {
                    loadData(userDetails_json_model);
                }
                else
                {
                    // An offline refresh marks everything as loaded, hides the emptied list and
                    // shows the no-data text together with an alert.
                    noInternet();
                    pullToLoadView.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(activity, c,"Network Error", activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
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
        // Hands control to the widget for the first load; the callback above has to be set before
        // this call.
        pullToLoadView.initLoad();
    }

    /**
     * Stops further load-more by marking all items loaded, and releases the widget's loading
     * state.
     */
    private void noInternet() {
        hasLoadedAll=true;
        pullToLoadView.setComplete();
        isLoading = false;
    }

    public void loadData(UserDetails_JSON_Model userDetails_json_model) //post request to fetch data from server
    {
        // Set before posting, so isLoading reports an active load while this request is in flight;
        // each response callback clears it again, apart from the authorization-error branch.
        isLoading=true;
        String param;
        // Serialises the shared model, so the start and length the caller set are exactly what the
        // server receives.
        param = userDetails_json_model.getJsonString();
        Log.d("count", "count totalFetched" + param);

        PostService postService = new PostService(param, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                String responseString;

                Gson gson = new Gson();
                // Strips the success marker text from the raw response before JSON parsing.
                responseString = response.replace(c.getString(R.string.success_response), "");
                // Removes this fixed place string wherever it appears in the response before the
                // text is re-decoded.
                responseString = responseString.replace("Gala\u021bi, Gala\u021bi, Romania", "");
                try {
                    // Reinterprets the response's characters as ISO-8859-1 bytes decoded as UTF-8;
                    // if a charset is unsupported the string is kept as it was.
                    responseString = new String(responseString.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                moredata.clear();

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Both the total and the rows come from the nested responseMap object; a
                    // missing key throws JSONException and is handled below.
                    jsonObject = jsonObject.getJSONObject("responseMap");
                    totalRecords = jsonObject.getLong("totalRecords");
                    List<BloodRequestModel> bloodRequestModels =
                            gson.fromJson(jsonObject.getJSONArray("recipientList").toString(),
                                    new TypeToken<ArrayList<BloodRequestModel>>() {
                                    }.getType());
                    Log.v("bloodRequestModels", "bloodRequestModels=====" + bloodRequestModels.size());
                    // totalFetched grows by the number of rows actually returned, not by the
                    // requested length.
                    totalFetched = totalFetched + bloodRequestModels.size();
                    // The next page size is whatever is left, capped at 10. For example, with 25
                    // records and 10 fetched, 15 remain, so the next request asks for 10. With 21
                    // records and 10 fetched, 11 remain and 10 are requested. With nothing left,
                    // length becomes 0.
                    length = totalRecords - totalFetched;
                    if (length > 10) {
                        length = 10;
                    }
                    // Only an empty page sets hasLoadedAll, so load-more keeps asking until a
                    // request returns no rows.
                    if (bloodRequestModels.size() == 0) {
                        hasLoadedAll = true;
                    }
                    Log.d("count", "count totalFetched" + totalFetched);

                    BloodRequestModel bloodRequestModel[] = new BloodRequestModel[bloodRequestModels.size()];
                    for (int i = 0; i < bloodRequestModels.size(); i++) {
                        bloodRequestModel[i] = bloodRequestModels.get(i);
                        bloodRequestModel[i].setForMyRequest(true);
                        // Messages are URL-decoded as UTF-8; a null message becomes an empty
                        // string, and an unsupported charset also leaves it empty.
                        String msg = "";
                        if (bloodRequestModel[i].getMessage() != null) {
                            try {
                                msg = URLDecoder.decode(bloodRequestModel[i].getMessage(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                        bloodRequestModel[i].setMessage(msg);
                        moredata.add(bloodRequestModel[i]);//adding the post to arraylist
                    }

                    // Appending keeps the rows from earlier pages, so each new page follows the
                    // previous one in the list.
                    if (moredata.size() >= 1)
                        dataset.addAll(moredata);
                    Log.d("count", "vount totalFetched " + dataset.size());
                    adapter.notifyDataSetChanged();
                    // Only when no rows exist at all after this page is the list replaced by the
                    // no-data text.
                    if (dataset.size() == 0) {
                        pullToLoadView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // A malformed response adds no rows and shows the error, but the loader below
                    // is still completed.
                    e.printStackTrace();
                    setErrorMessage();
                }

                pullToLoadView.setComplete();
                isLoading=false;
            }
            @Override
            public void onNetworkError(String response) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading=false;
            }

            @Override
            public void onRequestFailed(String response) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading=false;
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {
                // Only these two server messages are treated as an authorization error and handed
                // to the application; any other unauthorised reply is shown as a load error.
                if (response.contains("needs Authorization")
                        || response.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(activity);
                }else{
                    setErrorMessage();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
            }

            @Override
            public void onURL_Invalid(String response) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading=false;
            }
        }, AppUrls.getInstance().getRaisedRequestListUrl(), c, null,true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    private void setErrorMessage() {
        // With no rows on screen, the error replaces the list with the no-data text and a dialog;
        // with rows already shown, it keeps them and only shows a snackbar.
        if (dataset != null && dataset.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            pullToLoadView.setVisibility(View.GONE);
            AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
        }else {
            Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Failed to connect to the Server. Please try again later." + "</font>"), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                    .setAction("Action", null).show();
        }
    }

    //method to set the search keyword and sort parameters used for the next load
    public void setData(String searchKeyword, String sortBy, String sortOrder)
    {
        // Values are only stored; they take effect when the next refresh or load-more copies them
        // into the request model.
        this.searchKeyword = searchKeyword;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }

    /**
     * Passes the tapped row to the details screen as an extra, then closes the progress dialog
     * opened by the tap.
     */
    private void openOtherActivityForResult(BloodRequestModel bloodRequestModel) {
        Intent intent = new Intent(activity, ShowRequestDetailsForAdmin.class);
        intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", bloodRequestModel);

        activity.startActivity(intent);
        AppUtils.dismissProgressDialog();
    }

    //getting dummy data for Blood Request List
    public void getDummyBloodRequestHistory(){
        // Inserts five identical fixed sample requests at positions 0 to 4 of dataset, shifting
        // any existing rows down.
        BloodRequestModel bloodRequestModels[]=new BloodRequestModel[5];
        for (int i=0;i<5;i++)
        {
            bloodRequestModels[i]=new BloodRequestModel(2,3,"Blood",172,"i need blood","dengue","16-10-2016","pending","sudhir",3,"10-9-1993","pune, maharashtra","8800225588","020-215454",252512,251252,21.2f,25.2f,"172.222","172.222");
            dataset.add(i,bloodRequestModels[i]);
            Log.d("Blood request:",dataset.get(i).toString());
        }
    }

    /**
     * Resets paging to the first page of 10 like onRefresh does, but leaves the global change
     * flags and notifications untouched before handing over to the widget.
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

    private void sendUpdateStatus(final BloodRequestModel bloodRequestModel) {
        DonorRecipientTransactionModel donorRecipientTransactionModel = new DonorRecipientTransactionModel();
        // Identifies the row by requester user id and donation request id, with the read flag set
        // to the read constant.
        donorRecipientTransactionModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
        donorRecipientTransactionModel.setRequestedUserId(bloodRequestModel.getRequesterUserId());
        donorRecipientTransactionModel.setDonationRequestId(bloodRequestModel.getDonationRequestId());

        String data = donorRecipientTransactionModel.getDataInJson();


        PostService postService = new PostService(data, new NetWorkServiceListener()
        {
            @Override
            public void onRequestFinished(String response) {
                // The local model is marked read only after the server accepts the update, so a
                // later tap on the same row opens it directly.
                bloodRequestModel.setIsRead(AppConstants.BLOOD_REQUEST_READ);
                openOtherActivityForResult(bloodRequestModel);
                // Redraws the list so the row shows as read.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetworkError(String response) {
                AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String response) {
                AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {
                if (response.contains("needs Authorization")
                        || response.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(activity);
                }else{
                    AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String response) {
                AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        },
                AppUrls.getInstance().getUPDATE_REQUEST_READ_BYADMIN_STATUS(), c, null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    /**
     * Removes the row at DonorApplication.POSITION when the global change flag is set, then clears
     * the flag either way.
     */
    public void updateData() {
        AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
        try{
            if(DonorApplication.getInstance().change)
            {
                int position = DonorApplication.POSITION;
                // If the list was refreshed since the tap and the stored position is now out of
                // range, the exception is caught and the flag is still cleared below.
                dataset.remove(position);
                adapter.notifyDataSetChanged();
                if(dataset.size()==0)
                {
                    noDataTextView.setVisibility(View.VISIBLE);
                    pullToLoadView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){e.printStackTrace();}
        DonorApplication.getInstance().change = false;

        AppUtils.dismissProgressDialog();
    }
}
