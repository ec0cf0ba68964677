/*
 * Checks for an active, connected network and, when one exists, stores its kind in the shared
 * static NETWORK_NAME.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkState {
	
	/**
	 * Stays "unknown" until isAvailable first succeeds, then holds "WIFI", "MOBILE" or an empty
	 * string, and is left unchanged when a later check fails.
	 */
	public static String NETWORK_NAME="unknown";
	
	public static boolean isAvailable(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(null != connectivityManager){
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(null != networkInfo && networkInfo.isConnected()){
				NETWORK_NAME = getTypeName(connectivityManager);
				return true;
			}
		}
		
		return false;
	}
	
	private static String getTypeName(ConnectivityManager connectivityManager){
		String typeName = "";
		
		State wifiState = State.UNKNOWN;
		if(null != connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)){
			wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}
		
		State mobileState = State.UNKNOWN;
		if(null != connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)){
			mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		
		// Wi-Fi is tested first, so with both links up the result is "WIFI". CONNECTING counts the
		// same as CONNECTED, and a null NetworkInfo leaves its state UNKNOWN. If neither link
		// matches, the name stays empty.
		if((wifiState == State.CONNECTED) ||wifiState == State.CONNECTING){
			typeName ="WIFI";
		}
		else if((mobileState == State.CONNECTED) ||
				(mobileState == State.CONNECTING)){
			typeName ="MOBILE";
		}
		
		return typeName;
		
	}
}
