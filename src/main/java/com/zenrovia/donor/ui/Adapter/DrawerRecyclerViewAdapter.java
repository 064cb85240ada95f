/*
 * Drives the navigation drawer of DashboardActivity, with a header row at position 0 showing the
 * user's name and role label and the menu titles with their icons from position 1 on. A tap closes
 * the drawer and then, by the role id read once in the constructor, swaps the fragment in the
 * activity's containerView, starts an activity or asks to log out. Admin and guest-role users map
 * positions straight to screens. Donors go through openSelectedFragment, behind a discard prompt
 * while DonorApplication.IS_REQUEST_OPEN is set. Only the donor path offers logout, which posts
 * the user id on the shared thread pool and, on success, clears local state and returns to
 * registration.
 */
package com.zenrovia.donor.ui.Adapter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.network.LocationUpdateService;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.DonorRegistrationActivity;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;
import com.zenrovia.donor.ui.Fragment.AboutFragment;
import com.zenrovia.donor.ui.Fragment.BloodRequestHistoryFragment;
import com.zenrovia.donor.ui.Fragment.DashboardFragment;
import com.zenrovia.donor.ui.Fragment.DonationHistoryFragment;
import com.zenrovia.donor.ui.Fragment.InviteFriendsFragment;
import com.zenrovia.donor.ui.Fragment.NotificationListFragment;
import com.zenrovia.donor.ui.Fragment.ProfileFragment;
import com.zenrovia.donor.ui.Fragment.RaiseRequestForBlood;
import com.zenrovia.donor.ui.Fragment.ReceivedRequestFragment;
import com.zenrovia.donor.ui.Fragment.SettingsFragment;
import com.zenrovia.donor.ui.Fragment.UserListFragment;
import com.zenrovia.donor.ui.Fragment.VerificationRequestFragment;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerRecyclerViewAdapter extends RecyclerView.Adapter<DrawerRecyclerViewAdapter.ViewHolder> {
    private Intent intent;
    /**
     * Read once in the constructor, so the header label and the click mapping follow the role at
     * the time the adapter was built. A role change needs a new adapter.
     */
    int roleId;
    String nameOfUser;
    /**
     * Holds menu rows only: row n shows titles[n-1] because row 0 is the header.
     */
    String[] titles;
    /**
     * Parallel to titles: index i holds the icon resource for titles[i].
     */
    TypedArray icons;
    /**
     * Must be the DashboardActivity, because ViewHolder.onClick casts it to that type.
     */
    Context context;

    public DrawerRecyclerViewAdapter(String[] titles, TypedArray icons,Context context) {
        roleId = (int) DonorApplication.getInstance().getRoleId();
        nameOfUser = DonorApplication.getInstance().getUserName();
        this.titles = titles;
        this.icons = icons;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = null;

        // getItemViewType only returns 0 or 1, so one branch always runs and no null holder is
        // returned.
        if (viewType == 1) {
            // Inflated against the list, without attaching, so the root keeps its layout_* attributes.
            v = inflater.inflate(R.layout.drawer_item, viewGroup, false);
            viewHolder = new ViewHolder(v, viewType, context);
        }
        else if (viewType == 0) {
            v = inflater.inflate(R.layout.drawer_header, viewGroup, false);
            viewHolder = new ViewHolder(v, viewType, context);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The header at position 0 is filled once in the ViewHolder constructor, so only menu rows
        // are bound here. For example, position 3 shows titles[2] and the icon at index 2.
        // getResourceId gives -1 if that index has no resource.
        if (position!=0) {
            viewHolder.navTitle.setText(titles[position-1]);
            viewHolder.navIcon.setImageResource(icons.getResourceId(position-1, -1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 8 titles give 9 rows.
        return titles.length+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
      else {
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView navIcon;
        TextView navTitle, name, role;
        Context context;

        /**
         * View lookups and the header text happen here, not in onBindViewHolder. This works
         * because the header has its own view type and there is only one header row. A role id
         * other than the three constants leaves the role text as the layout set it.
         */
        public ViewHolder(View itemView, int ViewType, final Context c) {
            super(itemView);

            context = c;
            itemView.setOnClickListener(this);

            if (ViewType == 1) {
                navTitle = (TextView) itemView.findViewById(R.id.tv_NavTitle);
                navIcon = (ImageView) itemView.findViewById(R.id.iv_NavIcon);

            } else if (ViewType == 0) {
                name = (TextView) itemView.findViewById(R.id.tvName);
                name.setText(nameOfUser);
                role = (TextView) itemView.findViewById(R.id.tvRole);
                if (roleId == AppConstants.USER_ROLE_ID) {
                    role.setText("Guest");
                } else if (roleId == AppConstants.DONOR_ROLE_ID) {
                    role.setText("Donor");
                } else if (roleId == AppConstants.ADMIN_ROLE_ID) {
                    role.setText("Admin");
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Closing first means every tap hides the drawer, even at positions that match no
            // case. The transaction is begun before the role branch. On the donor confirm path it
            // is committed later, from the dialog's Yes callback, and is left unused on Cancel.
            final DashboardActivity dashboardActivity = (DashboardActivity) context;
            dashboardActivity.drawerLayout.closeDrawers();
            final FragmentTransaction fragmenttransaction = dashboardActivity.getSupportFragmentManager().beginTransaction();

            // Admin rows count the header too: tapping position 0 opens the profile, tagged
            // "Profile", and positions 1 to 8 open the listed screens. Only position 1 shows the
            // create-post icon, and every other admin position hides it.
            if (roleId == AppConstants.ADMIN_ROLE_ID) {
                switch (getPosition()) {

                    case 0: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new ProfileFragment(), "Profile");
                        fragmenttransaction.commit();
                        break;
                    }
                    case 1: {

                        dashboardActivity.hideEditIcon();
                        dashboardActivity.showCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new ReceivedRequestFragment());
                        fragmenttransaction.commit();

                        break;
                    }
                    case 2: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new VerificationRequestFragment());
                        fragmenttransaction.commit();
                        break;
                    }
                    case 3: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new BloodRequestHistoryFragment());
                        fragmenttransaction.commit();
                        break;
                    }
                    case 4: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new DonationHistoryFragment());
                        fragmenttransaction.commit();
                        break;
                    }

                    case 5: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new UserListFragment());
                        fragmenttransaction.commit();
                        break;
                    }

                    case 6: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new InviteFriendsFragment());
                        fragmenttransaction.commit();
                        break;
                    }

                    case 7: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new SettingsFragment());
                        fragmenttransaction.commit();
                        break;
                    }
                    case 8: {

                        dashboardActivity.hideCreatePostIcon();
                        fragmenttransaction.replace(R.id.containerView, new AboutFragment());
                        fragmenttransaction.commit();
                        break;
                    }

                }
            } else if (roleId == AppConstants.DONOR_ROLE_ID) {

                // While a request is being raised, the user must confirm discarding it before
                // moving on. setCancelable(false) means only the two buttons can close this
                // prompt, not back or an outside touch.
                if (DonorApplication.IS_REQUEST_OPEN) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.confirm_discard)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    openSelectedFragment(dashboardActivity, fragmenttransaction, getPosition());

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });
                    builder.create().show();
                } else {
                    openSelectedFragment(dashboardActivity, fragmenttransaction, getPosition());

                }

            }

            else if (roleId == AppConstants.USER_ROLE_ID) {

                // Guest rows: position 0, the header, opens the profile. Position 2 starts
                // DonorRegistrationActivity as its own screen and leaves the begun transaction
                // uncommitted. Unlike the admin path, these cases hide only the edit icon and
                // never touch the create-post icon.
                switch (getPosition()) {

                    case 0: {
                        fragmenttransaction.replace(R.id.containerView, new ProfileFragment(), "Profile");
                        fragmenttransaction.commit();
                        break;
                    }
                    case 1: {

                        dashboardActivity.hideEditIcon();
                        fragmenttransaction.replace(R.id.containerView, new ReceivedRequestFragment());
                        fragmenttransaction.commit();
                        break;

                    }
                    case 2: {
                        dashboardActivity.hideEditIcon();
                        intent = new Intent(dashboardActivity, DonorRegistrationActivity.class);
                        dashboardActivity.startActivity(intent);
                        break;
                    }

                    case 3: {

                        dashboardActivity.hideEditIcon();
                        fragmenttransaction.replace(R.id.containerView, new BloodRequestHistoryFragment());
                        fragmenttransaction.commit();
                        break;
                    }
                    case 4: {
                        dashboardActivity.hideEditIcon();
                        fragmenttransaction.replace(R.id.containerView, new InviteFriendsFragment());
                        fragmenttransaction.commit();
                        break;
                    }

                    case 5: {
                        dashboardActivity.hideEditIcon();
                        fragmenttransaction.replace(R.id.containerView, new SettingsFragment());
                        fragmenttransaction.commit();
                        break;
                    }
                    case 6: {
                        dashboardActivity.hideEditIcon();
                        fragmenttransaction.replace(R.id.containerView, new AboutFragment());
                        fragmenttransaction.commit();
                        break;
                    }

                }

            }
        }


        /**
         * Shows a progress dialog, sends the user id to the logout URL through PostService, and
         * returns at once; the outcome arrives through the listener. Only the success callback
         * ends the session. Every failure kind shows the same logout error dialog and leaves
         * stored data in place.
         */
        private void logoutFromApplication(final DashboardActivity dashboardActivity, final Context context) {

            AppUtils.showProgressDialog(context, dashboardActivity.getResources().getString(R.string.loading));

            long userId = DonorApplication.getInstance().getCurrentUserFromSharedPref().getUserId();
            JSONObject jsonObject = new JSONObject();
            String jsonObjectDataRequest = new String();

            try {
                // Add key/value pairs
                jsonObject.accumulate("userId", userId);

                // Convert object to JSON String.
                jsonObjectDataRequest = jsonObject.toString();

            } catch (JSONException e) {

                // If building fails, the request is still sent, with the body as initialised
                // above.
                e.printStackTrace();
            }

            PostService logOutNetworkService = new PostService(jsonObjectDataRequest, new NetWorkServiceListener() {
                @Override
                public void onRequestFinished(String result) {

                    final Calendar cal = Calendar.getInstance();
                    Intent locationUpdateIntent = new Intent(dashboardActivity, LocationUpdateService.class);
                    // A PendingIntent is matched by target and request code, so this one, for
                    // LocationUpdateService with code 0, names the alarm that cancel removes. It
                    // is never sent itself.
                    PendingIntent pendingIntent = PendingIntent.getService(dashboardActivity, 0, locationUpdateIntent, 0);
                    AlarmManager alarm = (AlarmManager) dashboardActivity.getSystemService(Context.ALARM_SERVICE);
                    // cancel the location update alarm
                    alarm.cancel(pendingIntent);

                    // remove all stored data of the user
                    DonorApplication.getInstance().deleteData();

                    Intent intent = new Intent(dashboardActivity, RegistrationActivity.class);
                    dashboardActivity.startActivity(intent);

                    // Each of the five notification groups and the badge count are reset after the
                    // data wipe. Then the dashboard finishes with a slide-right transition.
                    DonorApplication.getInstance().clearNotifications("BloodRequestHistory");
                    DonorApplication.getInstance().clearNotifications("ReceivedRequests");
                    DonorApplication.getInstance().clearNotifications("DonationHistory");
                    DonorApplication.getInstance().clearNotifications("notifyDonor");
                    DonorApplication.getInstance().clearNotifications("registrationApproval");
                    DonorApplication.getInstance().setBadge(0);
                    dashboardActivity.finish();
                    dashboardActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

                @Override
                public void onNetworkError(String result) {

                    // All four failure callbacks show this same message, so the user sees no
                    // difference between a network error, a rejected request and an invalid URL.
                    AppUtils.showAlertDialog(dashboardActivity, context, "",
                            dashboardActivity.getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);

                }

                @Override
                public void onRequestFailed(String result) {
                    AppUtils.showAlertDialog(dashboardActivity, context, "",
                            dashboardActivity.getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);

                }

                @Override
                public void onRequestBy_UnAuthorised(String result) {

                    AppUtils.showAlertDialog(dashboardActivity, context, "",
                            dashboardActivity.getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);

                }

                @Override
                public void onURL_Invalid(String result) {

                    AppUtils.showAlertDialog(dashboardActivity, context, "",
                            dashboardActivity.getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);

                }
            }, AppUrls.getInstance().getLOGOUT_URL(), context, null, true);

            // Runs on DonorApplication's shared pool, so this method returns before the server
            // answers, and the callbacks above finish the work.
            DonorApplication.threadPoolExecutor.execute(logOutNetworkService);

        }


        /**
         * Donor rows: position 0, the header, has no case here, so tapping it only closes the
         * drawer and clears the flag. The flag's earlier value is saved first so a cancelled
         * logout can put it back.
         */
        private void openSelectedFragment(final DashboardActivity dashboardActivity, FragmentTransaction fragmenttransaction, int position) {
            final boolean is_call_from_create_request = DonorApplication.IS_REQUEST_OPEN;
            // Cleared up front because each choice below leaves the request screen. A logout the
            // user declines is the one case that restores it.
            DonorApplication.IS_REQUEST_OPEN = false;
            switch (position) {

                case 1: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new DashboardFragment());
                    // IS_DASHBOARD is true only for this choice. Each other fragment choice sets
                    // it false, and logout leaves it unchanged.
                    DonorApplication.IS_DASHBOARD = true;
                    fragmenttransaction.commit();
                    break;

                }

                case 2: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new ProfileFragment());
                    DonorApplication.IS_DASHBOARD = false;
                    fragmenttransaction.commit();

                    break;
                }
                case 3: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new ReceivedRequestFragment());
                    DonorApplication.IS_DASHBOARD = false;
                    fragmenttransaction.commit();
                    break;
                }

                case 4: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new BloodRequestHistoryFragment());
                    DonorApplication.IS_DASHBOARD = false;
                    fragmenttransaction.commit();
                    break;
                }

                case 5: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new RaiseRequestForBlood());
                    DonorApplication.IS_DASHBOARD = false;
                    fragmenttransaction.commit();
                    break;
                }

                case 6: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new DonationHistoryFragment());
                    DonorApplication.IS_DASHBOARD = false;
                    fragmenttransaction.commit();
                    break;
                }

                case 7: {

                    dashboardActivity.hideEditIcon();
                    fragmenttransaction.replace(R.id.containerView, new NotificationListFragment());
                    DonorApplication.IS_DASHBOARD = false;
                    fragmenttransaction.commit();
                    break;
                }

                // Logout needs a second confirmation. The network check runs before any request is
                // sent, and with no connection only an error dialog appears.
                case 8: {

                    AlertDialog.Builder builder = new AlertDialog.Builder(dashboardActivity);
                    builder.setMessage(R.string.confirm_logout)
                            .setCancelable(false)
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    if (DonorApplication.getInstance().isNetworkAvailable(context)) {
                                        logoutFromApplication(dashboardActivity, context);

                                    } else {

                                        AppUtils.showAlertDialog(dashboardActivity, context, "Network Error",
                                                dashboardActivity.getResources().getString(R.string.logout_network_connection_error_message),
                                                AppConstants.CUSTOME_TITLE_DIALOG_ID);
                                    }
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Restores the flag saved on entry, so a user who backs out of
                                    // logout while raising a request is still asked before leaving
                                    // that screen.
                                    DonorApplication.IS_REQUEST_OPEN = is_call_from_create_request;

                                }
                            });
                    builder.create().show();

                    break;
                }
            }
        }
    }
}
