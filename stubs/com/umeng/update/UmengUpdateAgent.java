/*
 * Posts service=appversion to the app's own server on a background thread, where the Umeng SDK
 * queries Umeng's update service instead; the reply's version is compared part by part with the
 * installed versionName. The status (0 newer, 1 not newer or bad reply, 2 no Wi-Fi, 3 any
 * exception) goes to the listener on the main thread; with no listener and auto popup on, status 0
 * opens the dialog.
 */
package com.umeng.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.constants.Constants;
import com.google.gson.Gson;

// Stand-in for the Umeng update SDK: asks the app's server (service "appversion") for the newest
// version and compares it with the installed versionName.
public class UmengUpdateAgent {

	private static boolean onlyWifi = true;
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean b) {
		onlyWifi = b;
	}

	public static void setUpdateAutoPopup(boolean b) {
		autoPopup = b;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(final Context context) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (onlyWifi && !isWifi(context)) {
			report(context, 2, null);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				int status;
				UpdateResponse response = null;
				try {
					response = new Gson().fromJson(post(), UpdateResponse.class);
					String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					status = response != null && "0".equals(response.code) && newer(response.version, current) ? 0 : 1;
				} catch (Exception e) {
					status = 3;
				}
				final int s = status;
				final UpdateResponse r = response;
				handler.post(new Runnable() {
					@Override
					public void run() {
						report(context, s, r);
					}
				});
			}
		}.start();
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse info) {
		new AlertDialog.Builder(context).setTitle("发现新版本 v" + info.version).setMessage(info.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(info.path)) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.path));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private static void report(Context context, int status, UpdateResponse info) {
		if (listener != null) {
			listener.onUpdateReturned(status, info);
		} else if (autoPopup && status == 0) {
			showUpdateDialog(context, info);
		}
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static String post() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SEARVICE + Constants.SEARVICE_API).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write("service=appversion".getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}

	/** True when the dotted version a is above b. */
	private static boolean newer(String a, String b) {
		if (a == null) {
			return false;
		}
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
