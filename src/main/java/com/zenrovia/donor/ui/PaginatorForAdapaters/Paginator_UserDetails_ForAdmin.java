/*
 * Drives a paged list of user records on an admin screen, fed by a pull-to-refresh view that also
 * loads more when scrolled to the end. The constructor binds the view's RecyclerView to an adapter
 * over the shared dataset list, and initializePaginator registers the callbacks the view invokes
 * on refresh and on load-more. Each callback fills one reused UserDetails_JSON_Model with keyword,
 * sort, account status, start offset and page length. loadData then posts that model on the
 * application thread pool and appends the parsed users to dataset. The counters startIndex,
 * totalFetched and length, and the isLoading and hasLoadedAll flags the view polls, are shared by
 * every callback and reset together on refresh.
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
import com.zenrovia.donor.ui.Activity.ShowDetailsOfActive_Users_ForAdmin;
import com.zenrovia.donor.ui.Activity.ShowUserDetailsForAdminActivity;
import com.zenrovia.donor.ui.Adapter.UserDetailsForAdmin;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullCallback;
import com.evnefen.widget.PullToLoadView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Paginator_UserDetails_ForAdmin {
    /**
     * Reported to the view through isLoading(); set true when a request starts and cleared when
     * its response or failure has been handled.
     */
    private boolean isLoading = false;
    /**
     * Reported through hasLoadedAllItems(); set when a page arrives with no users or a refresh
     * finds no network, and cleared again on each refresh.
     */
    private boolean hasLoadedAll = false;
    private int nextPage;

    /**
     * Offset sent as the request's start; load-more copies it from totalFetched.
     */
    long startIndex;
    /**
     * Running count of users received since the last reset.
     */
    long totalFetched;
    /**
     * Page size sent with each request, recomputed after every response and never above 10.
     */
    long length=10;
    /**
     * Total the server reported in the latest response.
     */
    long totalRecords;

    /**
     * The list handed to the adapter in the constructor; code here changes this same object in
     * place and then notifies the adapter.
     */
    ArrayList<UserPojo> dataset=new ArrayList<>();
    /**
     * Holds only the latest page; it is cleared before each request and each response, then
     * appended to dataset.
     */
    ArrayList<UserPojo> moredata=new ArrayList<>();

    RecyclerView rv;
    private UserDetailsForAdmin adapter;

    Context c;
    Activity activity;

    private PullToLoadView pullToLoadView;
    /**
     * Reused for every request, with all its fields overwritten before each loadData call.
     */
    UserDetails_JSON_Model userDetails_json_model=new UserDetails_JSON_Model();
    String searchKeyword="";
    String sortBy="";
    String sortOrder="";
    /**
     * Account status filter fixed at construction and sent with every request.
     */
    String status;
    TextView noDataTextView;

    public Paginator_UserDetails_ForAdmin(final Activity activity, Context c,
                                          PullToLoadView pullToLoadView,
                                          String status,final TextView noDataTextView){
        this.c=c;
        this.activity=activity;
        this.pullToLoadView=pullToLoadView;
        this.status=status;
        this.noDataTextView=noDataTextView;

        RecyclerView recyclerView=pullToLoadView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
        adapter=new UserDetailsForAdmin(c, dataset);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A tap opens the detail screen for that row while a progress dialog is shown.
        adapter.setOnItemClickListener(new UserDetailsForAdmin.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.d("clicked","clicked"+position);

                AppUtils.showProgressDialog(activity,activity.getResources().getString(R.string.loading));
                UserPojo userPojo = new UserPojo();

                // The change flag is cleared and the tapped position stored application-wide, so
                // updateData later removes exactly this row, and only if the flag has been set
                // true in the meantime.
                DonorApplication.getInstance().change=false;
                DonorApplication.POSITION=position;

                // The position indexes dataset directly, so adapter rows must stay in dataset
                // order.
                userPojo = dataset.get(position);
                // With a network the detail screen opens and dismisses the dialog itself; without
                // one, the dialog is dismissed here and an alert is shown instead.
                if(DonorApplication.getInstance().isNetworkAvailable(c)) {

                    openOtherActivityFor_forActive_Users(userPojo);

                }else{
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(activity, c,
                            activity.getString(R.string.network_error),
                            activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);

                }

            }
        });

    }

    /**
     * Clears rows and counters the same way onRefresh does and swaps the empty-text view back to
     * the list. It then asks the view to load again, keeping the current search and sort values.
     */
    public  void refreshData(){
        dataset.clear(); moredata.clear();adapter.notifyDataSetChanged();
        hasLoadedAll=false;
        // initialize counters
        startIndex=0; totalFetched=0; length=10;
        noDataTextView.setVisibility(View.GONE);
        pullToLoadView.setVisibility(View.VISIBLE);
        pullToLoadView.initLoad();

    }
    /**
     * The callbacks that issue requests are installed only here, so this runs before any loading
     * can reach the server; it enables load-more, sets the callback and starts the first load.
     */
    public void initializePaginator(){
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // The next page starts right after everything received so far; after two pages of
                // 10, start is 20.
                startIndex=totalFetched;
                moredata.clear();
                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setAccountStatus(status);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));

                // Offline load-more shows a snackbar and ends loading but leaves hasLoadedAll
                // false, so scrolling can retry.
                if(DonorApplication.getInstance().isNetworkAvailable(c)){
                    loadData(userDetails_json_model);
                }else{

                    Snackbar.make(pullToLoadView,
                            Html.fromHtml("<font color=\"#ffffff\">"+"Internet connection appears to be offline."+"</font>"), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(activity,R.color.primary_text_color))
                            .setAction("Action", null).show();
                    pullToLoadView.setComplete();
                    isLoading=false;

                }
                Log.d("count","count fetched"+adapter.getItemCount());

            }

            @Override
            public void onRefresh() {

                // A refresh restores the list view and discards all rows and counters before
                // requesting from offset 0.
                pullToLoadView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);

                //  remove the data from lists
                dataset.clear(); moredata.clear();adapter.notifyDataSetChanged();
                hasLoadedAll=false;

                // initialize counters
                startIndex=0; totalFetched=0; length=10;
                // if serch keyword is empty then send default arguments ;
                if(searchKeyword.equalsIgnoreCase("") || searchKeyword.equalsIgnoreCase(" ")){
                    //send intially all the data
                    searchKeyword = "";
                    sortBy="";
                    sortOrder="";
                }else{
                    sortBy="u.first_name";
                    sortOrder="asc";
                }

                userDetails_json_model.setSearchKeyword(searchKeyword);
                userDetails_json_model.setSortBy(sortBy);
                userDetails_json_model.setSortOrder(sortOrder);
                userDetails_json_model.setAccountStatus(status);
                userDetails_json_model.setStart(String.valueOf(startIndex));
                userDetails_json_model.setLength(String.valueOf(length));
                if(DonorApplication.getInstance().isNetworkAvailable(c)){
                    loadData(userDetails_json_model);
                }else{

                    // noInternet also sets hasLoadedAll, so no load-more requests follow until the
                    // next refresh; the empty text then replaces the list.
                    noInternet();
                    pullToLoadView.setVisibility(View.GONE);
                    AppUtils.showAlertDialog(activity, c,
                            "Network Error",
                            activity.getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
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
     * Ends the current load and marks everything loaded, which stops load-more until a refresh.
     */
    private void noInternet() {
        hasLoadedAll=true;
        pullToLoadView.setComplete();
        isLoading=false;
    }

    /**
     * Serializes the model and runs a PostService against the pagination URL on the application's
     * thread pool. Every outcome arrives through one of the listener methods below.
     */
    public void loadData(UserDetails_JSON_Model page) {
        isLoading = true;
        // sending data to server for pagination

        String json=page.getJsonString();
        Log.d("count","count totalFetched"+json);
        PostService
                postService=new PostService(json, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {

                // Strips the app's success-response string from the body so the remainder parses
                // as a JSON object.
                result = result.replace(c.getString(R.string.success_response),"");
                try {
                    // Turns the text back into ISO-8859-1 bytes and decodes them as UTF-8,
                    // restoring multi-byte characters that were read as Latin-1; if that throws,
                    // the text is kept as it was.
                    result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                moredata.clear();
                try {

                    // The body must hold a numeric totalRecords and a userList array; a missing
                    // key or malformed body throws JSONException, which is handled as an error
                    // with nothing appended.
                    JSONObject jsonObject = new JSONObject(result);
                    totalRecords=jsonObject.getLong("totalRecords");

                    Type userType = new TypeToken<ArrayList<UserPojo>>() {
                    }.getType();
                    List<UserPojo> userListDataset = gson.fromJson(
                            jsonObject.getJSONArray("userList").toString(), userType);
                    Log.v("userListData", "userListDataset=====" + userListDataset.size());

                    // update the data set ;
                    totalFetched=totalFetched+ userListDataset.size();
                    // Requests the remaining count, capped at a page of 10. With totalRecords 35
                    // and 30 fetched, the next request asks for 5; with 20 fetched, 15 remain and
                    // 10 are asked for.
                    length=totalRecords-totalFetched;
                    // When every record has been fetched, for example totalRecords 20 with 20
                    // fetched, length becomes 0 and the next request sends that value.
                    if(length>10){ length=10;}

                    // Only an empty page stops further loading; reaching totalRecords alone does
                    // not set the flag.
                    if(userListDataset.size()==0){
                        hasLoadedAll=true;
                    }

                    Log.d("count", "count totalFetched" + totalFetched);
                    // Copies each parsed user into moredata, which is then appended to dataset in
                    // one step.
                    UserPojo[] users=new UserPojo[userListDataset.size()];
                    for(int i=0;i<userListDataset.size();i++){
                        users[i] = userListDataset.get(i);
                        moredata.add(users[i]);
                    }
                    if(moredata.size()>=1){dataset.addAll(moredata);}

                    Log.d("count", "vount totalFetched " + dataset.size());
                    adapter.notifyDataSetChanged();

                    // An empty dataset after a successful parse means there are no matching users
                    // at all, so the empty text replaces the list.
                    if(dataset.size()==0){

                        pullToLoadView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    setErrorMessage();
                }

                // Reached after both a successful parse and a JSON error, so the view's spinner
                // always stops.
                pullToLoadView.setComplete();

                isLoading=false;
            }

            @Override
            public void onNetworkError(String result) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading=false;
            }

            @Override
            public void onRequestFailed(String result) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading=false;
            }

            @Override
            public void onRequestBy_UnAuthorised(String result) {

                // Only these two message fragments are passed to the application's authorization
                // handling; any other unauthorized reply is treated like other failures.
                if(result.contains("needs Authorization") || result.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(activity);
                } else {
                    setErrorMessage();
                    pullToLoadView.setComplete();
                    isLoading=false;
                }

            }

            @Override
            public void onURL_Invalid(String result) {
                setErrorMessage();
                pullToLoadView.setComplete();
                isLoading=false;
            }
        }, AppUrls.getInstance().getUSER_WITH_PAGINATION(),c,null, true);

        DonorApplication.threadPoolExecutor.execute(postService);

    }

    /**
     * If nothing is shown yet, the list is swapped for the empty text and a network dialog
     * appears; otherwise a snackbar is shown and the rows already loaded stay visible.
     */
    private void setErrorMessage() {
        if (dataset != null && dataset.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            pullToLoadView.setVisibility(View.GONE);
            AppUtils.showAlertDialog(activity, c,
                    "", activity.getResources().getString(R.string.network_error_message),
                    AppConstants.NETWORK_DIALOG_ID);

        } else {
            Snackbar.make(pullToLoadView,
                    Html.fromHtml("<font color=\"#ffffff\">" + "Failed to connect to the Server. Please try again later." + "</font>"), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
                    .setAction("Action", null).show();
        }
    }

    /**
     * Simulates a request: a Handler created on the calling thread waits 3000 ms, fills sample
     * users carrying the page's account status, then ends loading.
     */
    public void loadDummyData(final UserDetails_JSON_Model page) {
        isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDummyData(page.getAccountStatus());
                pullToLoadView.setComplete();
                isLoading = false;
            }
        }, 3000);
    }

    /**
     * Passes the selected user as an intent extra, starts the active-user detail screen and
     * dismisses the progress dialog opened by the click.
     */
    private void openOtherActivityFor_forActive_Users(UserPojo userPojo) {


        Intent intent = new Intent(activity, ShowDetailsOfActive_Users_ForAdmin.class);
        intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", userPojo);
        activity.startActivity(intent);
        AppUtils.dismissProgressDialog();
    }
    /**
     * Opens the general admin user-detail screen from the Context, with the user under the same
     * extra key.
     */
    private void openOtherActivityForResult(UserPojo userPojo) {

        Intent intent = new Intent(c, ShowUserDetailsForAdminActivity.class);
        intent.putExtra("com.zenrovia.donor.model.BloodRequestObject.par", userPojo);
        c.startActivity(intent);
    }
    /**
     * Builds a new list of five identical sample users carrying the given status and assigns it to
     * dataset, then dismisses the progress dialog; the adapter is not notified here.
     */
    private void getDummyData(String accountStatus) {
        dataset = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            UserPojo userPojo = new UserPojo();
            UserModel userModel = new UserModel();
            userModel.setName("Jane Doe");
            userModel.setUserId(200);
            userModel.setMobileNumber("5550100000");

            UserBiologicalInfoModel userBiologicalInfoModel = new UserBiologicalInfoModel();
            userBiologicalInfoModel.setBloodGroupId(3);
            userModel.setAccountStatus(accountStatus);
            userPojo.setUserModel(userModel);
            userPojo.setUserBiologicalInfoModel(userBiologicalInfoModel);

            dataset.add(userPojo);
        }
        AppUtils.dismissProgressDialog();
    }

    /**
     * Stores search and sort values that the next request reads; onRefresh may overwrite both sort
     * fields before sending.
     */
    public void setData(String searchKeyword,String sortBy,String sortOrder){
        this.searchKeyword=searchKeyword;
        this.sortBy=sortBy;
        this.sortOrder=sortOrder;
    }

    /**
     * Removes the row last tapped if the application's change flag is set, wrapped in a progress
     * dialog.
     */
    public void updateData(){
        AppUtils.showProgressDialog(activity, activity.getResources().getString(R.string.loading));
        try{
            if(DonorApplication.getInstance().change) {
                int position=DonorApplication.POSITION;
                // If POSITION is out of range for the current list, remove throws, and the catch
                // below logs it, leaving the list unchanged.
                dataset.remove(position);
                adapter.notifyDataSetChanged();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The flag is cleared in every case, so a later call cannot remove a second row for the
        // same tap.
        DonorApplication.getInstance().change=false;
        AppUtils.dismissProgressDialog();
    }
}
