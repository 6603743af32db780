/*
 * Renders a clinic timetable as a flat grid of CZModel cells, four per row. Any cell whose name is
 * "坐诊" is drawn blue with white text. In edit mode, tapping a time-slot cell toggles its name
 * between empty and "坐诊" and reports the change through ChangeInterface.
 */
package com.pellevo.hospital.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.bean.CZModel;
import com.pellevo.hospital.ui.utile.dialog.ChangeInterface;

/**门诊时间表格：4 列（星期、上午、下午、晚上），可编辑时点击时段在 "" 和 "坐诊" 间切换
 *
 */
public class MZGridAdapter extends AdapterBase<CZModel> {
	private static final String ZZ = "坐诊";
	private Activity activity;
	private ChangeInterface changeInterface;
	private boolean isEdit;

	public MZGridAdapter(Activity activity, ChangeInterface changeInterface, boolean isEdit) {
		this.activity = activity;
		this.changeInterface = changeInterface;
		this.isEdit = isEdit;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_cell, parent, false);
		}
		TextView cellTv = (TextView) convertView;
		final CZModel model = mList.get(position);
		// Positions 0 to 3 form the header row, and each multiple of 4 is a row's first column, so
		// only the other cells are time slots. For example, position 5 is a slot, but 8 is not.
		boolean isTime = position > 3 && position % 4 != 0;
		cellTv.setText(model.getName());
		cellTv.setBackgroundResource(ZZ.equals(model.getName()) ? R.color.blue
				: isTime ? R.color.white : R.color.app_background_f1);
		cellTv.setTextColor(activity.getResources().getColor(ZZ.equals(model.getName()) ? R.color.white : R.color.dark_black));
		if (isTime && isEdit) {
			cellTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					model.setName(TextUtils.isEmpty(model.getName()) ? ZZ : "");
					notifyDataSetChanged();
					changeInterface.onChange(true);
				}
			});
		} else {
			// Non-slot cells, and all cells of a read-only grid, clear their listener and
			// clickable flag, because a recycled view may still carry a slot's listener.
			cellTv.setOnClickListener(null);
			cellTv.setClickable(false);
		}
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
