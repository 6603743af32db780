/*
 * Lists one patient's schedules from the local table as two-line strings of time and content. The
 * beans are kept in list in the same order as the adapter's strings, so a clicked position maps to
 * its schedule. The add button opens AddScheduleActivity with the patient bean. onResume rebuilds
 * both lists so new entries appear on return.
 */
package com.pellevo.hospital.ui.pager.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.ui.activity.AddScheduleActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者的日程（本地日程表），可添加日程
 */
public class MessagePagerSchedule extends BasePager implements AdapterView.OnItemClickListener {
	private DocPatientVo bean;
	private ArrayAdapter<String> adapter;
	private List<DocSchedule> list = new ArrayList<DocSchedule>();
	private View emptyView;

	public MessagePagerSchedule(BaseActivity activity, DocPatientVo bean) {
		super(activity);
		this.bean = bean;
	}

	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.message_pager_schedule, null);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		ListView lv = (ListView) view.findViewById(R.id.schedule_pager_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		emptyView = view.findViewById(R.id.schedule_pager_empty_tv);
		view.findViewById(R.id.schedule_pager_add_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				ActivityUtile.startActivityCommon(AddScheduleActivity.class, bundle);
			}
		});
		// The first fill reuses onResume. The adapter is already set here, so the guard passes.
		onResume();
		return view;
	}

	@Override
	public void onResume() {
		// onResume can run before the view exists, while adapter and emptyView are still null.
		if (adapter == null)
			return;
		list.clear();
		// Both lists are cleared together so their positions stay aligned.
		adapter.clear();
		String patId = bean.getPatId() + "";
		for (DocSchedule schedule : ScheduleDao.getList()) {
			// Both ids are turned into strings before comparing, so the match does not depend on
			// their declared types.
			if (patId.equals(schedule.getPatId() + "")) {
				list.add(schedule);
				// A schedule without a time shows an empty first line above its content.
				String time = schedule.getScheduleTime() == null ? "" : DateUtil.formatDate(schedule.getScheduleTime());
				adapter.add(time + "\n" + schedule.getSchContent());
			}
		}
		emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes list directly, because each bean was added in the same step as its
		// adapter string.
		ActivityUtile.scheduleDetails(list.get(position), activity);
	}
}
