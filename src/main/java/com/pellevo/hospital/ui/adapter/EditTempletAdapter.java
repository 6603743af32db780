/*
 * Edits an ordered list of follow-up template entries held in mList. Each row shows its number,
 * its content and the interval since the previous entry, and any row can be deleted. Tapping the
 * content starts the edit screen for a result, sending the current text under "data" and using the
 * row position as the request code, so the activity can write the result back to that row. Tapping
 * the interval opens a picker that updates the bean in place. Deleting a row renumbers the rest.
 */
package com.pellevo.hospital.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.DocScheduleModleContent;
import com.pellevo.hospital.ui.activity.EditTempletActivity;

/**编辑模板：点内容打开编辑页（请求码为行号，返回 "data"），点间隔选择间隔，可删除行
 *
 */
public class EditTempletAdapter extends AdapterBase<DocScheduleModleContent> {
	/**
	 * The three arrays are parallel: picker choice i stores range RANGES[i] with unit
	 * RANGE_TYPES[i]. For example, choosing "2月" at index 4 stores 2 and "M".
	 */
	private static final String[] RANGE_NAMES = { "1周", "2周", "3周", "1月", "2月", "3月", "6月" };
	private static final int[] RANGES = { 1, 2, 3, 1, 2, 3, 6 };
	private static final String[] RANGE_TYPES = { "W", "W", "W", "M", "M", "M", "M" };
	private Activity activity;

	public EditTempletAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.see_templet_listview_item, parent, false);
		}
		final DocScheduleModleContent bean = mList.get(position);
		TextView titleTv = (TextView) convertView.findViewById(R.id.tem_title_tv);
		titleTv.setText(bean.getModleContent());
		titleTv.setHint("点击填写随访内容");
		((TextView) convertView.findViewById(R.id.tem_num_tv)).setText("" + bean.getContentNo());
		TextView rangeTv = (TextView) convertView.findViewById(R.id.tem_long_for_lasttime_tv);
		// The first entry has no predecessor, so it shows "首次". Its label text is made INVISIBLE,
		// which keeps its space in the layout, and any listener left from a recycled row is
		// cleared.
		if (position == 0) {
			convertView.findViewById(R.id.tem_long_for_lasttime_text_tv).setVisibility(View.INVISIBLE);
			rangeTv.setText("首次");
			rangeTv.setOnClickListener(null);
		} else {
			convertView.findViewById(R.id.tem_long_for_lasttime_text_tv).setVisibility(View.VISIBLE);
			// Any range type other than "M", including null, is shown in weeks.
			rangeTv.setText(bean.getModleRange() + ("M".equals(bean.getModleRangeType()) ? "月" : "周"));
			rangeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(activity).setItems(RANGE_NAMES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							bean.setModleRange(RANGES[which]);
							bean.setModleRangeType(RANGE_TYPES[which]);
							notifyDataSetChanged();
						}
					}).show();
				}
			});
		}
		titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, EditTempletActivity.class);
				intent.putExtra("data", bean.getModleContent());
				// The position doubles as the request code, so the activity's result handler can
				// tell which row was edited.
				activity.startActivityForResult(intent, position);
			}
		});
		View deleteLin = convertView.findViewById(R.id.delete_lin);
		deleteLin.setVisibility(View.VISIBLE);
		deleteLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a removal, contentNo is rewritten as 1 to n. For example, deleting entry 2
				// of 4 leaves 1, 2, 3, so the numbers match row order again.
				mList.remove(position);
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setContentNo(i + 1);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
