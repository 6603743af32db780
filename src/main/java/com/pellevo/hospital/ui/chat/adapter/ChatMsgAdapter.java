/*
 * Keeps the chat's message list and binds each row. Older pages are added at the front. New
 * outgoing messages are added at the end with state 1. Later state changes and uploaded URLs
 * locate their message through localUrl. A row shows a time label only when more than five minutes
 * have passed since the previous message. Voice bubbles play through one MediaPlayer owned by the
 * adapter.
 */
package com.pellevo.hospital.ui.chat.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.ui.utile.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天消息：医生（msgFrom "D"）的在右，患者的在左；T 文字，P 图片，A 语音（点击播放）。
 * 发出的消息以 localUrl 标识（图片、语音为本地路径，文字为生成的键），sendState 0 成功，1 发送中，2 失败。
 */
public class ChatMsgAdapter extends BaseAdapter {
	private Context context;
	/**
	 * setData stores the caller's list object itself, so later edits to that list show up here
	 * after a notify.
	 */
	private List<UserMessageVo> list = new ArrayList<UserMessageVo>();
	private MediaPlayer player;

	/** handler：会话的消息处理，行内暂不使用 */
	public ChatMsgAdapter(Context context, Handler handler) {
		this.context = context;
	}

	public void setData(List<UserMessageVo> list) {
		this.list = list == null ? new ArrayList<UserMessageVo>() : list;
		notifyDataSetChanged();
	}

	/** 更早的一页加在前面 */
	public void addDataAll(List<UserMessageVo> list) {
		this.list.addAll(0, list);
		notifyDataSetChanged();
	}

	/** 新发出的消息（发送中），加在最后 */
	public UserMessageVo getSendMsg(String type, String content, int time) {
		UserMessageVo bean = new UserMessageVo();
		bean.setMsgType(type);
		bean.setMsgFrom("D");
		bean.setMsgTime(new Date());
		bean.setVoiceTime(time);
		bean.setSendState(1);
		if ("T".equals(type)) {
			bean.setMsgContent(content);
			// Text has no file, so a timestamp string serves as its lookup key.
			bean.setLocalUrl(System.currentTimeMillis() + "");
		} else {
			// For images and voice, content is the local file path and becomes the key. msgContent
			// stays unset until getBean stores the uploaded URL.
			bean.setLocalUrl(content);
		}
		list.add(bean);
		notifyDataSetChanged();
		return bean;
	}

	/** 上传文件阶段的状态 */
	public void changeStairBean(String par, int state) {
		// Delegates, so both stages write the same sendState field with the same values.
		changeSecondBean(par, state);
	}

	/** 发给服务器阶段的状态 */
	public UserMessageVo changeSecondBean(String par, int state) {
		UserMessageVo bean = find(par);
		if (bean != null) {
			bean.setSendState(state);
			notifyDataSetChanged();
		}
		return bean;
	}

	/** 文件上传后记下网络地址 */
	public UserMessageVo getBean(String chartUrl, String localUrl) {
		UserMessageVo bean = find(localUrl);
		if (bean != null) {
			bean.setMsgContent(chartUrl);
		}
		return bean;
	}

	private UserMessageVo find(String localUrl) {
		// The search runs from the newest end, so the latest message with that key wins and
		// recently sent messages are found first.
		for (int i = list.size() - 1; i >= 0; i--) {
			// TextUtils.equals accepts null on either side, so entries without a localUrl simply
			// never match a non-null key.
			if (TextUtils.equals(localUrl, list.get(i).getLocalUrl())) {
				return list.get(i);
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
		}
		final UserMessageVo bean = list.get(position);
		boolean isDoc = "D".equals(bean.getMsgFrom());
		TextView timeTv = (TextView) convertView.findViewById(R.id.chat_time_tv);
		Date time = bean.getMsgTime();
		// The first row has no predecessor, so it shows its time whenever that time is non-null.
		Date last = position == 0 ? null : list.get(position - 1).getMsgTime();
		// Example: messages at 10:00, 10:04 and 10:10 show labels on the first and third rows
		// only. 4 minutes is not above 5, while 6 minutes is.
		if (time != null && (last == null || time.getTime() - last.getTime() > 5 * 60 * 1000)) {
			timeTv.setVisibility(View.VISIBLE);
			timeTv.setText(DateUtil.formatDate(time));
		} else {
			timeTv.setVisibility(View.GONE);
		}
		((LinearLayout) convertView.findViewById(R.id.chat_row_ll)).setGravity(
				(isDoc ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		TextView stateTv = (TextView) convertView.findViewById(R.id.chat_state_tv);
		// Status text appears only on the doctor's own messages when the state is not 0. State 2
		// reads as failed and any other nonzero state as sending.
		stateTv.setVisibility(isDoc && bean.getSendState() != 0 ? View.VISIBLE : View.GONE);
		stateTv.setText(bean.getSendState() == 2 ? "发送失败" : "发送中");
		View bubble = convertView.findViewById(R.id.chat_bubble_ll);
		bubble.setBackgroundResource(isDoc ? R.color.blue : R.color.white);
		TextView textTv = (TextView) convertView.findViewById(R.id.chat_text_tv);
		textTv.setTextColor(context.getResources().getColor(isDoc ? R.color.white : R.color.dark_black));
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.chat_image_iv);
		// The local file is preferred when present, which covers messages sent from this device.
		// Otherwise the server content is used.
		final String path = TextUtils.isEmpty(bean.getLocalUrl()) ? bean.getMsgContent() : bean.getLocalUrl();
		// The listener is cleared first because a recycled row may still hold a voice click
		// handler from another message.
		bubble.setOnClickListener(null);
		if ("P".equals(bean.getMsgType())) {
			textTv.setVisibility(View.GONE);
			imageIv.setVisibility(View.VISIBLE);
			BitmapMgr.loadSmallBitmap(imageIv, path.startsWith("/") ? "file://" + path : path,
					R.drawable.common_transparent);
		} else if ("A".equals(bean.getMsgType())) {
			textTv.setVisibility(View.VISIBLE);
			imageIv.setVisibility(View.GONE);
			textTv.setText("语音 " + bean.getVoiceTime() + "''");
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(path);
				}
			});
		} else {
			textTv.setVisibility(View.VISIBLE);
			imageIv.setVisibility(View.GONE);
			textTv.setText(bean.getMsgContent());
		}
		return convertView;
	}

	private void play(String path) {
		// Releasing the previous player stops any playback in progress, so only one clip plays at
		// a time.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// If setup fails, the player is released and dropped, so the next click starts from a
			// clean state.
			player.release();
			player = null;
		}
	}
}
