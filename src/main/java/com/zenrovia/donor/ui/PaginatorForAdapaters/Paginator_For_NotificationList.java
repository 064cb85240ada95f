/*
 * Loads notifications for a blood group from the server in pages of up to ten and shows them in a
 * pull-to-load list. The constructor wires up the RecyclerView, the adapter and click handling.
 * initializePaginator installs the pull callback: onRefresh resets all counters and asks for the
 * first page, and onLoadMore asks for the next page starting at totalFetched. loadData posts the
 * request on the app's thread pool, and its listener appends parsed items to dataset and updates
 * totalFetched, length and hasLoadedAll. dataset, the counters and isLoading are shared across all
 * of these paths.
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
import com.zenrovia.donor.models.NotificationListModel;
import com.zenrovia.donor.models.UserDetails_JSON_Model;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.NotificationDetailsActivity;
import com.zenrovia.donor.ui.Adapter.NotificationListViewAdapter;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullCallback;
import com.evnefen.widget.PullToLoadView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paginator_For_NotificationList {

    /**
     * The pull view reads both flags through the callback. isLoading is set in loadData and
     * cleared on each completion path except the authorization redirect. hasLoadedAll is set only
     * by an empty page or by noInternet, and cleared only by a refresh.
     */
    private boolean isLoading = false;
    private boolean hasLoadedAll = false;
    Context c ;

    Activity activity;

    long userId;

    /**
     * totalRecords is the count the server reports. totalFetched sums the items received since the
     * last reset and is the start offset of the next page.
     */
    long totalRecords;
    long startIndex;
    long totalFetched;

    /**
     * Page size. After each response it shrinks to the remaining count when that count is 10 or
     * less.
     */
    long length =10;
    /**
     * dataset holds every row shown. moredata is scratch space for the page being parsed and is
     * cleared before each load-more, each refresh and each parse.
     */
    ArrayList<NotificationListModel> dataset = new ArrayList<>();
    ArrayList<NotificationListModel> moredata = new ArrayList<>();

    TextView noDataTextView;
    UserDetails_JSON_Model userDetails_json_model = new UserDetails_JSON_Model();

    String searchKeyword = "";
    String sortBy = "created_at";
    private String sortOrder = "DESC";

    private PullToLoadView pullToLoadView;
    public NotificationListViewAdapter adapter;

    RecyclerView rv;

    int bloodGroupId;

    public Paginator_For_NotificationList(Activity activity, Context contxt, PullToLoadView pullToLoadView, TextView noDataTextView, int bloodGroupId) {

        c = contxt;
        this.activity = activity;
        this.noDataTextView = noDataTextView;
        this.pullToLoadView = pullToLoadView;
        this.bloodGroupId = bloodGroupId;


        // The adapter is given dataset, and each later change to dataset is followed by
        // notifyDataSetChanged, so the position passed to onItemClick indexes dataset directly.
        rv = pullToLoadView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(contxt, LinearLayoutManager.VERTICAL, false));
        adapter = new NotificationListViewAdapter(contxt,dataset);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new NotificationListViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                Log.d("clicked", "clicked" + position);
                // A progress dialog covers the screen until openNotificationDetails has started
                // the details activity and dismissed it.
                AppUtils.showProgressDialog(activity,activity.getResources().getString(R.string.loading));
                NotificationListModel notification = dataset.get(position);

                openNotificationDetails(notification);
            }

        });


    }

    /**
     * Sends the tapped notification to NotificationDetailsActivity as an intent extra, then closes
     * the progress dialog opened by the click handler.
     */
    private void openNotificationDetails(NotificationListModel notification){

        Intent intent = new Intent(activity,NotificationDetailsActivity.class);
        intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", notification);
        activity.startActivity(intent);
        AppUtils.dismissProgressDialog();
    }


    /**
     * Clears both lists, the counters and the end flag, and restores the page size to ten. It then
     * shows the list again, hides the empty text and restarts loading through initLoad.
     */
    public void refreshData() {
        dataset.clear();
        moredata.clear();
        adapter.notifyDataSetChanged();
        hasLoadedAll =false;
        startIndex =0;
        totalFetched =0;
        length =10;
        noDataTextView.setVisibility(View.GONE);
        pullToLoadView.setVisibility(View.VISIBLE);
        pullToLoadView.initLoad();
    }

    public void initializePaginator() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Each further page starts where the last one ended. After two full pages
                // totalFetched is 20, so the request asks for start 20 with the current length.
                startIndex = totalFetched;

                moredata.clear();
                userDetails_json_model.setBloodGroupId(bloodGroupId);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));

                // When offline, no request is made. The spinner is stopped and isLoading is
                // cleared so the callback no longer reports a load in progress, while hasLoadedAll
                // stays as it was.
                if(DonorApplication.getInstance().isNetworkAvailable(c))
                    loadData(userDetails_json_model);
                else {


                    Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"#ffffff\">Internet connection appears to be offline.</font>"), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(activity,R.color.primary_text_color)).setAction("Action", null).show();
                    pullToLoadView.setComplete();
                    isLoading = false;

                }
                Log.d("count","count fetched" + adapter.getItemCount());
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);

                // Calls clearNotifications with the notifyDonor tag. It then resets the lists and
                // counters the same way refreshData does before asking for the first page.
                DonorApplication.getInstance().clearNotifications("notifyDonor");
                dataset.clear();
                moredata.clear();
                adapter.notifyDataSetChanged();
                hasLoadedAll =false;
                startIndex =0;
                totalFetched =0;
                length =10;


                userDetails_json_model.setBloodGroupId(bloodGroupId);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));
                if(DonorApplication.getInstance().isNetworkAvailable(c))
                    loadData(userDetails_json_model);
                else{
                    // Offline on refresh, noInternet sets hasLoadedAll so no load-more follows.
                    // The list is hidden and the empty text is shown behind an error dialog.
                    noInternet();
                    pullToLoadView.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(activity, c, "Network Error", activity.getResources().getString(R.string.network_connection_error),AppConstants.CUSTOME_TITLE_DIALOG_ID);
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
     * Ends a load attempt and marks the list as finished; only onRefresh or refreshData clears
     * hasLoadedAll again.
     */
    private void noInternet(){
        hasLoadedAll=true;
        pullToLoadView.setComplete();
        isLoading = false;
    }

    /**
     * loadData returns as soon as the PostService is queued on the thread pool; results arrive
     * only through the listener below.
     */
    public void loadData(final UserDetails_JSON_Model userDetails_json_model) {
        isLoading = true;
        String jsonBodyMessage = userDetails_json_model.getJsonStringForNotificationList();


        Log.d("count","count totalFetched" + jsonBodyMessage);

        PostService postService = new PostService(jsonBodyMessage, new NetWorkServiceListener() {

            @Override
            public void onRequestFinished(String response) {

                // Removes the app's success text from the raw response before the remainder is
                // parsed as a JSON object.
                response=  response.replace(c.getString(R.string.success_response),"");

                try {
                    // Re-reads the string's ISO-8859-1 bytes as UTF-8, which turns UTF-8 text that
                    // was read byte by byte as Latin-1 back into the intended characters.
                    response = new String (response.getBytes("ISO-8859-1"),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                moredata.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The response must contain totalRecords and a notifications array. A missing
                    // key throws JSONException, which leaves dataset unchanged, shows the error and
                    // ends the spinner.
                    totalRecords = jsonObject.getLong("totalRecords");


                    List<NotificationListModel> notificationList;

                    JSONArray jsonArray = jsonObject.getJSONArray("notifications");

                    String notificationsJson = jsonArray.toString();

                    Type type = new TypeToken<ArrayList<NotificationListModel>>() {}.getType();
                    // Gson maps each array element into a NotificationListModel, and the list size
                    // drives both totalFetched and the end test.
                    notificationList = gson.fromJson(notificationsJson, type);

                    Log.v("NotificationListModel", "NotificationListModel=====" + notificationList.size());

                    totalFetched += notificationList.size();
                    // Example: with 25 records and 20 fetched, length becomes 5. With 100 records
                    // and 10 fetched, 90 is above 10, so length is set back to 10.
                    length = totalRecords - totalFetched;
                    if(length > 10) {
                        length = 10;
                    }
                    // The end of the data is detected only by a page with zero items. With 20
                    // records, the third request asks for start 20 and length 0, and only an empty
                    // reply sets hasLoadedAll.
                    if(notificationList.size()==0){
                        hasLoadedAll=true;
                    }

                    Log.d("count","count totalFetched" + totalFetched);


                    NotificationListModel[] notificationListModelDetails = new NotificationListModel[notificationList.size()];

                    for (int i = 0; i < notificationList.size(); i++) {

                        notificationListModelDetails[i] = notificationList.get(i);

                        String notificationMessage="";
                        String notificationTitle="";

                        // The title and message are URL-decoded, so %XX escapes become characters
                        // and '+' becomes a space. A null field becomes an empty string.
                        try {
                            if (notificationListModelDetails[i].getNotificationMessage() != null)
                                notificationMessage = URLDecoder.decode(notificationListModelDetails[i].getNotificationMessage(), "UTF-8");

                            if (notificationListModelDetails[i].getNotificationTitile() != null)
                                notificationTitle = URLDecoder.decode(notificationListModelDetails[i].getNotificationTitile(), "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        notificationListModelDetails[i].setNotificationMessage(notificationMessage);
                        notificationListModelDetails[i].setNotificationTitile(notificationTitle);

                        moredata.add(notificationListModelDetails[i]);

                    }

                    // Only this page's decoded items are appended, so earlier pages stay in place
                    // and the list grows downward.
                    if(moredata.size() >= 1) {
                        dataset.addAll(moredata);
                    }

                    Log.d("count","vount totalFetched "+ dataset.size());
                    adapter.notifyDataSetChanged();
                    // An empty dataset after a parsed reply is treated as having no notifications.
                    // The list is hidden and the empty text is shown, without any error dialog.
                    if (dataset.size() == 0) {
                        pullToLoadView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    setErrorMessage();
                }
                // This runs after both success and JSONException, so the spinner stops for a
                // parsed reply and for an unparsable one alike.
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onNetworkError(String url) {
                setErrorMessage();

                pullToLoadView.setComplete();
                isLoading = false;
            }
            @Override
            public void onRequestFailed(String result) {

                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }

            @Override
            public void onRequestBy_UnAuthorised(String result) {
                // Only these two message texts are passed to the app's authorization handler; any
                // other unauthorized reply is handled like a failed request.
                if(result.contains("needs Authorization")||result.contains("Missing or invalid Authorization heade"))
                    DonorApplication.getInstance().onAthorizationError(activity);
                else {
                    setErrorMessage();
                    pullToLoadView.setComplete();
                    isLoading = false;
                }
            }

            @Override
            public void onURL_Invalid(String url) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading = false;
            }
        }, AppUrls.getInstance().getNOTIFICATION_LIST(),c,null,true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }


    /**
     * If nothing is shown yet, a failure replaces the list with the empty text and an error
     * dialog. If rows are already shown, they stay visible and only a snackbar reports the
     * failure.
     */
    private void setErrorMessage() {
        if (dataset != null && dataset.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            pullToLoadView.setVisibility(View.GONE);
            AppUtils.showAlertDialog(activity, c, "", activity.getResources().getString(R.string.network_error_message),AppConstants.NETWORK_DIALOG_ID);
        } else {

            Snackbar.make(pullToLoadView, Html.fromHtml("<font color=\"#ffffff\">Failed to connect to the Server. Please try again later.</font>"), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(activity,R.color.primary_text_color)).setAction("Action", null).show();
        }
    }

    /**
     * Replaces the stored keyword, sort column and sort order; it starts no load by itself.
     */
    public void setData(String searchKeyword,String sortBy,String sortOrder){
        this.searchKeyword = searchKeyword;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }
}
