/*
 * Abstract FragmentActivity that gives its subclasses default reactions to PostService outcomes
 * and leaves onRequestFinished for each subclass to implement. A network error closes the progress
 * dialog and shows the network dialog. A failed request shows a general error dialog titled with
 * the app name, and an unauthorised reply closes the screen.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.zenrovia.donor.R;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUtils;

/**
 * Base activity that handles network service callbacks.
 */
public abstract class BaseActivity  extends FragmentActivity implements
		NetWorkServiceListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onNetworkError(String message) {
		AppUtils.dismissProgressDialog();
		AppUtils.showAlertDialog(this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
	}


	@Override
	public void onRequestFailed(String message) {
		Log.d(getClass().getSimpleName(),"RequestFailed");
		try
		{
			Log.d(getClass().getSimpleName(),"RequestFailed: "+"");
		}
		catch (Exception e) {
			e.toString();
		}
		if ("".trim().length()==0) {
			AppUtils.showAlertDialog(this, getApplicationContext(),
					getString(R.string.app_name),
					getResources().getString(R.string.general_error_message),AppConstants.GENERAL_DIALOG_ID);
		}else {
			Log.d(getClass().getSimpleName(),"else RequestFailed: "+"");
			AppUtils.showAlertDialog(this, getApplicationContext(),
					getString(R.string.app_name),
					"",AppConstants.GENERAL_DIALOG_ID);
		}
	}

	@Override
	public void onRequestBy_UnAuthorised(String message) {
		// Closes the screen without any message; the reply text is ignored.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this activity, without calling the superclass.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onURL_Invalid(String message) {

	}

}
