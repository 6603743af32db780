/*
 * Exercises the chat screen and the screens it launches under Robolectric: text, image and voice
 * sends, paging earlier messages, inserting clinic times, templates, articles and advice, case
 * records, and mass messages. Helpers open a chat from the home list, poll a ListView for a given
 * number of data rows, and call the stub server directly through NetClient to seed or check
 * messages. Results from launched screens return by receiveResult, by newIntent, or by cycling the
 * chat's pause and resume.
 */
package com.pellevo.hospital;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.common.net.NetClient;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.ui.activity.dialogactivity.FilterActivity;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.action.ActionBar;
import com.pellevo.hospital.ui.activity.*;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.adapter.MainViewPagerAdapter;
import com.pellevo.hospital.ui.pager.msg.MessagePagerNewChat;
import com.pellevo.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends AppTestBase {
	/**
	 * Controller and activity of the chat opened by openChat; later steps pause, resume and send
	 * intents through the controller.
	 */
	private ActivityController<RecordChatActivity> cc;
	private RecordChatActivity chat;

	@Before
	public void fresh() throws Exception {
		// Replaces the class-wide server with a new one for each test; the base @Before ran
		// against the old one, so the app is repointed here.
		server.stop();
		server = StubServer.start(0);
		pointAtServer();
	}

	private MainActivity main() throws Exception {
		return start(MainActivity.class, ConsultTest.login("13800000001"));
	}

	/**
	 * Seeds more text messages for patient 201, opens the first home conversation, and waits for 3
	 * + more rows, capped at 20. Example: more 20 gives 23 messages, of which only 20 appear until
	 * an earlier page is pulled.
	 */
	private ListView openChat(int more) throws Exception {
		MainActivity main = main();
		Map<String, String> m = new HashMap<String, String>();
		m.put("service", "appsendchatmsg");
		m.put("patId", "201");
		m.put("msgType", "T");
		for (int i = 0; i < more; i++) {
			m.put("msgContent", "旧消息" + i);
			NetClient.post(m);
		}
		// Reaches the home page's list through the main pager adapter's listPager.
		ListView home = (ListView) ((MainViewPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).listPager.get(0).getView().findViewById(R.id.data_lv);
		waitFor(rows(home, 2));
		// Position getHeaderViewsCount() is the first data row, and clicking its view starts the
		// chat.
		home.getAdapter().getView(home.getHeaderViewsCount(), null, home).performClick();
		cc = Robolectric.buildActivity(RecordChatActivity.class, nextStarted()).setup();
		chat = cc.get();
		ListView lv = (ListView) chat.findViewById(R.id.chat_data_lv);
		waitFor(rows(lv, Math.min(3 + more, 20)));
		return lv;
	}

	/**
	 * Counts data rows only by subtracting header and footer views from the adapter count; used as
	 * a condition for waitFor.
	 */
	static Callable<Boolean> rows(final ListView lv, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		};
	}

	/**
	 * Reads the item at the adapter's last position as a message.
	 */
	static UserMessageVo last(ListView lv) {
		return (UserMessageVo) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
	}

	/**
	 * Waits for n rows with the newest at send state 0, the state these tests expect after each
	 * send.
	 */
	private static void sent(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rows(lv, n).call() && last(lv).getSendState() == 0;
			}
		});
	}

	/**
	 * Pages of the chat's own pager: in these tests index 0 holds the case list and index 1 the
	 * message page.
	 */
	private BasePager pager(int i) {
		return ((ConsultViewPagerAdapter) ((ViewPager) chat.findViewById(R.id.record_chat_pager)).getAdapter()).listPager.get(i);
	}

	/**
	 * Raw server reply listing one patient's messages, which callers search with contains.
	 */
	static String msgs(String patId) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		m.put("service", "appchatmsglist");
		m.put("patId", patId);
		return NetClient.post(m);
	}

	/**
	 * Opens the case tab, waits for its two records, then opens the add menu; returns the case
	 * list.
	 */
	private ListView cases() throws Exception {
		openChat(0);
		click(chat, R.id.record_chat_case_tv);
		ListView l = (ListView) pager(0).getView().findViewById(R.id.data_lv);
		waitFor(rows(l, 2));
		click(chat, R.id.show_add_btn);
		return l;
	}

	/**
	 * Saves the case, waits for the add screen to finish, then cycles the chat's pause and resume
	 * and expects n list items.
	 */
	private void saveCase(final AddCaseActivity a, ListView l, int n) throws Exception {
		click(a, R.id.bar_btn_tv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		cc.pause().resume();
		assertEquals(n, l.getCount());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes the bytes to a file in the temp directory, or an 8x8 PNG when b is null.
	 */
	static File file(String name, byte[] b) throws Exception {
		File f = new File(System.getProperty("java.io.tmpdir"), name);
		FileOutputStream out = new FileOutputStream(f);
		if (b == null)
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		else
			out.write(b);
		out.close();
		return f;
	}

	/**
	 * Idles so the chooser dialog shows, clicks its item 1, then answers the started activity with
	 * the PNG's file URI.
	 */
	static void pickImage(Activity a) throws Exception {
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("p.png", null))));
	}

	// from a home conversation into the chat: history, text, an image (uploaded first), a voice note
	@Test
	public void chatTextImageVoice() throws Exception {
		ListView lv = openChat(0);
		assertEquals("好的，谢谢医生！", last(lv).getMsgContent());
		type(chat, R.id.chat_send_msg_et, "按时服药");
		click(chat, R.id.chat_send_tv);
		// Four rows are the three history messages plus the sent text.
		sent(lv, 4);
		assertEquals("按时服药", last(lv).getMsgContent());
		click(chat, R.id.chat_pic_tviv);
		pickImage(chat);
		sent(lv, 5);
		// The image is uploaded first, so the message content is a URL under the service files
		// path, not a local path.
		assertTrue(last(lv).getMsgContent().startsWith(Constants.SEARVICE + "files/"));
		((MessagePagerNewChat) pager(1)).getHandler().obtainMessage(8, 3, 0, file("v.amr", "#!AMR\n123".getBytes()).getPath()).sendToTarget();
		// The handler message above carries the .amr file's path, and the sixth row must be an
		// A-type message naming that file.
		sent(lv, 6);
		assertEquals("A", last(lv).getMsgType());
		assertTrue(last(lv).getMsgContent().endsWith(".amr"));
	}

	/**
	 * Clicks an insert button, starts the picker from the intent the chat asked a result for,
	 * waits for its one row and taps it, then hands the picker's result intent back to the chat.
	 */
	private <T extends Activity> void pick(Class<T> cls, int id) throws Exception {
		click(chat, id);
		idle();
		IntentForResult r = shadowOf(chat).getNextStartedActivityForResult();
		T t = start(cls, r.intent);
		ListView l = (ListView) t.findViewById(R.id.list_lv);
		waitFor(rows(l, 1));
		l.performItemClick(null, 0, 0);
		shadowOf(chat).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(t).getResultIntent());
	}

	// Chat rules: empty text refused; earlier page on pull; inserts: clinic time, template, article, advice
	@Test
	public void chatRefusalEarlierPageAndInserts() throws Exception {
		// Twenty extra messages make 23 in all, so the first page holds 20.
		ListView lv = openChat(20);
		// Text made only of spaces counts as empty.
		type(chat, R.id.chat_send_msg_et, "  ");
		click(chat, R.id.chat_send_tv);
		assertEquals(chat.getString(R.string.toast_send_empty_error), toast());
		// Scrolls to the top; the downward pull below, sent through dispatchTouchEvent, loads the
		// earlier page.
		lv.setSelection(0);
		idle();
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300, 0));
		idle();
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
		// Polls up to 300 rounds, each advancing the looper by 50 ms, until all 23 rows are
		// present; the assert after it fails if they never arrive.
		for (int i = 0; i < 300 && !rows(lv, 23).call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Position 1 of the adapter, just past the header, is now the oldest history message.
		assertEquals("王医生，我这周血压有点高。", ((UserMessageVo) lv.getAdapter().getItem(1)).getMsgContent());
		click(chat, R.id.chat_cztime_tviv);
		idle();
		CZSJNewActivity z = start(CZSJNewActivity.class, nextStarted());
		click(z, R.id.time_send_btn);
		// The clinic-time screen leaves its time text on the application, and that text is what
		// the chat must send after resuming.
		String time = ((MainApplication) z.getApplication()).time;
		cc.pause().resume();
		sent(lv, 24);
		assertEquals(time, last(lv).getMsgContent());
		pick(TempletActivity.class, R.id.chat_templet_tviv);
		sent(lv, 25);
		assertEquals("高血压随访模板", last(lv).getMsgContent());
		pick(ChooseEssayActivity.class, R.id.chat_essay_tviv);
		sent(lv, 26);
		assertEquals("推荐文章：《高血压患者的日常饮食》", last(lv).getMsgContent());
		click(chat, R.id.chat_advice_tviv);
		idle();
		ChooseAdviceActivity a = start(ChooseAdviceActivity.class, nextStarted());
		ListView l = (ListView) a.findViewById(R.id.data_lv);
		waitFor(rows(l, 2));
		// Clicks the view of the first advice row, then sends; the chat receives the result
		// through newIntent.
		l.getAdapter().getView(0, null, l).performClick();
		click(a, R.id.sending_btn);
		cc.newIntent(nextStarted());
		sent(lv, 27);
		assertEquals("低盐低脂饮食，每日食盐不超过6克。", last(lv).getMsgContent());
	}

	// case records: per-type counts and tabs, add a case with text, delete one after confirming
	@Test
	public void caseRecords() throws Exception {
		ListView l = cases();
		// Closes the add menu that cases() opened, so the tab taps below take effect.
		click(chat, R.id.show_add_btn);
		click(chat, R.id.show_test_tv);
		// Only one of the two records has the test type.
		assertEquals(1, l.getCount());
		click(chat, R.id.show_all_tv);
		click(chat, R.id.show_add_btn);
		// Reopens the add menu; its recipe entry starts AddCaseActivity.
		click(chat, R.id.show_left_recipe_ll);
		AddCaseActivity a = start(AddCaseActivity.class, nextStarted());
		type(a, R.id.add_case_msg_et, "阿托伐他汀20mg 每晚一次");
		saveCase(a, l, 3);
		// Tab labels start with their count and a newline; the recipe tab now counts 1.
		assertTrue(((TextView) chat.findViewById(R.id.show_recipe_tv)).getText().toString().startsWith("1\n"));
		l.getAdapter().getView(0, null, l).findViewById(R.id.case_delete_tv).performClick();
		// The delete is confirmed through the dialog's right button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_right_btn).performClick();
		waitFor(rows(l, 2));
		assertTrue(((TextView) chat.findViewById(R.id.show_all_tv)).getText().toString().startsWith("2\n"));
	}

	// Case rules: empty case and upload in progress refused, image-only case; a tab tapped while the add menu is open stays ignored
	@Test
	public void caseRefusalsAndImage() throws Exception {
		ListView l = cases();
		// With the add menu still open, this recipe tab tap must leave the tab unselected, as
		// checked at the end.
		click(chat, R.id.show_recipe_tv);
		click(chat, R.id.show_left_recipe_ll);
		final AddCaseActivity a = start(AddCaseActivity.class, nextStarted());
		// Saving with neither text nor image is refused.
		click(a, R.id.bar_btn_tv);
		assertEquals(a.getString(R.string.add_case_error), toast());
		click(a, R.id.add_case_image_iv);
		pickImage(a);
		// Saving while the picked image is still uploading is refused; the wait then holds until
		// the mantle view is no longer visible.
		click(a, R.id.bar_btn_tv);
		assertEquals(a.getString(R.string.upload_in), toast());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.add_case_mantle_tv).getVisibility() != View.VISIBLE;
			}
		});
		// An image-only case saves, giving 3 records.
		saveCase(a, l, 3);
		assertFalse(chat.findViewById(R.id.show_recipe_tv).isSelected());
	}

	// mass message from the home entry: all preselected, one unticked, one message to the rest
	@Test
	public void massMessage() throws Exception {
		click(main(), R.id.home_msg_ll);
		SetelecPatientActivity s = start(SetelecPatientActivity.class, nextStarted());
		ListView l = (ListView) s.findViewById(R.id.select_people_listview);
		// Four patients are listed, all preselected, and tapping row 0 unticks it.
		waitFor(rows(l, 4));
		l.performItemClick(null, 0, 0);
		click(s, R.id.all_check_next);
		MassMessageNewActivity m = start(MassMessageNewActivity.class, nextStarted());
		type(m, R.id.mass_message_content_et, "明天停诊");
		click(m, R.id.mass_message_send_btn);
		waitFor(toasted("群发成功"));
		// Row 0's patient was unticked and must not have the message, while row 3's must.
		assertFalse(msgs("" + ((DocPatientVo) l.getItemAtPosition(0)).getPatId()).contains("明天停诊"));
		assertTrue(msgs("" + ((DocPatientVo) l.getItemAtPosition(3)).getPatId()).contains("明天停诊"));
	}

	// Mass message rules: leaving before the list arrives stops the waiting animation; no "null岁" without age; empty selection and
	// empty text refused; filter; advice text ("str") sent
	@Test
	public void massMessageRules() throws Exception {
		MainActivity main = main();
		Map<String, String> p = new HashMap<String, String>();
		// Adds a patient with only a name, who becomes the fifth row.
		p.put("service", "appaddpatient");
		p.put("yhxm", "吴新");
		NetClient.post(p);
		click(main, R.id.home_msg_ll);
		Intent select = nextStarted();
		// Creates the select screen without resuming it and destroys it before the list arrives;
		// afterwards ActionBar's handler must hold no message with what -1.
		ActivityController<SetelecPatientActivity> left = Robolectric.buildActivity(SetelecPatientActivity.class, select).create();
		Field h = ActionBar.class.getDeclaredField("handler");
		h.setAccessible(true);
		left.destroy();
		assertFalse(((Handler) h.get(left.get())).hasMessages(-1));
		ActivityController<SetelecPatientActivity> sc = Robolectric.buildActivity(SetelecPatientActivity.class, select).setup();
		SetelecPatientActivity s = sc.get();
		ListView l = (ListView) s.findViewById(R.id.select_people_listview);
		waitFor(rows(l, 5));
		assertEquals("", ((TextView) l.getAdapter().getView(4, null, l).findViewById(R.id.patient_item_age_tv)).getText().toString());
		// Check-all with everyone preselected clears every tick, so next is refused.
		click(s, R.id.check_all_rl);
		click(s, R.id.all_check_next);
		assertEquals("请选择需要群发的患者", toast());
		// The bar button opens the filter; choosing women and resuming the select screen leaves
		// one patient.
		click(s, R.id.bar_btn_tv);
		FilterActivity f = start(FilterActivity.class, nextStarted());
		click(f, R.id.filter_sex_woman_rb);
		click(f, R.id.bar_btn_tv);
		sc.pause().resume();
		waitFor(rows(l, 1));
		click(s, R.id.all_check_next);
		ActivityController<MassMessageNewActivity> mc = Robolectric.buildActivity(MassMessageNewActivity.class, nextStarted()).setup();
		// Empty text is refused before any advice is chosen.
		click(mc.get(), R.id.mass_message_send_btn);
		assertEquals(s.getString(R.string.toast_send_empty_error), toast());
		click(mc.get(), R.id.mass_message_advice_btn);
		ChooseAdviceActivity a = start(ChooseAdviceActivity.class, nextStarted());
		ListView al = (ListView) a.findViewById(R.id.data_lv);
		waitFor(rows(al, 2));
		// The second advice row is chosen; the send screen receives it through newIntent, and the
		// result is checked on patient 202.
		al.getAdapter().getView(1, null, al).performClick();
		click(a, R.id.sending_btn);
		mc.newIntent(nextStarted());
		waitFor(toasted("群发成功"));
		assertTrue(msgs("202").contains("按时服药，不可自行停药。"));
	}

	/**
	 * Condition for waitFor that holds when the latest toast matches exactly.
	 */
	static Callable<Boolean> toasted(final String t) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return t.equals(toast());
			}
		};
	}
}
