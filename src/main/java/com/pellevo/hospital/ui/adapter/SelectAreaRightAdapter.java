/*
 * Lists area names for multi-selection. A row counts as selected when its position is in
 * selectedItems, which the owner edits directly. A selected row shows a blue name and a visible
 * area_change marker. Edits to selectedItems appear only after the owner notifies the adapter.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import java.util.ArrayList;
import java.util.List;

/**区域列表右边（楼栋）多选适配器
 *
 */
public class SelectAreaRightAdapter extends AdapterBase<String> {
	private Context context;
	/** 选中的位置，按点击顺序 */
	public List<Integer> selectedItems = new ArrayList<Integer>();

	public SelectAreaRightAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_area_all_item, parent, false);
		}
		// Autoboxing makes contains compare positions by value.
		boolean selected = selectedItems.contains(position);
		TextView nameTv = (TextView) convertView.findViewById(R.id.area_name);
		nameTv.setText(mList.get(position));
		nameTv.setTextColor(context.getResources().getColor(selected ? R.color.blue_tv : R.color.dark_black));
		// INVISIBLE rather than GONE keeps the marker's space, so a row's layout does not shift
		// when it toggles.
		convertView.findViewById(R.id.area_change).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
