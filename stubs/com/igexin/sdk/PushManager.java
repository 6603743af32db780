package com.igexin.sdk;

import java.nio.charset.Charset;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

// Stand-in for the Getui push SDK: a client id and payloads handed to the app's receiver as a broadcast
// (action ACTION, extra "clientid" String or "payload" byte[] of the JSON).
public class PushManager {

	public static final String ACTION = "com.igexin.sdk.action.PUSH";

	private static PushManager instance;
	private String clientId;
	private boolean on;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void turnOnPush(Context context) {
		on = true;
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		Intent intent = intent(context);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public void turnOffPush(Context context) {
		on = false;
	}

	/** Delivers a pushed JSON payload to the app, as the push service would; nothing while push is off. */
	public static void deliver(Context context, String payload) {
		if (!getInstance().on) {
			return;
		}
		Intent intent = intent(context);
		intent.putExtra("payload", payload.getBytes(Charset.forName("UTF-8")));
		context.sendBroadcast(intent);
	}

	private static Intent intent(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		return intent;
	}
}
