/*
 * Drives the add-on request and schedule screens end to end under Robolectric. login() signs in
 * and builds the home activity, and list and rows reach the ListView inside one page of a
 * ConsultViewPagerAdapter and its AdapterBase rows. waitRows and waitToast poll through waitFor
 * until a background load or a server reply lands. Each test keeps the home and list controllers
 * so it can pause and resume them later; the badge, header and lists are read again only after
 * that cycle. pick follows a row click to whichever activity the started Intent names.
 */
package com.pellevo.hospital;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.source.group.GroupData;
import com.pellevo.hospital.ui.activity.AddNumActivity;
import com.pellevo.hospital.ui.activity.AddNumRefuseActivity;
import com.pellevo.hospital.ui.activity.AddNumUntreatedActivity;
import com.pellevo.hospital.ui.activity.AddScheduleActivity;
import com.pellevo.hospital.ui.activity.ChoosePatientActivity;
import com.pellevo.hospital.ui.activity.ListingCalendarActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.ScheduleDetailsActivity;
import com.pellevo.hospital.ui.adapter.AdapterBase;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.pager.BasePager;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ScheduleTest extends AppTestBase {

	/**
	 * Fills the login form and taps the button, then builds MainActivity from the Intent the login
	 * screen started and runs it through setup so its views exist. Returning the controller rather
	 * than the activity lets a test pause and resume the home screen later to make it reload.
	 */
	static ActivityController<MainActivity> login() throws Exception {
		LoginActivity l = start(LoginActivity.class);
		type(l, R.id.login_name_et, "13800000001");
		type(l, R.id.login_password_et, "123456");
		click(l, R.id.login_btn);
		return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
	}

	/**
	 * The pager's adapter keeps one BasePager per tab in listPager, and page indexes it, so 0 is
	 * the first tab. Each page's view holds its own data_lv list. The cast fails if the pager's
	 * adapter is not a ConsultViewPagerAdapter.
	 */
	static ListView list(Activity a, int pager, int page) {
		ConsultViewPagerAdapter ad = (ConsultViewPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter();
		return (ListView) ad.listPager.get(page).getView().findViewById(R.id.data_lv);
	}

	/**
	 * Serves both ListView and GridView, because each screen wraps its rows in an AdapterBase. The
	 * tests read that adapter's mList directly instead of counting row views.
	 */
	static AdapterBase<?> rows(AdapterView<?> lv) {
		return (AdapterBase<?>) lv.getAdapter();
	}

	/**
	 * Blocks until the backing mList holds exactly n items. A list that overshoots never matches,
	 * so n must be the final count the server returns.
	 */
	static void waitRows(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv).mList.size() == n;
			}
		});
	}

	/**
	 * Calls equals on the expected text, so a null latest toast simply keeps the wait going.
	 */
	static void waitToast(final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(toast());
			}
		});
	}

	/**
	 * Clicks the row at index row with no view, then builds whatever activity the started Intent
	 * names, looked up by class name. One helper therefore covers rows that open different detail
	 * screens; the unchecked cast assumes the named class is an Activity.
	 */
	static Activity pick(ListView lv, int row) throws Exception {
		lv.performItemClick(null, row, 0);
		Intent next = nextStarted();
		return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
	}

	/**
	 * Visibility 0 is View.VISIBLE. A hidden badge reads as the empty string, so a test can assert
	 * "" once nothing is pending.
	 */
	static String badge(MainActivity main) {
		TextView b = (TextView) main.findViewById(R.id.add_num);
		return b.getVisibility() == 0 ? b.getText().toString() : "";
	}

	// four add-on lists; agree a pending one, refuse another with a reason; lists and home badge follow
	@Test
	public void agreeAndRefuseAddNum() throws Exception {
		ActivityController<MainActivity> main = login();
		// The badge starts at 2, the same number as the pending tab's rows below.
		assertEquals("2", badge(main.get()));
		ActivityController<AddNumActivity> c = Robolectric.buildActivity(AddNumActivity.class).setup();
		AddNumActivity a = c.get();
		// Tab 0 holds all four requests, tab 1 the agreed, tab 2 the refused and tab 3 the pending
		// ones; 2 + 1 + 1 makes tab 0's 4.
		ListView pending = list(a, R.id.add_num_pager, 3), agreed = list(a, R.id.add_num_pager, 1), refused = list(a, R.id.add_num_pager, 2);
		waitRows(list(a, R.id.add_num_pager, 0), 4);
		waitRows(pending, 2);
		waitRows(agreed, 1);
		waitRows(refused, 1);
		// Opening a pending row must land on the untreated-request screen, which carries the agree
		// and disagree buttons.
		Activity detail = pick(pending, 0);
		assertTrue(detail instanceof AddNumUntreatedActivity);
		click(detail, R.id.agree_btn);
		waitToast("处理成功");
		// After agreeing, the detail screen starts AddNumActivity again. Pausing and resuming the
		// existing controller reloads its pages: one request moves from pending to agreed, so the
		// counts go from 2 to 1 and from 1 to 2.
		assertEquals(AddNumActivity.class.getName(), nextStarted().getComponent().getClassName());
		c.pause().resume();
		assertEquals(1, rows(pending).mList.size());
		assertEquals(2, rows(agreed).mList.size());
		main.pause().resume();
		// The home badge follows the pending count, dropping from 2 to 1 once home is resumed.
		assertEquals("1", badge(main.get()));
		// Agreeing again on the same, already handled detail screen must yield the already-handled
		// toast rather than a second success.
		click(detail, R.id.agree_btn);
		waitToast("该加号申请已处理");
		// The last pending row is refused. Disagree opens the reason screen, which rejects an
		// empty reason before anything is sent.
		click(pick(pending, 0), R.id.disagree_btn);
		Intent next = nextStarted();
		AddNumRefuseActivity r = start(AddNumRefuseActivity.class, next);
		click(r, R.id.add_num_refuse_btn);
		assertEquals("请输入拒绝理由", toast());
		type(r, R.id.add_num_refuse_reason_et, "当天停诊");
		click(r, R.id.add_num_refuse_btn);
		waitToast("处理成功");
		// The reload empties pending and takes refused from 1 to 2, so the badge hides and reads
		// as the empty string.
		c.pause().resume();
		assertEquals(0, rows(pending).mList.size());
		assertEquals(2, rows(refused).mList.size());
		main.pause().resume();
		assertEquals("", badge(main.get()));
	}

	// list and calendar; add a schedule with a patient from the picker (a refused group list offers a retry); it shows in
	// both pages, on home and in details
	@Test
	public void addScheduleShowsEverywhere() throws Exception {
		ActivityController<MainActivity> main = login();
		ActivityController<ListingCalendarActivity> c = Robolectric.buildActivity(ListingCalendarActivity.class).setup();
		ListingCalendarActivity lc = c.get();
		ListView listing = list(lc, R.id.listing_calendar_pager, 0);
		// The listing page starts with 3 schedules from the server.
		waitRows(listing, 3);
		click(lc, R.id.title_btn_right);
		// The right title button starts the add screen. Saving at once is refused until a patient
		// is chosen.
		final AddScheduleActivity add = start(AddScheduleActivity.class, nextStarted());
		click(add, R.id.bar_btn_tv);
		assertEquals("请选择患者", toast());
		click(add, R.id.add_schedule_patient_tv);
		// The patient picker is started for a result, so its request Intent is kept to feed the
		// answer back through receiveResult.
		ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
		final ChoosePatientActivity choose = start(ChoosePatientActivity.class, forResult.intent);
		final ExpandableListView el = (ExpandableListView) choose.findViewById(R.id.data_el);
		// Waits until the first group has children, since group data loads in the background and
		// expanding earlier would show nothing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return el.getExpandableListAdapter() != null && el.getExpandableListAdapter().getChildrenCount(0) > 0;
			}
		});
		// With group 0 expanded, flat position 1 is its first child. The picker finishes with
		// result code 1, which the add screen receives, and it shows the chosen patient's name.
		el.expandGroup(0);
		el.performItemClick(null, 1, 0);
		assertEquals(1, shadowOf(choose).getResultCode());
		shadowOf(add).receiveResult(forResult.intent, 1, shadowOf(choose).getResultIntent());
		assertEquals("张伟", ((TextView) add.findViewById(R.id.add_schedule_patient_tv)).getText().toString());
		// A separate picker, only created, gets a refusal message fed straight into its first
		// page's onBack callback. That page must then show its reload view, the retry entry,
		// instead of a list.
		ChoosePatientActivity again = Robolectric.buildActivity(ChoosePatientActivity.class).create().get();
		BasePager groups = ((ConsultViewPagerAdapter) ((ViewPager) again.findViewById(R.id.choose_patient_pager)).getAdapter()).listPager.get(0);
		View shown = groups.getView();
		GroupData refused = new GroupData();
		refused.msg = "拒绝";
		groups.onBack(12, 0, 0, refused);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.inner_reload).getVisibility());
		// The date is today and the time 23:59, so on nearly any run the schedule is later than
		// now and can appear as the next item on home.
		Calendar now = Calendar.getInstance();
		click(add, R.id.add_schedule_date_tv);
		DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dd.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		// Calling onClick with the positive button runs the dialog's listener as a real tap would.
		dd.onClick(dd, DialogInterface.BUTTON_POSITIVE);
		click(add, R.id.add_schedule_time_tv);
		TimePickerDialog td = (TimePickerDialog) ShadowDialog.getLatestDialog();
		td.updateTime(23, 59);
		td.onClick(td, DialogInterface.BUTTON_POSITIVE);
		// Content is still empty, so a third validation message comes before the text is typed.
		click(add, R.id.bar_btn_tv);
		assertEquals("请输入日程内容", toast());
		type(add, R.id.add_schedule_content_et, "晚间测血压");
		click(add, R.id.bar_btn_tv);
		// The add screen finishes only after the save completes, so its finishing flag marks the
		// save as done.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		c.pause().resume();
		// Resuming reloads the listing, which now has 4 rows.
		waitRows(listing, 4);
		// Page 1 of the same pager is the calendar. Its grid adapter's mList holds day labels as
		// strings, so indexOf today's day number finds the cell to tap, and the day list below
		// must then start with the new schedule.
		View cal = ((ConsultViewPagerAdapter) ((ViewPager) lc.findViewById(R.id.listing_calendar_pager)).getAdapter()).listPager.get(1).getView();
		GridView gv = (GridView) cal.findViewById(R.id.calendar_gv);
		gv.performItemClick(null, rows(gv).mList.indexOf("" + now.get(Calendar.DAY_OF_MONTH)), 0);
		assertEquals("晚间测血压", ((DocSchedule) rows((ListView) cal.findViewById(R.id.data_lv)).mList.get(0)).getSchContent());
		// Where the new schedule lands in the listing depends on its time among the others, so the
		// loop scans for its content instead of assuming an index.
		int mine = 0;
		while (!"晚间测血压".equals(((DocSchedule) rows(listing).mList.get(mine)).getSchContent()))
			mine++;
		listing.performItemClick(null, mine, 0);
		ScheduleDetailsActivity d = start(ScheduleDetailsActivity.class, nextStarted());
		assertEquals("张伟", ((TextView) d.findViewById(R.id.schedule_details_name_tv)).getText().toString());
		main.pause().resume();
		// Home's header line is read only after home is resumed, and it must show the new
		// schedule's content.
		assertEquals("晚间测血压", ((TextView) main.get().findViewById(R.id.home_list_hend_left_msg_tv)).getText().toString());
	}
}
