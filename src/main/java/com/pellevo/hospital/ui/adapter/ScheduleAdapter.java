/*
 * Shows schedule entries from AdapterBase's mList, each with a formatted time, the patient's name
 * and the content. Rows have no click handling.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.ui.utile.DateUtil;

/**日程列表：时间、患者、内容
 *
 */
public class ScheduleAdapter extends AdapterBase<DocSchedule> {
	private Context context;

	public ScheduleAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
		}
		// A null schedule time is shown as empty text instead of being passed to
		// DateUtil.formatDate.
		DocSchedule bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.schedule_time_tv)).setText(
				bean.getScheduleTime() == null ? "" : DateUtil.formatDate(bean.getScheduleTime()));
		((TextView) convertView.findViewById(R.id.schedule_name_tv)).setText(bean.getPatName());
		((TextView) convertView.findViewById(R.id.schedule_content_tv)).setText(bean.getSchContent());
		return convertView;
	}

	/**
	 * Empty body: reaching the end of the list loads nothing more.
	 */
	@Override
	protected void onReachBottom() {

	}
}
