package com.pellevo.hospital;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.*;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.adapter.MainViewPagerAdapter;
import com.pellevo.hospital.ui.pager.msg.MessagePagerNewChat;
import com.pellevo.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends AppTestBase {
	private ActivityController<RecordChatActivity> cc;
	private RecordChatActivity chat;

	@Before
	public void fresh() throws Exception {
		server.stop();
		server = StubServer.start(0);
		pointAtServer();
	}

	private MainActivity main() throws Exception {
		return start(MainActivity.class, ConsultTest.login("13800000001"));
	}

	private ListView openChat() throws Exception {
		MainActivity main = main();
		ListView home = (ListView) ((MainViewPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).listPager.get(0).getView().findViewById(R.id.data_lv);
		waitFor(rows(home, 2));
		home.getAdapter().getView(home.getHeaderViewsCount(), null, home).performClick();
		cc = Robolectric.buildActivity(RecordChatActivity.class, nextStarted()).setup();
		chat = cc.get();
		ListView lv = (ListView) chat.findViewById(R.id.chat_data_lv);
		waitFor(rows(lv, 3));
		return lv;
	}

	static Callable<Boolean> rows(final ListView lv, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		};
	}

	static UserMessageVo last(ListView lv) {
		return (UserMessageVo) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
	}

	private static void sent(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rows(lv, n).call() && last(lv).getSendState() == 0;
			}
		});
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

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

	static void pickImage(Activity a) throws Exception {
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("p.png", null))));
	}

	// J17: from a home conversation into the chat: history, text, an image (uploaded first), a voice note
	@Test
	public void chatTextImageVoice() throws Exception {
		ListView lv = openChat();
		assertEquals("好的，谢谢医生！", last(lv).getMsgContent());
		type(chat, R.id.chat_send_msg_et, "按时服药");
		click(chat, R.id.chat_send_tv);
		sent(lv, 4);
		assertEquals("按时服药", last(lv).getMsgContent());
		click(chat, R.id.chat_pic_tviv);
		pickImage(chat);
		sent(lv, 5);
		assertTrue(last(lv).getMsgContent().startsWith(Constants.SEARVICE + "files/"));
		MessagePagerNewChat p = (MessagePagerNewChat) ((ConsultViewPagerAdapter) ((ViewPager) chat.findViewById(R.id.record_chat_pager)).getAdapter()).listPager.get(1);
		p.getHandler().obtainMessage(8, 3, 0, file("v.amr", "#!AMR\n123".getBytes()).getPath()).sendToTarget();
		sent(lv, 6);
		assertEquals("A", last(lv).getMsgType());
		assertTrue(last(lv).getMsgContent().endsWith(".amr"));
	}
}
