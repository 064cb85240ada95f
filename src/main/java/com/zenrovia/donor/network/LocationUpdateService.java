package com.zenrovia.donor.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.utils.AppUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the device's location on the server. DashboardActivity starts it every 3 minutes through
 * AlarmManager, and logout cancels that alarm. Each start reads the last known location (GPS, else
 * network), keeps it with setSelfLatitude/Longitude, posts it and stops once the reply is in; with
 * no location known it stops at once.
 */
public class LocationUpdateService extends Service implements NetWorkServiceListener
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		DonorApplication.getInstance().setSelfLatitude(location.getLatitude());
		DonorApplication.getInstance().setSelfLongitude(location.getLongitude());
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.accumulate("userId", DonorApplication.getInstance().getCurrentUserFromSharedPref().getUserId());
			jsonObject.accumulate("latitude", location.getLatitude());
			jsonObject.accumulate("longitude", location.getLongitude());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PostService service = new PostService(jsonObject.toString(), this, AppUrls.getInstance().getUPDATE_CURRENT_LOCATION_URL(), getApplicationContext(), null, true);
		DonorApplication.threadPoolExecutor.execute(service);
		return START_NOT_STICKY;
	}

	// Whatever the reply, this run is over; the next alarm tries again.
	@Override
	public void onRequestFinished(String message) { stopSelf(); }

	@Override
	public void onNetworkError(String message) { stopSelf(); }

	@Override
	public void onRequestFailed(String message) { stopSelf(); }

	@Override
	public void onRequestBy_UnAuthorised(String message) { stopSelf(); }

	@Override
	public void onURL_Invalid(String message) { stopSelf(); }

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
