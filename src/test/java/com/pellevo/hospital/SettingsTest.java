/*
 * Exercises the settings tab and the screens reached from it, plus two home entries, against the
 * stub server held in the inherited server field. main(tab) signs in, starts MainActivity,
 * switches its ViewPager to the given tab and idles the main looper so the page and any posted
 * work are in place. open clicks a view, checks that the next started Intent names the expected
 * class, and starts it. Results that cross screens are handed back by hand with receiveResult, and
 * saved state is checked on MainApplication fields or through DataSave.
 */
package com.pellevo.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.google.gson.JsonObject;
import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.net.parameters.result.GhArticle;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.*;
import com.pellevo.hospital.ui.bean.CZModel;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.NotificationManage;
import com.pellevo.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

	/**
	 * The cast holds only when the test application is MainApplication. The tests read its login
	 * user, user list, time and advice from it.
	 */
	private MainApplication app() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Switches pages without smooth scrolling. Idling the looper then lets the new page's views
	 * and posted tasks run before the test looks them up.
	 */
	private MainActivity main(int tab) throws Exception {
		LoginActivity l = start(LoginActivity.class);
		type(l, R.id.login_name_et, "13800000001");
		type(l, R.id.login_password_et, "123456");
		click(l, R.id.login_btn);
		MainActivity m = start(MainActivity.class, nextStarted());
		((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(tab, false);
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	/**
	 * Asserting the class name first makes a click that opens the wrong screen fail here, not
	 * later with a missing view.
	 */
	private <T extends Activity> T open(Activity a, int id, Class<T> cls) throws Exception {
		click(a, id);
		Intent i = nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitToast(final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(toast());
			}
		});
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Looks the view up again on each poll and checks the adapter for null, since a screen may set
	 * its adapter only after its data arrives. The count must match exactly.
	 */
	private static ListView waitList(final Activity a, final int id, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) a.findViewById(id);
				return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
			}
		});
		return (ListView) a.findViewById(id);
	}

	/**
	 * Builds a fresh row view from the adapter rather than using the on-screen child, so the row
	 * exists even before the list lays out. Views inside it carry the listeners the adapter binds.
	 */
	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/**
	 * Passes that built row as the clicked view, for item listeners that read from the view.
	 */
	private static void pick(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, 0);
	}

	/**
	 * Finds a button by id inside the latest dialog's own layout, for the app's custom dialogs
	 * with left and right buttons.
	 */
	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Each grid cell is a CZModel, whose name is the label shown; a free slot reads as empty.
	 */
	private static String cell(CZSJNewActivity a, int i) {
		return ((CZModel) ((GridView) a.findViewById(R.id.grid_mz)).getAdapter().getItem(i)).getName();
	}

	/**
	 * Clicks the built cell view itself, so the cell's own click listener toggles it rather than
	 * the grid's item listener.
	 */
	private static void tapCell(CZSJNewActivity a, int i) {
		GridView g = (GridView) a.findViewById(R.id.grid_mz);
		g.getAdapter().getView(i, null, g).performClick();
	}

	@Test // new photo cropped, uploaded, saved in the user and shown
	public void personInfoPhotoUploaded() throws Exception {
		SettingPersonInfoActivity p = open(main(3), R.id.user_info, SettingPersonInfoActivity.class);
		assertEquals("王建国", text(p, R.id.txtname_tv));
		click(p, R.id.ln1_lin);
		// Item 1 of the photo dialog starts a picker for a result. The test answers it with
		// RESULT_OK and a file Uri to a 20x20 PNG written to the cache directory.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pickIt = shadowOf(p).getNextStartedActivityForResult();
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(p).receiveResult(pickIt.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The upload runs in the background. Success shows as the login user's face URL pointing
		// under the server's files/ path.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String u = app().getLoginUser().getdFaceUrl();
				return u != null && u.startsWith(Constants.SEARVICE + "files/");
			}
		});
	}

	@Test // the saved code shows in the grid; a change is saved on the server
	public void clinicHoursShownAndSaved() throws Exception {
		CZSJNewActivity c = open(main(3), R.id.cz_time, CZSJNewActivity.class);
		// With the saved code, cell 5 is free and cells 6 and 7 are marked. Tapping 5 and saving
		// changes only the code's first digit, from 3 (as the leave-without-saving test still
		// reads it) to 7, on both the login user and the first user in the list.
		assertEquals("", cell(c, 5));
		assertEquals("坐诊", cell(c, 6));
		assertEquals("坐诊", cell(c, 7));
		tapCell(c, 5);
		click(c, R.id.bar_btn_tv);
		waitToast(str(R.string.zzsj_change_complete));
		assertEquals("7030300", app().getLoginUser().getZzsj());
		assertEquals("7030300", app().getUserList().get(0).getZzsj());
	}

	@Test // same code, leave without saving, and "send" mode for the chat
	public void clinicHoursOtherPaths() throws Exception {
		main(3);
		CZSJNewActivity c = start(CZSJNewActivity.class);
		// Saving with nothing changed shows the unchanged message and closes the screen at once.
		click(c, R.id.bar_btn_tv);
		assertEquals(str(R.string.zzsj_same), toast());
		assertTrue(c.isFinishing());
		c = start(CZSJNewActivity.class);
		// After a change, back does not close but asks first. The dialog's left button leaves
		// without saving, so the login user keeps 3030300.
		tapCell(c, 5);
		click(c, R.id.bar_back_tv);
		assertFalse(c.isFinishing());
		dialogButton(R.id.dialog_normal_left_btn);
		assertTrue(c.isFinishing());
		assertEquals("3030300", app().getLoginUser().getZzsj());
		// With the send extra the screen shows a send button. It writes a text summary of the
		// saved hours, one line per day, into the application's time field.
		c = start(CZSJNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CZSJNewActivity.class).putExtra("send", "1"));
		click(c, R.id.time_send_btn);
		assertEquals("周一下午；晚上；\n周三下午；晚上；\n周五下午；晚上；", app().time);
	}

	@Test // templates list, see and copy one, create one with a row from the row editor
	public void templates() throws Exception {
		TempletActivity t = open(main(3), R.id.doc_templet, TempletActivity.class);
		// The single template opens its preview, which waits for its 2 rows. Adding it from there
		// gives the success toast.
		pick(waitList(t, R.id.list_lv, 1), 0);
		final SeeTempletActivity s = start(SeeTempletActivity.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) s.findViewById(R.id.see_tem_listview)).getCount() == 2;
			}
		});
		assertEquals("高血压随访模板", text(s, R.id.templet_name_tv));
		click(s, R.id.add_tem_button);
		waitToast("添加成功");
		CreateTempletActivity c = open(t, R.id.bar_btn_tv, CreateTempletActivity.class);
		// Creating validates in order: a missing name, then no follow-up rows, then a row with no
		// content. Each check must pass before the next message appears.
		click(c, R.id.title_btn_right);
		assertEquals("请把信息填写完全", toast());
		type(c, R.id.templet_name_tv, "术后随访");
		click(c, R.id.title_btn_right);
		assertEquals("请添加随访次数", toast());
		ListView lv = (ListView) c.findViewById(R.id.edit_tem_listview);
		row(lv, 0).findViewById(R.id.add_sf_times_lin).performClick();
		click(c, R.id.title_btn_right);
		assertEquals("请把信息填写完全", toast());
		// A row's title starts the row editor for a result; the editor refuses empty content. Its
		// result code and Intent are handed back to the create screen by hand before the final
		// save.
		row(lv, 0).findViewById(R.id.tem_title_tv).performClick();
		ShadowActivity.IntentForResult ed = shadowOf(c).getNextStartedActivityForResult();
		EditTempletActivity e = start(EditTempletActivity.class, ed.intent);
		click(e, R.id.bar_btn_tv);
		assertEquals("请输入随访内容", toast());
		type(e, R.id.edit_templet_et, "伤口复查");
		click(e, R.id.bar_btn_tv);
		shadowOf(c).receiveResult(ed.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		click(c, R.id.title_btn_right);
		waitToast("添加成功");
		assertTrue(c.isFinishing());
	}

	@Test // articles: detail, add (refused when empty) shows on return, panel mode picks one
	public void articles() throws Exception {
		ChooseEssayActivity ch = open(main(3), R.id.doc_essay_lin, ChooseEssayActivity.class);
		// The list starts with 1 article, and its detail loads the title in the background.
		ListView lv = waitList(ch, R.id.list_lv, 1);
		pick(lv, 0);
		final DocEssayDetailActivity d = start(DocEssayDetailActivity.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "高血压患者的日常饮食".equals(text(d, R.id.doc_essay_name_tv));
			}
		});
		AddEssayActivity a = open(ch, R.id.bar_btn_tv, AddEssayActivity.class);
		// An empty article is refused with the add-check message before any request.
		click(a, R.id.bar_btn_tv);
		assertEquals(str(R.string.doc_essay_add_check), toast());
		type(a, R.id.add_title_name_et, "运动与血压");
		type(a, R.id.add_title_detail_et, "每天快走半小时。");
		click(a, R.id.bar_btn_tv);
		waitToast(str(R.string.essay_add_title_success));
		// A freshly built list shows 2 articles, the new one first. Picking row 0 sets a result
		// whose serializable bean extra is that article.
		ActivityController<ChooseEssayActivity> cc = Robolectric.buildActivity(ChooseEssayActivity.class).setup();
		lv = waitList(cc.get(), R.id.list_lv, 2);
		pick(lv, 0);
		assertEquals("运动与血压", ((GhArticle) shadowOf(cc.get()).getResultIntent().getSerializableExtra("bean")).getGhArticleTitle());
	}

	@Test // advice: add and edit (empty and over 100 refused), delete, choose and send
	public void advice() throws Exception {
		ChooseAdviceActivity ch = open(main(3), R.id.doc_advice_lin, ChooseAdviceActivity.class);
		waitList(ch, R.id.data_lv, 2);
		EditAdviceActivity e = open(ch, R.id.add_advice_layout, EditAdviceActivity.class);
		// Validation order: empty content first, then length; the second check uses 101
		// characters, one past the 100 the test title names.
		click(e, R.id.bar_btn_tv);
		assertEquals(str(R.string.my_advice_content), toast());
		// new char[101] is 101 NUL characters. Replacing each one gives a string of exactly 101
		// characters.
		type(e, R.id.advice_content_et, new String(new char[101]).replace('\0', '多'));
		click(e, R.id.bar_btn_tv);
		assertEquals(str(R.string.my_advice_content_length), toast());
		type(e, R.id.advice_content_et, "多喝水");
		click(e, R.id.bar_btn_tv);
		// The application's advice field turning non-null marks the save as done.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().advice != null;
			}
		});
		// Rebuilding with the same Intent reloads the list, which now has 3 rows.
		ActivityController<ChooseAdviceActivity> cc = Robolectric.buildActivity(ChooseAdviceActivity.class, ch.getIntent()).setup();
		ListView lv = waitList(cc.get(), R.id.data_lv, 3);
		// The custom screen lists the advice with edit and delete links. Row 0 is edited, and row
		// 1 is deleted after the dialog's right button, leaving 2 rows with the edited text first
		// in a fresh instance.
		CustomAdviceActivity cu = open(cc.get(), R.id.edit_advice_layout, CustomAdviceActivity.class);
		lv = (ListView) cu.findViewById(R.id.message);
		row(lv, 0).findViewById(R.id.advice_edit_tv).performClick();
		e = start(EditAdviceActivity.class, nextStarted());
		type(e, R.id.advice_content_et, "低盐饮食");
		click(e, R.id.bar_btn_tv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().advice != null;
			}
		});
		row(lv, 1).findViewById(R.id.advice_delete_tv).performClick();
		dialogButton(R.id.dialog_normal_right_btn);
		waitList(cu, R.id.message, 2);
		cu = Robolectric.buildActivity(CustomAdviceActivity.class).setup().get();
		assertEquals("低盐饮食", ((AdviceResult) ((ListView) cu.findViewById(R.id.message)).getAdapter().getItem(0)).getAdviceContent());
		// In send mode, sending with nothing chosen is refused. After row 0 is chosen, the chat
		// screen starts with the advice text in the str extra.
		ChooseAdviceActivity send = start(ChooseAdviceActivity.class, new Intent().putExtra("send", "1"));
		lv = waitList(send, R.id.data_lv, 2);
		click(send, R.id.sending_btn);
		assertEquals(str(R.string.my_advice_choose_one), toast());
		row(lv, 0).performClick();
		click(send, R.id.sending_btn);
		Intent chat = nextStarted();
		assertEquals(RecordChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("低盐饮食", chat.getStringExtra("str"));
	}

	@Test // ratings, QR card with the add-patient entry
	public void ratingsAndQrCard() throws Exception {
		MainActivity m = main(3);
		// Both screens open from the same home activity, and the QR card's add button must lead to
		// the phone entry screen.
		UserAccessActivity u = open(m, R.id.user_access, UserAccessActivity.class);
		ListView lv = waitList(u, R.id.list_lv, 2);
		assertEquals("张伟", ((TextView) row(lv, 0).findViewById(R.id.sicker_name_tv)).getText().toString());
		ErweimaActivity q = open(m, R.id.erweima_card, ErweimaActivity.class);
		assertEquals("王建国", text(q, R.id.erweima_name_tv));
		open(q, R.id.erweima_add_btn, AddPatientPhoneActivity.class);
	}

	@Test // switches and quiet hours saved under the DataSave keys and obeyed by NotificationManage
	public void informSettings() throws Exception {
		InformSettingActivity s = open(main(3), R.id.inform_setting, InformSettingActivity.class);
		// The quiet-hours start shows 21:00. Choosing 22:30 stores it under TIME_FREE_START as
		// soon as the positive button is clicked.
		assertEquals("21:00", text(s, R.id.inform_start_tv));
		click(s, R.id.inform_start_tv);
		TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tp.updateTime(22, 30);
		tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("22:30", DataSave.readData(DataSave.TIME_FREE_START));
		// The new-message switch is stored as the text false. While it is off, showNotification
		// posts nothing; turning it back on lets the same push post one notification.
		click(s, R.id.inform_newmessage_cb);
		assertEquals("false", DataSave.readData(DataSave.GET_NEWMESSAGE));
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationManage.showNotification(ctx, new BasePushResult());
		assertEquals(0, shadowOf(nm).size());
		click(s, R.id.inform_newmessage_cb);
		NotificationManage.showNotification(ctx, new BasePushResult());
		assertEquals(1, shadowOf(nm).size());
	}

	@Test // product introduction, version, update check: none, then newer on the server
	public void productAndUpdate() throws Exception {
		MainActivity m = main(3);
		// The version reads v 1.0 on the tab and at the end of the product screen's version text.
		assertEquals("v 1.0", text(m, R.id.inform_update_tv));
		assertTrue(text(open(m, R.id.product_intro_layout, ProductIntroduceActivity.class), R.id.product_version_tv).endsWith("v 1.0"));
		click(m, R.id.inform_update);
		waitToast(str(R.string.inform_update_not));
		// The stub server's private db field is opened by reflection to raise the version entry to
		// 1.1. The next check then finds a newer release and shows an alert titled with it.
		Field db = StubServer.class.getDeclaredField("db");
		db.setAccessible(true);
		((JsonObject) db.get(server)).getAsJsonObject("version").addProperty("version", "1.1");
		click(m, R.id.inform_update);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing();
			}
		});
		assertEquals("发现新版本 v1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test // 11 quick head taps show the debug area: switch server, parameters
	public void hiddenDebugArea() throws Exception {
		MainActivity m = main(3);
		View area = m.findViewById(R.id.cut_rl);
		// The debug area stays hidden after 10 taps and shows on the 11th.
		for (int i = 0; i < 10; i++)
			click(m, R.id.doc_pic);
		assertEquals(View.GONE, area.getVisibility());
		click(m, R.id.doc_pic);
		assertEquals(View.VISIBLE, area.getVisibility());
		String url = Constants.SEARVICE;
		// The switch button changes Constants.SEARVICE, and the parameter screen must show the new
		// value.
		click(m, R.id.cut_net_btn);
		assertNotEquals(url, Constants.SEARVICE);
		ParameterActivity p = open(m, R.id.cut_show_parameter_btn, ParameterActivity.class);
		assertTrue(text(p, R.id.tv).contains(Constants.SEARVICE));
	}

	@Test // medical news, patient circle and a post's detail
	public void newsAndCircle() throws Exception {
		// Tab 0 is home. The news list and the circle each load 2 entries, and the second post's
		// detail loads 2 rows along with its title.
		MainActivity m = main(0);
		waitList(open(m, R.id.home_neaws_ll, NeawsListActivity.class), R.id.list_lv, 2);
		PatientFriendsActivity f = open(m, R.id.home_meet_ll, PatientFriendsActivity.class);
		pick(waitList(f, R.id.list_lv, 2), 1);
		PatientFriendsDetailActivity d = start(PatientFriendsDetailActivity.class, nextStarted());
		waitList(d, R.id.list_lv, 2);
		assertEquals("控制血压的小经验", text(d, R.id.post_title_tv));
	}
}
