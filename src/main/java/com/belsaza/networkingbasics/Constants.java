/*
 * Holds the tapped topic position that MainActivity and Output share, and a connectivity check.
 */
package com.belsaza.networkingbasics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants
{
	/**
	 * Position of the tapped topic in MainActivity's list, read by Output.
	 */
	public static int catIndex;

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, so the result is true only for a network that is present
		// and connected.
		return info != null && info.isConnected();
	}
}
