/*
 * Drives the account screens end to end under Robolectric against the stub server. It covers login
 * and its refusals, workplace choice, registration with a certificate photo, password reset and
 * change, switching and logging out, and the home tab's pulled data. Each step types into fields,
 * clicks, and then waits for a toast or a started intent, because answers reach the UI only as the
 * main looper is idled. The stub server is restarted before each test, and tests rely on its
 * starting data, such as the original password after another test has changed it.
 */
package com.pellevo.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.common.net.NetClient;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.ChangePasswordActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.MyWorkActivity;
import com.pellevo.hospital.ui.activity.PasswordPhoneActivity;
import com.pellevo.hospital.ui.activity.PasswordResetActivity;
import com.pellevo.hospital.ui.activity.RecordChatActivity;
import com.pellevo.hospital.ui.activity.ScheduleDetailsActivity;
import com.pellevo.hospital.ui.activity.register.PapersActivity;
import com.pellevo.hospital.ui.activity.register.RegisterPhoneActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends AppTestBase {

	@Before
	public void freshServer() throws Exception {
		stopServer();
		startServer();
		// JUnit runs the base class @Before first, against the old server, so the app is repointed
		// here at the new port.
		pointAtServer();
		// Puts instrumentation into touch mode before any screen is built.
		new android.app.Instrumentation().setInTouchMode(true);
		com.umeng.update.UmengUpdateAgent.setUpdateListener(null);
	}

	/**
	 * Returns the intent of whichever screen the login starts; nextStarted fails the test after 10
	 * seconds without one.
	 */
	static Intent login(String name, String password) throws Exception {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.login_name_et, name);
		type(a, R.id.login_password_et, password);
		click(a, R.id.login_btn);
		return nextStarted();
	}

	/**
	 * Toasts are reset first so that an older message cannot satisfy the wait; returns the latest
	 * toast once one appears after the click.
	 */
	static String said(Activity a, int id) throws Exception {
		ShadowToast.reset();
		click(a, id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null;
			}
		});
		return toast();
	}

	/**
	 * Compares the started component's class name, so the intent must name its component
	 * explicitly.
	 */
	static void assertOpens(Class<?> cls, Intent next) {
		assertEquals(cls.getName(), next.getComponent().getClassName());
	}

	/**
	 * The logged-in user is read from this static field of the application.
	 */
	static MainApplication app() {
		return MainApplication.mainApplication;
	}

	// log in with one workplace -> main screen
	@Test
	public void logInWithOneWorkplaceOpensMain() throws Exception {
		// The main screen is set up from the login intent before the department is read back.
		Intent next = login("13800000001", "123456");
		assertOpens(MainActivity.class, next);
		start(MainActivity.class, next);
		assertEquals("心内科", app().getLoginUser().getdDept());
	}

	// input checks, server refusal and the auth branches
	@Test
	public void logInRefusesAndBranches() throws Exception {
		LoginActivity a = start(LoginActivity.class);
		// Refusals come one at a time in this order: missing name, missing password, a
		// five-character password, then a wrong password.
		assertEquals("请输入用户名", said(a, R.id.login_btn));
		type(a, R.id.login_name_et, "13800000001");
		assertEquals("请输入密码", said(a, R.id.login_btn));
		type(a, R.id.login_password_et, "12345");
		assertEquals("密码长度在6-20位", said(a, R.id.login_btn));
		type(a, R.id.login_password_et, "654321");
		assertEquals("用户名或密码错误", said(a, R.id.login_btn));
		type(a, R.id.login_name_et, "13800000004");
		type(a, R.id.login_password_et, "123456");
		// The expected toast ends in a space, and the comparison is exact.
		assertEquals("请等待认证 ", said(a, R.id.login_btn));
		// This account goes to the papers screen, with the string extra did set to 3.
		Intent next = login("13800000003", "123456");
		assertOpens(PapersActivity.class, next);
		assertEquals("3", next.getStringExtra("did"));
		// Accounts with several workplaces, doctor and assistant alike, are sent to the workplace
		// list.
		assertOpens(MyWorkActivity.class, login("13800000002", "123456"));
		assertOpens(MyWorkActivity.class, login("zhuli", "123456"));
	}

	/**
	 * Starts a fresh workplace list, clicks the given row using it as both position and id, and
	 * returns the intent that the click starts.
	 */
	static Intent pickWork(int row) throws Exception {
		MyWorkActivity w = start(MyWorkActivity.class);
		ListView lv = (ListView) w.findViewById(R.id.list_lv);
		lv.performItemClick(null, row, row);
		return nextStarted();
	}

	// several workplaces -> pick one -> main screen for it; an assistant switches with its own token
	@Test
	public void chooseWorkplace() throws Exception {
		// The login intent is ignored here because pickWork starts the workplace list itself.
		login("13800000002", "123456");
		Intent next = pickWork(1);
		assertOpens(MainActivity.class, next);
		// The main screen learns that this is a fresh login through the newlogin extra.
		assertEquals("newlogin", next.getStringExtra("newlogin"));
		// Row 1 is the workplace with doctor id 103.
		assertEquals(Integer.valueOf(103), app().getLoginUser().getDocId());
		assertEquals("西湖区社区卫生服务中心", app().getLoginUser().getHosName());
		login("zhuli", "123456");
		assertOpens(MainActivity.class, pickWork(1));
		assertEquals("李秀英", app().getLoginUser().getdName());
	}

	/**
	 * Types the number, expects the code-sent toast, then reads the activity's getcode field by
	 * reflection so the test can type back the matching code.
	 */
	static String captcha(Activity a, int phone, String number, int button) throws Exception {
		type(a, phone, number);
		assertEquals("验证码发送成功", said(a, button));
		return ReflectionHelpers.getField(a, "getcode");
	}

	// register, then upload a certificate photo; the doctor then waits for review
	@Test
	public void registerAndUploadPapers() throws Exception {
		RegisterPhoneActivity r = start(RegisterPhoneActivity.class);
		type(r, R.id.register_phone_et, "13800000001");
		// A number that is already registered gets the already-registered toast.
		assertEquals("该手机号已注册", said(r, R.id.register_code_btn));
		String code = captcha(r, R.id.register_phone_et, "13800000099", R.id.register_code_btn);
		// Types a code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(r, R.id.register_code_et, "000000".equals(code) ? "111111" : "000000");
		assertEquals("验证码错误", said(r, R.id.register_btn));
		type(r, R.id.register_code_et, code);
		type(r, R.id.register_password_et, "12345");
		assertEquals("密码长度在6-20位", said(r, R.id.register_btn));
		type(r, R.id.register_password_et, "123456");
		click(r, R.id.register_btn);
		Intent next = nextStarted();
		assertOpens(PapersActivity.class, next);
		PapersActivity p = start(PapersActivity.class, next);
		assertEquals("请先上传证件照片", said(p, R.id.papers_btn));
		// The photo tap opens a chooser dialog, and the next line clicks item 1 of it, which
		// starts an activity for a result.
		click(p, R.id.papers_iv);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// Writes an 8x8 PNG to a temp file and returns its file URI as the result of the activity
		// that the dialog started.
		File photo = File.createTempFile("papers", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Waits until the latest dialog has closed before submitting the papers.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("证件已提交，请等待认证", said(p, R.id.papers_btn));
		// The newly registered doctor still gets the same pending-review toast at login as the
		// unverified account.
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.login_name_et, "13800000099");
		type(a, R.id.login_password_et, "123456");
		assertEquals("请等待认证 ", said(a, R.id.login_btn));
	}

	// forgot password: captcha, new password, then log in with it
	@Test
	public void forgotPassword() throws Exception {
		PasswordPhoneActivity p = start(PasswordPhoneActivity.class);
		type(p, R.id.et_phoneNumber_et, "13800000088");
		// A number with no account gets the not-registered toast.
		assertEquals("该手机号未注册", said(p, R.id.identifying_code_button));
		String code = captcha(p, R.id.et_phoneNumber_et, "13800000001", R.id.identifying_code_button);
		assertEquals("请输入验证码", said(p, R.id.btn_next));
		// Appending a digit makes the code surely wrong.
		type(p, R.id.identifying_code_et, code + "1");
		assertEquals("验证码错误", said(p, R.id.btn_next));
		type(p, R.id.identifying_code_et, code);
		click(p, R.id.btn_next);
		PasswordResetActivity r = start(PasswordResetActivity.class, nextStarted());
		assertEquals("请输入新密码", said(r, R.id.btn_sure));
		// Mismatch is checked before length: a short new password with an empty confirmation gets
		// the mismatch toast, and the matching short pair then gets the length toast.
		type(r, R.id.new_password_et, "65432");
		assertEquals("两次密码不一致", said(r, R.id.btn_sure));
		type(r, R.id.confirm_new_password_et, "65432");
		assertEquals("密码长度在6-20位", said(r, R.id.btn_sure));
		type(r, R.id.new_password_et, "654321");
		type(r, R.id.confirm_new_password_et, "654321");
		assertEquals("修改密码成功", said(r, R.id.btn_sure));
		// Logging in with the new password shows that it took effect.
		assertOpens(MainActivity.class, login("13800000001", "654321"));
	}

	// change password: incomplete, mismatch, short, wrong old password, then success
	@Test
	public void changePassword() throws Exception {
		login("13800000001", "123456");
		ChangePasswordActivity c = start(ChangePasswordActivity.class);
		// All three fields empty gives the incomplete-form toast.
		assertEquals("请把信息填写完全", said(c, R.id.btn_sure));
		type(c, R.id.old_password_et, "111111");
		// The new password is both short and different from the confirmation, and the mismatch
		// toast is the one that appears.
		type(c, R.id.new_password_et, "65432");
		type(c, R.id.confirm_new_password_et, "654321");
		assertEquals("两次密码不相同", said(c, R.id.btn_sure));
		type(c, R.id.new_password_et, "654321");
		type(c, R.id.confirm_new_password_et, "654321");
		// With the new passwords valid and matching, only the wrong old password is left to
		// report.
		assertEquals("原密码错误", said(c, R.id.btn_sure));
		type(c, R.id.old_password_et, "123456");
		assertEquals("修改密码成功", said(c, R.id.btn_sure));
		assertOpens(MainActivity.class, login("13800000001", "654321"));
	}

	// switch workplace from the main bar menu, then log out from settings
	@Test
	public void switchAccountAndLogOut() throws Exception {
		login("13800000002", "123456");
		MainActivity m = start(MainActivity.class, pickWork(0));
		// Opens the bar menu; menu child 1 is the other workplace, and success shows as doctor id
		// 103 on the app's user.
		click(m, R.id.main_bar_cut_ll);
		m.menuView.getChildAt(1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().getLoginUser().getDocId() == 103;
			}
		});
		((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(3);
		// Pager page 3 holds the out button; with several workplaces, logging out returns to the
		// workplace list and finishes the main screen.
		click(m, R.id.out);
		assertOpens(MyWorkActivity.class, nextStarted());
		assertTrue(m.isFinishing());
		// The single-workplace account logs out all the way to the login screen, and the stored
		// token becomes empty.
		m = start(MainActivity.class, login("13800000001", "123456"));
		((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(3);
		click(m, R.id.out);
		assertOpens(LoginActivity.class, nextStarted());
		assertEquals("", Constants.getTOKEN_DOC());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pulls the XListView with DOWN at y 0, MOVE at y 900 and then UP. The 900 px move becomes a
	 * 500 px header, past the threshold, so the release calls onRefresh. The wait then holds until
	 * the private refreshing flag is false again and the given view shows the expected text.
	 */
	static void refresh(final ListView lv, Activity a, final int id, final String text) throws Exception {
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 900, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 900, 0));
		final TextView t = (TextView) a.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(Boolean) ReflectionHelpers.getField(lv, "refreshing") && text.equals(t.getText().toString());
			}
		});
	}

	// home tab: doctor card, badges, two next schedules, conversations (cached), card -> details, row -> chat
	@Test
	public void homeTab() throws Exception {
		Intent main = login("13800000001", "123456");
		MainActivity m = start(MainActivity.class, main);
		ListView lv = (ListView) m.findViewById(R.id.data_lv);
		// The wait keys on the right card's name; the other header fields are read once it holds.
		refresh(lv, m, R.id.home_list_hend_right_name_tv, "刘芳");
		assertEquals("王建国", text(m, R.id.home_name_tv));
		assertEquals("张伟", text(m, R.id.home_list_hend_left_name_tv));
		// Badge count and the visibility of the meeting badge come from the same refreshed data.
		assertEquals("2", text(m, R.id.add_num));
		assertEquals(View.VISIBLE, m.findViewById(R.id.meeting_num).getVisibility());
		// The left card opens schedule details, carrying the DocSchedule as the extra bean.
		click(m, R.id.left_layout);
		Intent details = nextStarted();
		assertEquals("复查血压，调整用药", ((DocSchedule) details.getSerializableExtra("bean")).getSchContent());
		start(ScheduleDetailsActivity.class, details);
		// The adapter is wrapped because of the header and footer views; the wrapped adapter
		// counts only conversation rows.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
		assertEquals(2, rows.getWrappedAdapter().getCount());
		// Clicking a row view built by the wrapped adapter opens the chat.
		rows.getWrappedAdapter().getView(0, null, lv).performClick();
		Intent chat = nextStarted();
		assertOpens(RecordChatActivity.class, chat);
		start(RecordChatActivity.class, chat);
		// Repoints the base URL away from the stub server, so the two rows on the restarted screen
		// must come from what was stored earlier.
		Constants.SEARVICE = "http://127.0.0.1:1/";
		m = start(MainActivity.class, main);
		assertEquals(2, ((HeaderViewListAdapter) ((ListView) m.findViewById(R.id.data_lv)).getAdapter()).getWrappedAdapter().getCount());
	}

	/**
	 * True once the icon's drawable no longer comes from the default head resource.
	 */
	static boolean photo(View icon) {
		return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId() != R.drawable.default_head_pat_man;
	}

	// one schedule, then two after a pull to refresh; the patient's loaded photo stays after a refresh
	@Test
	public void homeScheduleCardsAndPhoto() throws Exception {
		login("13800000002", "123456");
		MainActivity m = start(MainActivity.class, pickWork(0));
		ListView lv = (ListView) m.findViewById(R.id.data_lv);
		refresh(lv, m, R.id.home_list_hend_left_name_tv, "孙洁");
		// With one schedule only the left card is used; the right card is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, m.findViewById(R.id.right_layout).getVisibility());
		// Edits the patient through NetClient with the app's current token, setting a face URL
		// under the service base's files path.
		Map<String, String> f = new HashMap<String, String>();
		f.put("token", Constants.getTOKEN_DOC());
		f.put("service", "appeditpatientbasic");
		f.put("patId", "207");
		f.put("faceUrl", Constants.SEARVICE + "files/qr_102.png");
		NetClient.post(f);
		// The wait covers the photo arriving some time after the refresh.
		refresh(lv, m, R.id.home_list_hend_left_name_tv, "孙洁");
		final View icon = m.findViewById(R.id.home_list_hend_left_icon_iv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photo(icon);
			}
		});
		// A further refresh must keep the photo rather than go back to the default head.
		refresh(lv, m, R.id.home_list_hend_left_name_tv, "孙洁");
		assertTrue(photo(icon));
		// Reuses the map, with the token and patient id still set, to add a schedule; the next
		// refresh waits for its content on the right card.
		f.put("service", "appadddocschedule");
		f.put("schContent", "复查");
		f.put("scheduleTime", "2099-01-01 09:00:00");
		NetClient.post(f);
		refresh(lv, m, R.id.home_list_hend_right_msg_tv, "复查");
		assertEquals(View.VISIBLE, m.findViewById(R.id.right_layout).getVisibility());
	}
}
