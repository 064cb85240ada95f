package com.zenrovia.donor.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Updates the device's location on the server. DashboardActivity starts it every 3 minutes through
 * AlarmManager, and logout cancels that alarm.
 */
public class LocationUpdateService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
