/*
 * Handles broadcasts that carry either a push payload or a client id. A payload is parsed as UTF-8
 * JSON into BasePushResult and offered to the foreground screen. A client id is stored on the
 * application and uploaded.
 */
package com.pellevo.hospital.ui.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.net.NetClient;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.utile.NotificationManage;
import com.pellevo.hospital.ui.utile.SaveUtile;

import java.nio.charset.Charset;

/**
 * 推送接收：透传消息先交给前台页面，未处理的发通知；clientid 上传到服务器
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MainApplication app = (MainApplication) context.getApplicationContext();
		byte[] payload = intent.getByteArrayExtra("payload");
		if (payload != null) {
			BasePushResult result = NetClient.GSON.fromJson(new String(payload, Charset.forName("UTF-8")),
					BasePushResult.class);
			// A null parse result is dropped without any notification.
			if (result == null)
				return;
			// If there is no foreground screen, or its onPush returns false, the push type is
			// flagged through SaveUtile and a notification is shown.
			if (app.baseActivity == null || !app.baseActivity.onPush(result)) {
				SaveUtile.setPushState(result.getType(), true);
				NotificationManage.showNotification(context, result);
			}
			// An intent that carries a payload never reaches the clientid handling.
			return;
		}
		String cid = intent.getStringExtra("clientid");
		if (cid != null) {
			app.cid = cid;
			app.uploadingPushId();
		}
	}
}
