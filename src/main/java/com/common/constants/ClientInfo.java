/*
 * Collects device facts (package name, screen size in pixels, density and version name) into one
 * shared object, built lazily from MainApplication.mainContext. The constructor reads these fixed
 * facts once. getInstance() then refreshes only networkType on each call, so every caller sees the
 * network state as of its own call.
 */
package com.common.constants;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.pellevo.hospital.ui.MainApplication;

public class ClientInfo {

	private static ClientInfo instance;

	public String packageName;
	public String screenSize;
	public int dpi;
	public String apkVerName;
	/** 0 no network, 1 Wi-Fi, 2 other; read again on every getInstance(). */
	public int networkType;

	private ClientInfo() {
		Context context = MainApplication.mainContext;
		packageName = context.getPackageName();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, so a 1080 by 1920 display gives "1080x1920".
		screenSize = dm.widthPixels + "x" + dm.heightPixels;
		dpi = dm.densityDpi;
		try {
			apkVerName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the version name is left empty rather than null.
			apkVerName = "";
		}
	}

	public static ClientInfo getInstance() {
		if (instance == null)
			instance = new ClientInfo();
		ConnectivityManager cm = (ConnectivityManager) MainApplication.mainContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			instance.networkType = 0;
		else
			instance.networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		return instance;
	}
}
