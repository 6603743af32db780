/*
 * Builds a month grid from the local schedule table. The cells are 7 weekday headers, blanks up to
 * firstCell, then one cell per day, so day d sits at cell firstCell + d - 1. showMonth rereads the
 * table, rebuilds the cells and markings, and reselects a day. selectDay reuses the loaded list to
 * fill the day's schedule list below. The month arrows move month and reset the selection to day
 * 1.
 */
package com.pellevo.hospital.ui.pager.chedule;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.ScheduleAdapter;
import com.pellevo.hospital.ui.adapter.ScheduleCalendarAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ActivityUtile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日程月历：有日程的日期标出，点击日期在下方列出当天日程。数据来自本地日程表。
 */
public class ScheduleCalendarPager extends BasePager implements View.OnClickListener {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private ScheduleCalendarAdapter gridAdapter;
	private ScheduleAdapter dayAdapter;
	private TextView monthTv, dayTv;
	/** 显示的月份，日为 1 */
	private Calendar month = Calendar.getInstance();
	/** 1 号所在的格子 */
	private int firstCell;
	/**
	 * Day of month, starting at 1. It is clamped to the month's length when a month is shown.
	 */
	private int selectedDay;
	private List<DocSchedule> list;

	public ScheduleCalendarPager(BaseActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pager_schedule_calendar, null);
		monthTv = (TextView) view.findViewById(R.id.calendar_month_tv);
		dayTv = (TextView) view.findViewById(R.id.calendar_day_tv);
		view.findViewById(R.id.calendar_prev_tv).setOnClickListener(this);
		view.findViewById(R.id.calendar_next_tv).setOnClickListener(this);
		GridView calendarGv = (GridView) view.findViewById(R.id.calendar_gv);
		gridAdapter = new ScheduleCalendarAdapter(activity);
		calendarGv.setAdapter(gridAdapter);
		calendarGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// firstCell is at least 7, so clicks on the header row or the leading blanks are
				// ignored.
				if (position >= firstCell) {
					selectDay(position - firstCell + 1);
				}
			}
		});
		ListView dataLv = (ListView) view.findViewById(R.id.data_lv);
		dayAdapter = new ScheduleAdapter(activity);
		dataLv.setAdapter(dayAdapter);
		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ActivityUtile.scheduleDetails(dayAdapter.mList.get(position), activity);
			}
		});
		// Today's day is read before month is moved to the 1st, so the grid opens with today
		// selected.
		selectedDay = month.get(Calendar.DAY_OF_MONTH);
		month.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
		return view;
	}

	@Override
	public void lodingData() {
		if (gridAdapter != null) {
			showMonth();
		}
	}

	@Override
	public void onResume() {
		lodingData();
	}

	@Override
	public void onClick(View v) {
		// Calendar.add rolls over years: going back from January lands on December of the previous
		// year.
		month.add(Calendar.MONTH, v.getId() == R.id.calendar_prev_tv ? -1 : 1);
		selectedDay = 1;
		showMonth();
	}

	private void showMonth() {
		list = ScheduleDao.getList();
		List<String> cells = new ArrayList<String>(Arrays.asList(WEEK));
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, matching WEEK starting at Sunday. Example:
		// if the 1st is a Wednesday (4), firstCell is 10, cells 7 to 9 are blanks, and day 1 is at
		// cell 10.
		firstCell = 7 + month.get(Calendar.DAY_OF_WEEK) - 1;
		while (cells.size() < firstCell) {
			cells.add("");
		}
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			cells.add(d + "");
		}
		gridAdapter.markedItems.clear();
		for (DocSchedule bean : list) {
			int day = dayOfMonth(bean);
			if (day > 0) {
				// Example: day 15 with firstCell 10 marks cell 24. Several schedules on one day
				// mark the same cell only once, because markedItems is a set.
				gridAdapter.markedItems.add(firstCell + day - 1);
			}
		}
		monthTv.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		gridAdapter.setList(cells);
		// Clamping keeps a carried-over day inside the month. For example, a selected 31 becomes
		// 30 when the month has 30 days.
		selectDay(Math.min(selectedDay, days));
	}

	private void selectDay(int day) {
		selectedDay = day;
		gridAdapter.selectedItem = firstCell + day - 1;
		gridAdapter.notifyDataSetChanged();
		List<DocSchedule> dayList = new ArrayList<DocSchedule>();
		for (DocSchedule bean : list) {
			if (dayOfMonth(bean) == day) {
				dayList.add(bean);
			}
		}
		dayAdapter.setList(dayList);
		dayTv.setText((month.get(Calendar.MONTH) + 1) + "月" + day + "日  日程 " + dayList.size() + " 个");
	}

	/** 日程在显示月份中的日，不在本月为 0 */
	private int dayOfMonth(DocSchedule bean) {
		if (bean.getScheduleTime() == null) {
			return 0;
		}
		// A fresh Calendar in the default time zone is used, so the shown month itself is not
		// changed.
		Calendar c = Calendar.getInstance();
		c.setTime(bean.getScheduleTime());
		if (c.get(Calendar.YEAR) != month.get(Calendar.YEAR) || c.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
			return 0;
		}
		return c.get(Calendar.DAY_OF_MONTH);
	}
}
