/*
 * Tests push handling. PushManager.deliver feeds push JSON, Robolectric's NotificationManager
 * shadow collects notifications, and ShadowLog records the outcome of the push-id upload. route()
 * delivers a push, takes the saved intent from the first notification's PendingIntent, clears all
 * notifications and starts PushActiivty with that intent, returning what that screen started next.
 * The first test covers delivery while the app is in front, and the second covers routing by
 * account.
 */
package com.pellevo.hospital;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.igexin.sdk.PushManager;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.AddNumActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.MyWorkActivity;
import com.pellevo.hospital.ui.activity.push.PushActiivty;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.SaveUtile;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestBase {

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static NotificationManager nm() {
		return (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	static List<Notification> notes() {
		return shadowOf(nm()).getAllNotifications();
	}

	/**
	 * The upload result is logged at error level with its message as the tag, so the wait matches
	 * an exact tag among error entries.
	 */
	static void waitLog(final String tag) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem i : ShadowLog.getLogs())
					if (i.tag.equals(tag) && i.type == Log.ERROR)
						return true;
				return false;
			}
		});
	}

	static Intent route(int nofityId, int did) throws Exception {
		PushManager.deliver(ctx(), "{\"nofityId\":" + nofityId + ",\"did\":" + did + ",\"title\":\"t\",\"content\":\"c\"}");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !notes().isEmpty();
			}
		});
		// Notifications are cancelled after reading, so each route call finds its own notification
		// at index 0.
		Intent it = shadowOf(notes().get(0).contentIntent).getSavedIntent();
		nm().cancelAll();
		start(PushActiivty.class, it);
		return nextStarted();
	}

	// with the app in front the push id is uploaded; the front screen takes its pushes, others notify per settings
	@Test
	public void deliverWithAppInFront() throws Exception {
		MainActivity main = ScheduleTest.login().get();
		MainApplication app = (MainApplication) main.getApplication();
		// Logging in uploads the push id, and success is logged with id 100.
		waitLog("推送id上传成功：100");
		// This push is taken by the screen in front and raises no notification.
		PushManager.deliver(ctx(), "{\"nofityId\":2,\"did\":1}");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(notes().isEmpty());
		// With the new-message setting off, a push raises no notification. Once it is on, a push
		// typed newPatient notifies, carries its push bean in the intent, and sets the stored
		// newPatient state.
		DataSave.saveData(DataSave.GET_NEWMESSAGE, "false");
		PushManager.deliver(ctx(), "{\"nofityId\":1,\"did\":1}");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(notes().isEmpty());
		DataSave.saveData(DataSave.GET_NEWMESSAGE, "true");
		PushManager.deliver(ctx(), "{\"nofityId\":1,\"did\":1,\"type\":\"newPatient\"}");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, notes().size());
		BasePushResult bean = (BasePushResult) shadowOf(notes().get(0).contentIntent).getSavedIntent().getSerializableExtra("bean");
		assertEquals(1, bean.nofityId);
		assertTrue(SaveUtile.getPushState(BasePushResult.newPatient));
		// With the add-number screen in front, its rows are cleared and a push makes it reload
		// four rows without raising a second notification.
		ActivityController<AddNumActivity> c = Robolectric.buildActivity(AddNumActivity.class).setup();
		ListView all = ScheduleTest.list(c.get(), R.id.add_num_pager, 0);
		ScheduleTest.waitRows(all, 4);
		ScheduleTest.rows(all).mList.clear();
		PushManager.deliver(ctx(), "{\"nofityId\":1,\"did\":1}");
		ScheduleTest.waitRows(all, 4);
		assertEquals(1, notes().size());
		// A bogus doctor token makes the upload fail, and the failure is logged with -1.
		Constants.setTOKEN_DOC("bogus");
		app.uploadingPushId();
		waitLog("推送id上传失败：-1");
	}

	// a notification opens PushActiivty, which routes by account: same, another saved one (switch), unknown, no token
	@Test
	public void routeFromNotification() throws Exception {
		// The assistant account logs in and picks the first doctor in its work list, becoming
		// doctor 1.
		LoginActivity l = start(LoginActivity.class);
		type(l, R.id.login_name_et, "zhuli");
		type(l, R.id.login_password_et, "123456");
		click(l, R.id.login_btn);
		MyWorkActivity w = start(MyWorkActivity.class, nextStarted());
		((ListView) w.findViewById(R.id.list_lv)).performItemClick(null, 0, 0);
		start(MainActivity.class, nextStarted());
		final MainApplication app = (MainApplication) w.getApplication();
		assertEquals(1L, (long) app.getLoginUser().getDid());
		// A push for the current doctor opens AddNumActivity. An unknown doctor sends the user to
		// login.
		assertEquals(AddNumActivity.class.getName(), route(1, 1).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), route(1, 99).getComponent().getClassName());
		// A push for another saved doctor switches the login to that doctor, marking the main
		// intent with the newlogin extra.
		Intent main = route(1, 2);
		assertEquals("newlogin", main.getStringExtra("newlogin"));
		assertEquals(2L, (long) app.getLoginUser().getDid());
		// With both tokens cleared, routing always falls back to the login screen.
		Constants.setTOKEN_AID("");
		Constants.setTOKEN_DOC("");
		assertEquals(LoginActivity.class.getName(), route(1, 2).getComponent().getClassName());
	}
}
