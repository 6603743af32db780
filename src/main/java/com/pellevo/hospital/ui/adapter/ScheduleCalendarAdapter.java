/*
 * Renders the month-grid cells as plain TextViews. The owner fills the list with weekday headers,
 * blanks and day numbers, then sets markedItems and selectedItem as cell positions before
 * notifying. Selection takes priority over the marked shading.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import java.util.HashSet;
import java.util.Set;

/**月历格子：有日程的日期浅底，选中的日期蓝底
 *
 */
public class ScheduleCalendarAdapter extends AdapterBase<String> {
	private Context context;
	/**
	 * Holds cell positions, not day numbers. The owner clears and refills this set on every month
	 * change.
	 */
	public Set<Integer> markedItems = new HashSet<Integer>();
	/**
	 * -1 matches no cell, so nothing is drawn as selected.
	 */
	public int selectedItem = -1;

	public ScheduleCalendarAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_cell, parent, false);
		}
		// The cast depends on the root of item_grid_cell being a TextView.
		TextView cellTv = (TextView) convertView;
		cellTv.setText(mList.get(position));
		if (position == selectedItem) {
			cellTv.setBackgroundResource(R.color.blue);
			cellTv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			// Both colours are reset on every bind, because a recycled cell may still carry the
			// selected or marked look.
			cellTv.setBackgroundResource(markedItems.contains(position) ? R.color.light_gray : R.color.white);
			// Positions 0 to 6 are the weekday header row, so they get gray text.
			cellTv.setTextColor(context.getResources().getColor(position < 7 ? R.color.gray : R.color.dark_black));
		}
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
