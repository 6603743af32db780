/*
 * Forwards error messages to android.util.Log under the caller's tag.
 */
package com.pellevo.hospital.ui.utile;

import android.util.Log;

public class DLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
