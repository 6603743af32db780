/*
 * Shows one patient's record, chat and schedule as three ViewPager pages, with three tabs that
 * follow the current page. Text to send can come from a "str" extra, from mainApplication.time on
 * resume, from template and article results, or from a picked image. Every one of these goes
 * through sendToChat, which switches to the chat page and posts a message to the chat pager's
 * handler. Buttons in the chat panel reach uiHandleMessage through this activity's handler, which
 * opens the matching chooser.
 */
package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocScheduleModle;
import com.pellevo.hospital.net.parameters.result.GhArticle;
import com.pellevo.hospital.ui.activity.base.GetImageBaseActivity;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.chat.Manager;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.pager.msg.MessagePagerCase;
import com.pellevo.hospital.ui.pager.msg.MessagePagerNewChat;
import com.pellevo.hospital.ui.pager.msg.MessagePagerSchedule;
import com.pellevo.hospital.ui.utile.ActivityUtile;

import java.util.ArrayList;

/**
 * 患者病历 / 聊天 / 日程。聊天面板：2 图片，4 常用时段，5 模板，6 文章，7 医嘱；
 * 医嘱文字（"str"）由 CustomMedicalOrderPager 再次启动本页带回
 */
public class RecordChatActivity extends GetImageBaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * These request codes share their values with panel codes 5 and 6 in uiHandleMessage.
	 */
	private static final int REQUEST_TEMPLET = 5, REQUEST_ESSAY = 6;
	private DocPatientVo bean;
	private ViewPager viewPager;
	private View[] tabs;
	private ArrayList<BasePager> pagers;
	private MessagePagerNewChat chatPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (DocPatientVo) getIntent().getSerializableExtra("bean");
		// Without a patient the screen closes, and the return keeps the null bean from being used
		// below.
		if (bean == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_record_chat);
		// An empty or null remark name shows the fallback title "患者".
		setActionTtitle(TextUtils.isEmpty(bean.getRemarkName()) ? "患者" : bean.getRemarkName());
		showBack();
		tabs = new View[] { findViewById(R.id.record_chat_case_tv), findViewById(R.id.record_chat_chat_tv),
				findViewById(R.id.record_chat_schedule_tv) };
		for (View tab : tabs)
			tab.setOnClickListener(this);
		// The chat pager gets this activity's handler, so its panel buttons end up in
		// uiHandleMessage.
		chatPager = new MessagePagerNewChat(this, bean, handler);
		pagers = new ArrayList<BasePager>();
		// The order of the pages matters: 0 is the record, 1 the chat and 2 the schedule. Tabs,
		// titles, onResume and sendToChat all use these indexes.
		pagers.add(new MessagePagerCase(this, bean.getPatId()));
		pagers.add(chatPager);
		pagers.add(new MessagePagerSchedule(this, bean));
		viewPager = (ViewPager) findViewById(R.id.record_chat_pager);
		viewPager.setAdapter(new ConsultViewPagerAdapter(pagers, new String[] { "病历", "聊天", "日程" }));
		viewPager.setOnPageChangeListener(this);
		// Defaults to 1, so the chat page opens when no "index" is given.
		int index = getIntent().getIntExtra("index", 1);
		viewPager.setCurrentItem(index);
		// Called directly so the tabs are highlighted for the first page without depending on the
		// listener.
		onPageSelected(index);
		// This must come after chatPager and viewPager exist, because a "str" extra sends text
		// through them.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String str = intent.getStringExtra("str");
		if (!TextUtils.isEmpty(str))
			sendText(str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The record page reloads and the schedule page resumes on every return to this screen.
		pagers.get(0).lodingData();
		pagers.get(2).onResume();
		if (!TextUtils.isEmpty(mainApplication.time)) {
			sendText(mainApplication.time);
			// mainApplication.time is a one-time hand-off: it is sent once, then cleared so the
			// next resume does not send it again.
			mainApplication.time = null;
		}
	}

	private void sendToChat(int what, String obj) {
		// Switches to the chat page first, so the user sees the item being sent.
		viewPager.setCurrentItem(1);
		chatPager.getView();
		// The text or image path travels as the message obj, and Manager's code tells the chat
		// pager what to do with it.
		chatPager.getHandler().obtainMessage(what, obj).sendToTarget();
	}

	private void sendText(String text) {
		sendToChat(Manager.SEND_TEXT, text);
	}

	@Override
	public void handleImageSDPath(String path, boolean isPhoto) {
		sendToChat(Manager.SEND_IMAGE, path);
	}

	/** 聊天面板的入口 */
	@Override
	protected void uiHandleMessage(Message msg) {
		Bundle bundle = new Bundle();
		switch (msg.what) {
		// Opens the image picker from the base class; a picked image comes back through
		// handleImageSDPath.
		case 2:
			show();
			break;
		case 4:
			bundle.putString("send", "send");
			// The chosen time is not returned here; it is read from mainApplication.time in
			// onResume.
			ActivityUtile.startActivityCommon(CZSJNewActivity.class, bundle);
			break;
		case 5:
			startActivityForResult(new Intent(this, TempletActivity.class).putExtra("type", "send"), REQUEST_TEMPLET);
			break;
		case 6:
			startActivityForResult(new Intent(this, ChooseEssayActivity.class).putExtra("type", "send"), REQUEST_ESSAY);
			break;
		case 7:
			// Sets the shared flag to false for this single-patient path, unlike the true value
			// set by MassMessageNewActivity.
			mainApplication.massmessage = false;
			bundle.putString("send", "send");
			ActivityUtile.startActivityCommon(ChooseAdviceActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or an empty result sends nothing.
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == REQUEST_TEMPLET) {
			DocScheduleModle modle = (DocScheduleModle) data.getSerializableExtra("bean");
			// A template is sent as its name text.
			if (modle != null)
				sendText(modle.getModleName());
		} else if (requestCode == REQUEST_ESSAY) {
			GhArticle article = (GhArticle) data.getSerializableExtra("bean");
			if (article != null)
				sendText("推荐文章：《" + article.getGhArticleTitle() + "》");
		}
	}

	@Override
	protected void OnItemClick(int id) {
		// The tab index equals the page index, so a tapped tab opens its own page.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i].getId() == id)
				viewPager.setCurrentItem(i);
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setSelected(i == position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 当前患者的新消息：重新加载聊天 */
	@Override
	public boolean onPush(BasePushResult result) {
		// Both ids are compared as strings, so their numeric types do not affect the match.
		// Returning true marks the push as handled by this screen.
		if (result.nofityId == 3 && (bean.getPatId() + "").equals(result.getPatId() + "")) {
			chatPager.setReload();
			return true;
		}
		return false;
	}
}
