/*
 * Splash screen that waits AppConstants.SPLASH_DURATION and then routes by the stored role and
 * account status. The admin role goes to the admin dashboard. Any other stored user goes to
 * DashboardActivity when active, or to ApprovalPendingActivity when approval is pending.
 * Everything else goes to registration. Each branch finishes the splash, so Back from the next
 * screen does not return here.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.utils.AppConstants;

/**
 * Splash screen activity
 */
public class SplashActivity extends Activity {
    private Handler splashHandler;
    public static String TAG = "SplashActivity";
    Intent intent;
    int roleId =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "calling DonorApplication.getInstance().getRoleId()");
                // The stored role id is cast to int before it is compared with the AppConstants
                // ids.
                roleId = (int) DonorApplication.getInstance().getRoleId();

                Log.d("Role id","Role id" + roleId);
                // Checked first, so an admin is routed by role alone, whatever the account status.
                if (roleId == AppConstants.ADMIN_ROLE_ID)
                {
                    intent = new Intent(SplashActivity.this, DashboardForAdminActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if (roleId != AppConstants.NO_USER_ROLE_ID && DonorApplication.getInstance().getAccountStatus().equalsIgnoreCase("active"))
                {
                    intent = new Intent(SplashActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if (roleId != AppConstants.NO_USER_ROLE_ID && DonorApplication.getInstance().getAccountStatus().equalsIgnoreCase("approval_pending"))
                {
                    intent = new Intent(SplashActivity.this, ApprovalPendingActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    intent = new Intent(SplashActivity.this, RegistrationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, AppConstants.SPLASH_DURATION);
    }

    /**
     * The empty body makes Back do nothing while the splash waits.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("fragment_type", "fragment_type getExtras= " + intent.getExtras());
    }
}
