/*
 * Lists all schedules from the local table at once, then asks the server for the full list. On
 * success the data is written into ScheduleDao, the list is reloaded from the table, and what 1 is
 * sent to the owner's handler. onResume rereads the table so that changes made on other screens
 * appear.
 */
package com.pellevo.hospital.ui.pager.chedule;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.manage.DocScheduleListDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.schedule.DocScheduleListData;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.ScheduleAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 日程列表：先显示本地日程，再取服务器的全部日程存入本地，并通知日历页（handler what 1）刷新。
 */
public class ScheduleListingPager extends BasePager implements AdapterView.OnItemClickListener {
	private Handler handler;
	private ScheduleAdapter adapter;
	private DocScheduleListDataManager manager;

	public ScheduleListingPager(BaseActivity activity, Handler handler) {
		super(activity);
		this.handler = handler;
		// The loading indicator appears only when the table is empty, so cached rows show without
		// it.
		isLodingShow(ScheduleDao.getCountSchedule() == 0);
	}

	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pager_simple_list, null);
		ListView dataLv = (ListView) view.findViewById(R.id.data_lv);
		TextView emptyTv = (TextView) view.findViewById(R.id.empty_tv);
		emptyTv.setText("暂无日程");
		dataLv.setEmptyView(emptyTv);
		adapter = new ScheduleAdapter(activity);
		dataLv.setAdapter(adapter);
		dataLv.setOnItemClickListener(this);
		// Local data is shown before the request, so the list is usable while the network call
		// runs.
		adapter.setList(ScheduleDao.getList());
		manager = new DocScheduleListDataManager(this);
		LoingUserBean user = mainApplication.getLoginUser();
		manager.setData(user.getDid() + "", user.getDocId() + "");
		setReload();
		return view;
	}

	@Override
	public void setReload() {
		// Called from onCreateView after manager is created, so later reloads reuse the same
		// query.
		manager.doRequest();
	}

	@Override
	public void onResume() {
		if (adapter != null) {
			adapter.setList(ScheduleDao.getList());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityUtile.scheduleDetails(adapter.mList.get(position), activity);
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			// The response is stored and then read back, so the list shows the table's content and
			// order rather than the raw response.
			ScheduleDao.addDocSchedule(((DocScheduleListData) obj).list, null, true);
			adapter.setList(ScheduleDao.getList());
			// Sent only after the table is written, so a receiver that rereads ScheduleDao gets
			// the new data.
			handler.sendEmptyMessage(1);
			isLodingShow(false);
			break;
		case 102:
			ToastUtils.showToast(((DocScheduleListData) obj).msg);
			// failuer runs for both the server-message and network-error cases. The local rows
			// stay in the list.
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}
