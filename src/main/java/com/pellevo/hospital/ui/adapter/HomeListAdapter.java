/*
 * Shows the conversation list, one row per UserMessageVo, with avatar, patient name, message time,
 * a preview of the latest message and an unread badge. setData replaces a null list with an empty
 * one, so getCount never sees null. Tapping a row looks the patient up by id in PatientListDao and
 * opens the chat through ActivityUtile.recordChat. When the patient is not stored locally, it
 * falls back to a minimal DocPatientVo.
 */
package com.pellevo.hospital.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**首页会话列表：每个患者的最后一条消息和未读数，点击进入聊天
 *
 */
public class HomeListAdapter extends BaseAdapter {
	public List<UserMessageVo> list = new ArrayList<UserMessageVo>();
	private BaseActivity activity;

	public HomeListAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public void setData(List<UserMessageVo> list) {
		this.list = list == null ? new ArrayList<UserMessageVo>() : list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_list, parent, false);
		}
		final UserMessageVo bean = list.get(position);
		BitmapMgr.loadSmallBitmap((ImageView) convertView.findViewById(R.id.home_item_head_iv),
				bean.getPatFaceUrl(), R.drawable.default_head_pat_man);
		((TextView) convertView.findViewById(R.id.home_item_name_tv)).setText(bean.getPatName());
		((TextView) convertView.findViewById(R.id.home_item_time_tv)).setText(
				bean.getMsgTime() == null ? "" : DateUtil.formatDate(bean.getMsgTime()));
		String content = bean.getMsgContent();
		// Messages of type "P" and "A" show the bracketed placeholder strings instead of their raw
		// content; every other type shows its content text.
		if ("P".equals(bean.getMsgType())) {
			content = "[图片]";
		} else if ("A".equals(bean.getMsgType())) {
			content = "[语音]";
		}
		((TextView) convertView.findViewById(R.id.home_item_content_tv)).setText(content);
		TextView unreadTv = (TextView) convertView.findViewById(R.id.home_item_unread_tv);
		// The count text is set even when it is zero, but the badge is only visible for counts
		// above 0.
		unreadTv.setVisibility(bean.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		unreadTv.setText(bean.getUnreadCount() + "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The numeric id is turned into a string by concatenation for the DAO lookup.
				DocPatientVo patient = PatientListDao.getPatient(bean.getPatId() + "");
				if (patient == null) {
					// The fallback carries only the id, plus the message's patient name as its
					// remark name, so the chat screen gets at least those two fields.
					patient = new DocPatientVo();
					patient.setPatId(bean.getPatId());
					patient.setRemarkName(bean.getPatName());
				}
				ActivityUtile.recordChat(patient, activity, 1);
			}
		});
		return convertView;
	}
}
