/*
 * Reports hotspot and Wi-Fi connection details for the app. The hotspot's SSID and enabled state
 * come from WifiManager methods looked up by name through reflection. loadSsid and isWifiConnected
 * cache values that getSsid and getExtraInfo return, so those getters keep their initial
 * placeholders until the caches are filled.
 */
package com.game.hotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiApHelper {
	private WifiManager wifiManager;
	private Context context;
	private String ssid = "???";
	private String extraInfo = "???";

	public WifiApHelper(WifiManager wifiManager, Context context) {
		super();
		this.wifiManager = wifiManager;
		this.context = context;
	}

	/**
	 * If the lookup or call fails, the exception is only printed and ssid keeps its previous
	 * value.
	 */
	public void loadSsid() {
		try {
			Method getWifiApConfiguration = wifiManager.getClass()
					.getMethod("getWifiApConfiguration");
			WifiConfiguration config = (WifiConfiguration) getWifiApConfiguration
					.invoke(wifiManager);
			ssid = config.SSID;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, including a missing method, is logged and reported as false, so false can mean
	 * either off or unknown.
	 */
	public boolean isApEnabled() {
		// returns true if the Wifi access point is enabled.
		boolean result = false;
		try {
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);
			result = (Boolean) method.invoke(wifiManager);
		} catch (Exception e) {
			Log.v("TEST", e.toString());
		}
		return result;
	}

	// 检测是否连有wifi设备
	public boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (wifiNetworkInfo != null
				&& wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
				&& wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
			extraInfo = wifiNetworkInfo.getExtraInfo();
			return true;
		}
		return false;
	}

	public String getSsid() {
		return ssid;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
