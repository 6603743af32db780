/*
 * Exercises the patients tab and the screens it opens, each test starting against a freshly
 * started stub server. main() logs in, shows the patient page of the outer pager and waits for its
 * four patients. The helpers count rows without header or footer views, build row views by data
 * index, and check that the next started intent targets the expected activity before building that
 * activity from it. Editor screens hand results back by calling newIntent on the details
 * controller. Results are read back through the PatientListDao local store, the views, toasts, or
 * direct NetClient calls to the server.
 */
package com.pellevo.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.common.net.NetClient;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.parameters.request.ResetPatientListBean;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.source.village.VillageListData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.AddPatientPhoneActivity;
import com.pellevo.hospital.ui.activity.EditBasicInfoActivity;
import com.pellevo.hospital.ui.activity.FilterMassActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.PatientDetailsActiivty;
import com.pellevo.hospital.ui.activity.RecordChatActivity;
import com.pellevo.hospital.ui.activity.dialogactivity.SelectAreaDialogActivity;
import com.pellevo.hospital.ui.adapter.MainViewPagerAdapter;
import com.pellevo.hospital.ui.pager.main.MainPagerPatient;
import com.pellevo.stubserver.StubServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PatientTest extends AppTestBase {
	private ActivityController<MainActivity> mc;
	private ListView tab;

	@Before
	public void fresh() throws Exception {
		// Restarts the shared server on port 0 (any free port) and points the app at it, so data
		// changed by one test is not seen by the next.
		server.stop();
		server = StubServer.start(0);
		pointAtServer();
	}

	private MainPagerPatient main() throws Exception {
		LoginActivity l = start(LoginActivity.class);
		type(l, R.id.login_name_et, "13800000001");
		type(l, R.id.login_password_et, "123456");
		click(l, R.id.login_btn);
		// The controller is kept in mc so tests can pause and resume the main screen to trigger
		// its reloads.
		mc = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
		ViewPager pager = (ViewPager) mc.get().findViewById(R.id.pager);
		pager.setCurrentItem(1);
		MainPagerPatient p = (MainPagerPatient) ((MainViewPagerAdapter) pager.getAdapter()).listPager.get(1);
		tab = (ListView) p.getView().findViewById(R.id.data_lv);
		// The stub server starts with four patients, so main() returns only once they are listed.
		waitCount(tab, 4);
		return p;
	}

	private static int count(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static void waitCount(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(lv) == n;
			}
		});
	}

	private static void waitText(final TextView tv, final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(tv.getText().toString());
			}
		});
	}

	/**
	 * i is a data index. Header views are skipped by offsetting the adapter position.
	 */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static String name(ListView lv, int i) {
		return ((TextView) row(lv, i).findViewById(R.id.patient_item_name_tv)).getText().toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T extends Activity> ActivityController<T> next(String cls) throws Exception {
		Intent i = nextStarted();
		assertEquals(cls, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return Robolectric.buildActivity((Class) Class.forName(i.getComponent().getClassName()), i).setup();
	}

	private static Activity open(Activity a, int id, String cls) throws Exception {
		click(a, id);
		return next(cls).get();
	}

	/**
	 * Clicks an item in the list of the most recent AlertDialog, such as the sex picker.
	 */
	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * The right button of the normal dialog acts as its confirm button.
	 */
	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_right_btn).performClick();
	}

	private static String str(int id) {
		return MainApplication.mainContext.getString(id);
	}

	@Test // patients tab: A-Z with letters, new count, title, latest, starred, in-bar search, pull to refresh (the tab shown keeps its order)
	public void patientsTab() throws Exception {
		MainPagerPatient p = main();
		View head = p.getView();
		// The bar title carries the patient count, and the header shows one new request.
		assertEquals("患者(4)", ((TextView) mc.get().findViewById(R.id.main_bar_title_tv)).getText().toString());
		assertEquals("1", ((TextView) head.findViewById(R.id.patient_item_new_tv)).getText().toString());
		assertEquals("刘芳", name(tab, 0));
		// The second row starts a new letter, so its letter label is shown.
		assertEquals("Y", ((TextView) row(tab, 1).findViewById(R.id.patient_spell_type_tv)).getText().toString());
		// Touching Z on the side index selects data row 2, offset by the header rows.
		p.onTouchingLetterChanged("Z");
		assertEquals(2 + tab.getHeaderViewsCount(), tab.getSelectedItemPosition());
		click(mc.get(), R.id.main_bar_search_iv);
		next("SearchPatientActivity");
		// The latest-addition order reverses the ends of the A-Z list. The starred filter then
		// leaves one patient.
		head.findViewById(R.id.latest_addition_tv).performClick();
		assertEquals("周强", name(tab, 0));
		assertEquals("张伟", name(tab, 3));
		head.findViewById(R.id.star_target_tv).performClick();
		assertEquals(1, count(tab));
		assertEquals("张伟", name(tab, 0));
		// Typing in the tab's own name box filters the list shown in place.
		type(mc.get(), R.id.patient_name_et, "刘");
		assertEquals(1, count(tab));
		// A pull refresh brings back all four patients.
		p.onRefresh();
		waitCount(tab, 4);
		row(tab, 0).findViewById(R.id.patient_item_rl).performClick();
		assertEquals("刘芳", ((TextView) next("PatientDetailsActiivty").get().findViewById(R.id.patient_details_name_tv)).getText().toString());
		// Adds a patient on the server behind the app's back. The latest-addition order then
		// refreshes to five patients with the new one on top.
		Map<String, String> add = new HashMap<String, String>();
		add.put("service", "appaddpatient");
		add.put("yhxm", "赵敏");
		NetClient.post(add);
		head.findViewById(R.id.latest_addition_tv).performClick();
		p.onRefresh();
		waitCount(tab, 5);
		assertEquals("赵敏", name(tab, 0));
	}

	@Test // local search (a patient without compliance), saved records when the box is empty, clearing them
	public void searchPatients() throws Exception {
		main();
		Activity s = open(mc.get(), R.id.main_bar_search_iv, "SearchPatientActivity");
		ListView lv = (ListView) s.findViewById(R.id.search_patient_lv);
		// The search screen filters local patients as text is typed.
		type(s, R.id.search_title_et, "杨");
		assertEquals("杨洋", ((TextView) row(lv, 0).findViewById(R.id.patient_item_name_tv)).getText().toString());
		// The search button stores the typed text as a saved record, which the empty box later
		// lists.
		click(s, R.id.search_bar_btn_ivtv);
		type(s, R.id.search_title_et, "没有");
		assertEquals(View.VISIBLE, s.findViewById(R.id.search_patient_empty_tv).getVisibility());
		// With an empty box the list shows saved records instead of patients. Clicking a record
		// searches again, and the matching row opens the details screen.
		type(s, R.id.search_title_et, "");
		View rec = row(lv, 0);
		assertEquals("杨", ((TextView) rec.findViewById(R.id.patient_record_tv)).getText().toString());
		rec.findViewById(R.id.patient_record_tv).performClick();
		row(lv, 0).findViewById(R.id.patient_item_rl).performClick();
		next("PatientDetailsActiivty");
		type(s, R.id.search_title_et, "");
		// Deleting the only record empties the list. Reopening the search screen shows none, so
		// the deletion was stored.
		row(lv, 0).findViewById(R.id.patient_del_tv).performClick();
		assertEquals(0, lv.getCount());
		s = open(mc.get(), R.id.main_bar_search_iv, "SearchPatientActivity");
		assertEquals(0, ((ListView) s.findViewById(R.id.search_patient_lv)).getCount());
	}

	@Test // filter by village and buildings -> filtered tab; a failed filter leaves the next refresh whole; the mass variant returns to FilterMassActivity
	public void filterPatients() throws Exception {
		MainPagerPatient p = main();
		click(mc.get(), R.id.conditional_selection_tv);
		ActivityController<Activity> f = next("FilterActivity");
		Activity sel = open(f.get(), R.id.filter_address_tv, "SelectAreaDialogActivity");
		ListView left = (ListView) sel.findViewById(R.id.list1);
		waitCount(left, 4);
		// Picks the second village and then two buildings. The first building's started intent is
		// discarded, and the second is delivered to the filter screen, which shows both buildings
		// joined.
		left.performItemClick(null, 1, 1);
		((ListView) sel.findViewById(R.id.list2)).performItemClick(null, 3, 3);
		nextStarted();
		((ListView) sel.findViewById(R.id.list2)).performItemClick(null, 5, 5);
		f.newIntent(nextStarted());
		assertEquals("阳光小区3,5栋", ((TextView) f.get().findViewById(R.id.filter_address_tv)).getText().toString());
		// Confirming finishes the filter screen and leaves the filter bean on the application
		// object, which the main screen applies on resume, showing two patients.
		click(f.get(), R.id.bar_btn_tv);
		assertTrue(f.get().isFinishing());
		MainApplication app = (MainApplication) mc.get().getApplication();
		ResetPatientListBean filter = app.patientbean;
		mc.pause().resume();
		waitCount(tab, 2);
		// Points the app at an unreachable port and sets the filter again, so the next resume
		// fails and shows the reload toast.
		Constants.SEARVICE = "http://127.0.0.1:1/";
		app.patientbean = filter;
		mc.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return str(R.string.common_reload_tip).equals(toast());
			}
		});
		// With the server back, a plain refresh lists all four patients, so the failed filter does
		// not stick.
		pointAtServer();
		p.onRefresh();
		waitCount(tab, 4);
		// With the "mass" extra, picking a village starts FilterMassActivity instead of returning
		// a building choice.
		sel = start(SelectAreaDialogActivity.class, new Intent().putExtra("mass", "mass"));
		waitCount((ListView) sel.findViewById(R.id.list1), 4);
		((ListView) sel.findViewById(R.id.list1)).performItemClick(null, 0, 0);
		assertEquals(FilterMassActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Feeds a refused result with a message straight into onBack and expects exactly one new
		// toast.
		int toasts = ShadowToast.shownToastCount();
		VillageListData refused = new VillageListData();
		refused.msg = "拒绝";
		((SelectAreaDialogActivity) sel).onBack(102, 0, 0, refused);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test // new-patient request: accept from the details screen; a second refusal (with confirmation) is refused by the server
	public void newPatientRequests() throws Exception {
		MainPagerPatient p = main();
		// The new-patient item opens the request list, which holds one request.
		Activity add = open(mc.get(), R.id.new_patient_item_rl, "PatientAddActiivty");
		ListView lv = (ListView) add.findViewById(R.id.data_lv);
		assertEquals(1, lv.getCount());
		row(lv, 0).performClick();
		Activity d = next("PatientAddDetailsActiivty").get();
		// Accepting from the request details opens the patient details screen, and the local
		// record for patient 204 gets status "1".
		click(d, R.id.patient_add_details_confirm_btn);
		next("PatientDetailsActiivty");
		assertEquals("1", PatientListDao.getPatient("204").getStatus());
		// Refusing the same request again, after confirming, is rejected by the server with an
		// already-handled toast.
		row(lv, 0).findViewById(R.id.patient_refuse_tv).performClick();
		confirmDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该申请已处理".equals(toast());
			}
		});
		// The accepted patient makes the tab five long.
		p.onRefresh();
		waitCount(tab, 5);
	}

	@Test // patient details: star, editors returning by onNewIntent, same group refused, move group, actions, delete
	public void patientDetails() throws Exception {
		main();
		// The details screen is built from patient 202 in the local store, and its controller is
		// kept so editor results can be delivered with newIntent.
		ActivityController<PatientDetailsActiivty> c = Robolectric.buildActivity(PatientDetailsActiivty.class,
				new Intent().putExtra("bean", PatientListDao.getPatient("202"))).setup();
		final PatientDetailsActiivty d = c.get();
		// Resets toasts so the wait below only sees the toast caused by starring.
		ShadowToast.reset();
		click(d, R.id.patient_details_collect_iv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null;
			}
		});
		assertEquals("1", PatientListDao.getPatient("202").getStar());
		Activity e = open(d, R.id.edit_name, "RemarkNameActivity");
		type(e, R.id.remark_name_et, "芳姐");
		click(e, R.id.bar_btn_tv);
		c.newIntent(nextStarted());
		waitText((TextView) d.findViewById(R.id.patient_details_name_tv), "芳姐");
		e = open(d, R.id.patient_details_remarks_rl, "AddRemarkActivity");
		type(e, R.id.add_remark_et, "按时服药");
		click(e, R.id.bar_btn_tv);
		c.newIntent(nextStarted());
		waitText((TextView) d.findViewById(R.id.remarks_tv), "按时服药");
		((ListView) open(d, R.id.patient_details_people_rl, "PeopleTypeActivity").findViewById(R.id.people_type_lv)).performItemClick(null, 1, 1);
		c.newIntent(nextStarted());
		waitText((TextView) d.findViewById(R.id.patient_details_people_type_tv), "儿童");
		((ListView) open(d, R.id.order_by_layout, "OrderByActivity").findViewById(R.id.listview)).performItemClick(null, 4, 4);
		c.newIntent(nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((RatingBar) d.findViewById(R.id.compliance_rb)).getRating() == 5;
			}
		});
		// The address is built from the chosen village, building, unit and room, joined into one
		// line.
		e = open(d, R.id.patient_details_address_rl_change, "PrefectAddressActivity");
		ListView vl = (ListView) e.findViewById(R.id.prefect_address_village_lv);
		waitCount(vl, 3);
		vl.performItemClick(null, 0, 0);
		type(e, R.id.prefect_address_build_et, "7");
		type(e, R.id.prefect_address_unit_et, "1");
		type(e, R.id.prefect_address_room_et, "101");
		click(e, R.id.bar_btn_tv);
		c.newIntent(nextStarted());
		waitText((TextView) d.findViewById(R.id.patient_details_address_tv_change), "阳光小区7栋1单元101");
		ListView gl = (ListView) open(d, R.id.patient_details_grouping_rl, "PatientGroupingListActiivty").findViewById(R.id.patient_grouping_lv);
		waitCount(gl, 3);
		// Picking the patient's current group is refused with a same-group toast. Picking the
		// first group moves the patient there.
		gl.performItemClick(null, 1, 1);
		c.newIntent(nextStarted());
		assertEquals("在同一个组", toast());
		gl = (ListView) open(d, R.id.patient_details_grouping_rl, "PatientGroupingListActiivty").findViewById(R.id.patient_grouping_lv);
		gl.performItemClick(null, 0, 0);
		c.newIntent(nextStarted());
		waitText((TextView) d.findViewById(R.id.patient_details_grouping_tv), "高血压随访");
		// The send, case and transfer actions all open RecordChatActivity, with index 1, 0 and 2
		// respectively.
		int[] ids = { R.id.patient_details_send_tv, R.id.patient_details_case_rl, R.id.patient_details_transfer_tv };
		for (int i = 0; i < 3; i++) {
			click(d, ids[i]);
			Intent n = nextStarted();
			assertEquals(RecordChatActivity.class.getName(), n.getComponent().getClassName());
			assertEquals(new int[] { 1, 0, 2 }[i], n.getIntExtra("index", -1));
		}
		// The phone row starts a tel: URI built from the patient's phone number.
		click(d, R.id.patient_details_phone_rl_change);
		assertEquals("tel:13700000202", nextStarted().getData().toString());
		open(d, R.id.patient_details_phone_free_rl, "PhoneActivity");
		open(d, R.id.patient_details_icon_iv, "ImageNormalActivity");
		// The bar icon deletes the patient after confirmation, which finishes the screen and sets
		// local status "3".
		click(d, R.id.bar_btn_iv);
		confirmDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return d.isFinishing();
			}
		});
		assertEquals("3", PatientListDao.getPatient("202").getStatus());
	}

	@Test // edit basic info: name, sex, age (empty refused), region, photo; read-only for a linked patient
	public void editBasicInfo() throws Exception {
		main();
		// Patient 203 is editable, and tapping the details header opens the basic-info editor.
		Activity d = start(PatientDetailsActiivty.class, new Intent().putExtra("bean", PatientListDao.getPatient("203")));
		click(d, R.id.patient_details_head);
		ActivityController<EditBasicInfoActivity> c = next("EditBasicInfoActivity");
		final EditBasicInfoActivity e = c.get();
		type(e, R.id.patient_name_tv, "杨阳");
		// An empty age is refused with a toast before anything is saved.
		type(e, R.id.patient_age_tv, "");
		click(e, R.id.bar_btn_tv);
		assertEquals("请输入正确的年龄", toast());
		type(e, R.id.patient_age_tv, "68");
		click(e, R.id.sex_lin);
		choose(1);
		ListView al = (ListView) open(e, R.id.address_layout, "SelectAreaAllDialogActivity").findViewById(R.id.select_area_all_lv);
		// Three clicks on the first item pick one entry at each level of the area chooser. The
		// chosen text is read back for the final check.
		for (int i = 0; i < 3; i++)
			al.performItemClick(null, 0, 0);
		c.newIntent(nextStarted());
		String area = ((TextView) e.findViewById(R.id.patient_location_tv)).getText().toString();
		click(e, R.id.setting_my_infor_lin);
		// Calls handleCrop directly with an 8x8 bitmap in place of a camera or gallery result,
		// then waits for the upload progress dialog to close.
		e.handleCrop(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		click(e, R.id.bar_btn_tv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return e.isFinishing();
			}
		});
		// Reads the saved record back: name, sex, age and area match the edits, and the face URL
		// points under files/.
		DocPatientVo p = PatientListDao.getPatient("203");
		assertEquals("杨阳 女 68 " + area, p.getHzxm() + " " + p.getYhxb() + " " + p.getPatAge() + " " + p.getCityAreaName());
		assertTrue(p.getFaceUrl().contains("files/"));
		// Patient 201 opens read-only: the name field is disabled and the save button is hidden.
		Activity r = start(EditBasicInfoActivity.class, new Intent().putExtra("bean", PatientListDao.getPatient("201")));
		assertFalse(r.findViewById(R.id.patient_name_tv).isEnabled());
		assertEquals(View.GONE, r.findViewById(R.id.bar_btn_tv).getVisibility());
	}

	@Test // add a patient: refusals, then phone screen -> supply info (new group, duplicate refused, a group picked and unpicked) -> saved and listed
	public void addPatient() throws Exception {
		main();
		Activity a = start(AddPatientPhoneActivity.class);
		// The form is checked in order: empty fields, then a 10-digit phone, then a missing sex,
		// each refused with its own toast.
		click(a, R.id.btn_sure);
		assertEquals(str(R.string.patient_add_content), toast());
		type(a, R.id.patient_name_et, "陈静");
		type(a, R.id.phone_num_et, "1370000030");
		click(a, R.id.btn_sure);
		assertEquals(str(R.string.phone_num_error), toast());
		type(a, R.id.phone_num_et, "13700000301");
		click(a, R.id.btn_sure);
		assertEquals(str(R.string.patient_sex_hint), toast());
		click(a, R.id.patient_sex_detail_tv);
		choose(1);
		click(a, R.id.btn_sure);
		Activity s = next("SupplyPatientInfoActivity").get();
		type(s, R.id.patient_remarks_et, "新建档");
		final com.pellevo.hospital.ui.view.taglayout.TagFlowLayout fl = (com.pellevo.hospital.ui.view.taglayout.TagFlowLayout) s.findViewById(R.id.people_group_fl);
		// The group tags load as four views, and the last one opens the new-group dialog.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fl.getChildCount() == 4;
			}
		});
		fl.getChildAt(3).performClick();
		View gd = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) gd.findViewById(R.id.dialog_grouping_et)).setText("高血压随访");
		gd.findViewById(R.id.dialog_grouping_confirm_btn).performClick();
		// A group name that already exists is refused. A new name adds a fifth tag.
		assertEquals(str(R.string.grouping_dialog_et_repetition), toast());
		((TextView) gd.findViewById(R.id.dialog_grouping_et)).setText("社区随访");
		gd.findViewById(R.id.dialog_grouping_confirm_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fl.getChildCount() == 5;
			}
		});
		// Clicking the first tag twice selects it and then unselects it, so the patient is saved
		// with group id "0".
		fl.getChildAt(0).performClick();
		fl.getChildAt(0).performClick();
		// Saving returns to the main screen, and the stored record holds the phone, sex,
		// compliance 3, remark and no group.
		click(s, R.id.bar_btn_tv);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		List<DocPatientVo> l = PatientListDao.getList("陈静");
		assertEquals("13700000301 女 3 新建档 0", l.get(0).getSjhm() + " " + l.get(0).getYhxb() + " " + l.get(0).getCompliance() + " " + l.get(0).getRemarks() + " " + l.get(0).getGroupId());
		// Resuming the main screen reloads the tab with the new patient, making five.
		mc.pause().resume();
		waitCount(tab, 5);
	}
}
