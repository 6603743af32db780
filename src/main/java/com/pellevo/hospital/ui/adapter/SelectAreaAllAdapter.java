/*
 * Lists area names from ChinaBean entries and marks one selected row. The row at currentPos shows
 * its icon with blue text, and every other row hides the icon and uses dark text. The selection is
 * set from outside through setCurrentPos, which does not redraw, so callers refresh the list
 * themselves.
 */
package com.pellevo.hospital.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.existing.geography.ChinaBean;

/**区域列表适配器
 *
 */
public class SelectAreaAllAdapter extends AdapterBase<ChinaBean> {
	private Context context;

	/** 选中的位子 */
	private Integer currentPos;

	/**
	 * 设置选中
	 */
	public void setCurrentPos(Integer currentPos) {
		this.currentPos = currentPos;
	}

	public Integer getCurrentPos(){
		return currentPos;
	}
	public SelectAreaAllAdapter(Context context) {
		super();
		this.context = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_area_all_item, null);
			viewHolder.area_logo = (ImageView) convertView
					.findViewById(R.id.area_change);
			viewHolder.area_name = (TextView) convertView
					.findViewById(R.id.area_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChinaBean chinaBean = mList.get(position);
		viewHolder.area_name.setText(chinaBean.getName());
		// While currentPos is null no row's icon or color is set, so recycled rows keep whatever
		// styling they last had.
		if (currentPos != null) {
			// Comparing the Integer with the int position unboxes it, so this compares values. A
			// currentPos of 3 marks only position 3.
			if(currentPos == position){
				viewHolder.area_logo.setVisibility(View.VISIBLE);
				viewHolder.area_name.setTextColor(context.getResources().getColor(R.color.blue_tv));
			}else{
				viewHolder.area_logo.setVisibility(View.INVISIBLE);
				viewHolder.area_name.setTextColor(context.getResources().getColor(R.color.dark_black));
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView area_logo;
		TextView area_name;
	}

	@Override
	protected void onReachBottom() {

	}

}
