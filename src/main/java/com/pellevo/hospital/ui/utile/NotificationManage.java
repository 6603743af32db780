/*
 * Shows a push result as a system notification; tapping it opens PushActiivty with the result as
 * the "bean" extra. Stored settings decide what happens: nothing is shown unless GET_NEWMESSAGE is
 * "true", and sound or vibration is added only when GET_VIOCE or GET_ZD is "true" and the current
 * time is outside the quiet period. nofityId is both the PendingIntent request code and the
 * notification id, so a push with the same id replaces the earlier notification and, through
 * FLAG_UPDATE_CURRENT, its extras.
 */
package com.pellevo.hospital.ui.utile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.ui.activity.push.PushActiivty;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 推送通知，通知id即 nofityId */
public class NotificationManage {

	public static void showNotification(Context context, BasePushResult result) {
		if (!"true".equals(DataSave.readData(DataSave.GET_NEWMESSAGE))) {
			return;
		}
		Intent intent = new Intent(context, PushActiivty.class);
		intent.putExtra("bean", result);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, result.nofityId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		int defaults = 0;
		if (!isQuietTime()) {
			if ("true".equals(DataSave.readData(DataSave.GET_VIOCE))) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if ("true".equals(DataSave.readData(DataSave.GET_ZD))) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
		}
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(result.getTitle())
				.setContentText(result.getContent())
				.setContentIntent(pi)
				.setAutoCancel(true)
				.setDefaults(defaults)
				.build();
		getManager(context).notify(result.nofityId, notification);
	}

	public static void cancleNofication(Context context, int id) {
		getManager(context).cancel(id);
	}

	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 免打扰时段 TIME_FREE_START..TIME_FREE_END（HH:mm，可跨零点） */
	private static boolean isQuietTime() {
		String start = DataSave.readData(DataSave.TIME_FREE_START);
		String end = DataSave.readData(DataSave.TIME_FREE_END);
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		// Times compare as zero-padded HH:mm strings. With start "12:00" and end "14:00", "13:00"
		// is quiet. With start "22:00" and end "07:00" the period crosses midnight, so "23:30" and
		// "06:59" are quiet and "12:00" is not.
		if (start.compareTo(end) <= 0) {
			return now.compareTo(start) >= 0 && now.compareTo(end) < 0;
		}
		return now.compareTo(start) >= 0 || now.compareTo(end) < 0;
	}
}
