/*
 * Drives the consult tab of the main screen under Robolectric against the stub server. It logs in
 * through the login screen, reaches the four consult list pages of the inner pager, and polls
 * their adapters' item lists until the network loads land. The small helpers return Callables that
 * waitFor polls, so each assertion runs only after the load it depends on. The first test claims
 * an open consult, replies from the details screen and checks the form handed back through the
 * application object. The second test meets a consult already claimed elsewhere, appends rows to
 * the stub server's data to test paging and empty text, and delivers a push while a page is
 * hidden.
 */
package com.pellevo.hospital;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.ConsultDetailsActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.adapter.AdapterBase;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;
import com.pellevo.hospital.ui.view.XListView;
import com.common.net.NetClient;
import com.igexin.sdk.PushManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellevo.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ConsultTest extends AppTestBase {

	/**
	 * Returns the intent the login screen started after a successful login, so callers can start
	 * the main activity as a real login would.
	 */
	static Intent login(String phone) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_name_et, phone);
		type(login, R.id.login_password_et, "123456");
		click(login, R.id.login_btn);
		return nextStarted();
	}

	/**
	 * Moves the inner consult pager, not the outer R.id.pager, to the page, then takes the list
	 * under R.id.message from that page object's view. The tests use pages 0 to 3 as mine, back,
	 * department and open.
	 */
	static ListView list(MainActivity main, int page) {
		ViewPager vp = (ViewPager) main.findViewById(R.id.consult_pager);
		vp.setCurrentItem(page);
		return (ListView) ((ConsultViewPagerAdapter) vp.getAdapter()).listPager.get(page).getView().findViewById(R.id.message);
	}

	static Callable<Boolean> loaded(ListView lv) {
		return loaded(lv, 1);
	}

	/**
	 * Uses at least n rather than exactly n, so rows added later never stall a wait that has
	 * already been met.
	 */
	static Callable<Boolean> loaded(final ListView lv, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return adapter(lv).mList.size() >= n;
			}
		};
	}

	/**
	 * The list's adapter is a HeaderViewListAdapter wrapping the real one, because the list has
	 * header or footer views, so it must be unwrapped to reach AdapterBase and its mList.
	 */
	static AdapterBase<?> adapter(ListView lv) {
		return (AdapterBase<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	// consult tab lists, claim an outside consult, open it and reply; the form comes back to my consults only,
	// and the claimed consult stays there on refresh
	@Test
	public void claimOpenAndReply() throws Exception {
		// setup() runs create, start and resume, and the controller is kept so the test can later
		// pause and resume the main screen.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, login("13800000001")).setup();
		final MainActivity main = c.get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		// All three pages must finish loading before n is read, or the count of my consults could
		// still be empty.
		final ListView mine = list(main, 0), back = list(main, 1), dept = list(main, 2);
		waitFor(loaded(mine));
		waitFor(loaded(back));
		waitFor(loaded(dept));
		int n = adapter(mine).mList.size();
		ListView open = list(main, 3);
		waitFor(loaded(open));
		// The stub server seeds three open consults.
		assertEquals(3, adapter(open).mList.size());
		UserConsultForm f = (UserConsultForm) adapter(open).mList.get(0);
		assertEquals("孙丽", f.getPatName());
		// Builds a fresh row view for position 0 and clicks its claim button, which brings up a
		// NormalDialog that the next wait looks for.
		adapter(open).getView(0, null, open).findViewById(R.id.consult_rob_tv).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("2", f.getReceiveStatus());
		// The right button confirms the claim. My list grows at once, with no wait, and the
		// details screen is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_right_btn).performClick();
		assertEquals(n + 1, adapter(mine).mList.size());
		Intent next = nextStarted();
		// Pausing the main screen means the later resume runs its resume handling of
		// userConsultForm.
		c.pause();
		final ConsultDetailsActivity d = start(ConsultDetailsActivity.class, next);
		final ListView msgs = (ListView) d.findViewById(R.id.consult_details_lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return msgs.getAdapter().getCount() == 1;
			}
		});
		// The single first message holds the patient's consult content.
		assertTrue(msgs.getAdapter().getItem(0).toString().contains("心跳偶尔漏一拍"));
		// An empty reply is refused with a toast and adds no message.
		click(d, R.id.consult_details_reply_btn);
		assertEquals(d.getString(R.string.toast_send_empty_error), toast());
		type(d, R.id.consult_details_reply_et, "注意休息，必要时做动态心电图。");
		click(d, R.id.consult_details_reply_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return msgs.getAdapter().getCount() == 2;
			}
		});
		// After the reply the details screen leaves the form on the application object, carrying
		// the same consult id as the claimed one.
		final UserConsultForm form = ((MainApplication) d.getApplication()).userConsultForm;
		assertEquals(f.getConsultId(), form.getConsultId());
		d.finish();
		// On resume the main screen takes the form, clears the field, and puts that very object
		// first in my list. The department page still holds one row.
		c.resume();
		assertNull(((MainApplication) d.getApplication()).userConsultForm);
		assertSame(form, adapter(mine).mList.get(0));
		assertEquals(1, adapter(dept).mList.size());
		((XListView.IXListViewListener) ((ConsultViewPagerAdapter) ((ViewPager) main.findViewById(R.id.consult_pager)).getAdapter()).listPager.get(0)).onRefresh();
		// A refresh replaces the rows with new objects from the server. The wait ends once the top
		// row is no longer the held form, and the claimed consult must still be there with the
		// count unchanged.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter(mine).mList.get(0) != form;
			}
		});
		assertEquals(n + 1, adapter(mine).mList.size());
		assertEquals(form.getConsultId(), ((UserConsultForm) adapter(mine).mList.get(0)).getConsultId());
	}

	// Consult rules: a consult claimed first by another doctor wins (failure dialog, row removed); empty texts; paging by 10;
	// a consult push for a hidden page refreshes it when shown
	@Test
	public void claimFailsEmptyTextsAndPaging() throws Exception {
		MainActivity main = start(MainActivity.class, login("13800000001"));
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		ListView open = list(main, 3);
		waitFor(loaded(open));
		// Takes the second open consult and claims it directly through NetClient, as another party
		// would, so the app's own claim on it must fail.
		UserConsultForm f = (UserConsultForm) adapter(open).mList.get(1);
		Map<String, String> rob = new HashMap<String, String>();
		rob.put("service", "approbconsult");
		rob.put("consultMasterId", "" + f.getConsultMasterId());
		// A response containing code "0" means the direct claim succeeded.
		assertTrue(NetClient.post(rob).contains("\"code\":\"0\""));
		adapter(open).getView(1, null, open).findViewById(R.id.consult_rob_tv).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The failure dialog shows the claim-failed message, and the row has already been removed
		// from the open list.
		assertEquals(main.getString(R.string.consult_rob_dlg_fail_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_msg_tv)).getText().toString());
		assertFalse(adapter(open).mList.contains(f));
		// Reads the stub server's private db field by reflection to append consults to its data.
		Field db = StubServer.class.getDeclaredField("db");
		db.setAccessible(true);
		JsonArray cs = ((JsonObject) db.get(server)).getAsJsonArray("consults");
		// Appends eleven consults for department K02 (ids 700 to 710), enough for one full page of
		// 10 plus one more.
		for (int i = 0; i < 11; i++)
			cs.add(JsonParser.parseString("{consultId:" + (700 + i) + ",hosId:H01,deptId:K02,consultType:KS,patName:P" + i + ",consultContent:c,consultTime:'2020-01-01 00:00:" + (10 + i) + "',msgs:[]}"));
		// The second account has no consults of its own, so its mine page shows the empty text
		// instead of rows.
		main = start(MainActivity.class, login("13800000002"));
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		final ListView mine = list(main, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((View) mine.getParent()).findViewById(R.id.null_text).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("你目前还未收到来自患者的咨询！", ((TextView) ((View) mine.getParent()).findViewById(R.id.null_text)).getText().toString());
		ListView dept = list(main, 2);
		waitFor(loaded(dept));
		// The first load stops at 10 rows and leaves a load-more footer.
		assertEquals(10, adapter(dept).mList.size());
		assertEquals(1, dept.getFooterViewsCount());
		// Clicking the last adapter position, the footer, loads the eleventh row. The footer is
		// then removed because the last page came back short.
		dept.getAdapter().getView(dept.getAdapter().getCount() - 1, null, dept).performClick();
		waitFor(loaded(dept, 11));
		assertEquals(0, dept.getFooterViewsCount());
		// Switches to page 0 so the department page is hidden when the push arrives.
		list(main, 0);
		cs.add(JsonParser.parseString("{consultId:720,hosId:H01,deptId:K02,consultType:KS,patName:新咨询,consultContent:c,consultTime:'2021-01-01 00:00:00',msgs:[]}"));
		PushManager.deliver(main, "{\"nofityId\":4,\"did\":2}");
		// Runs the main looper so the push handling posted to it completes.
		shadowOf(Looper.getMainLooper()).idle();
		// Showing the department page again must bring in the consult added just before the push,
		// ahead of the older rows.
		final ListView shown = list(main, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新咨询".equals(((UserConsultForm) adapter(shown).mList.get(0)).getPatName());
			}
		});
	}
}
