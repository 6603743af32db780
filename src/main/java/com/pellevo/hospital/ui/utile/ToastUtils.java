/*
 * Shows short toasts through the application context, so callers need no Activity; it takes either
 * text or a string resource id.
 */
package com.pellevo.hospital.ui.utile;

import android.widget.Toast;

import com.pellevo.hospital.ui.MainApplication;

public class ToastUtils {

	public static void showToast(String msg) {
		Toast.makeText(MainApplication.mainContext, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(MainApplication.mainContext, resId, Toast.LENGTH_SHORT).show();
	}
}
