/*
 * Left-hand list of village names for an area picker. The row at currentPos gets the lighter
 * background, a visible marker icon and side bar, and blue text. Every other row gets the plain
 * background, hidden markers and dark text. The selection is set from outside through
 * setCurrentPos, which does not redraw by itself.
 */
package com.pellevo.hospital.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.Village;

/**区域列表左边适配器
 *
 */
public class SelectAreaLeftAdapter extends AdapterBase<Village> {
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
	public SelectAreaLeftAdapter(Context context) {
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
					R.layout.select_area_left_item, null);
			viewHolder.area_change = (ImageView) convertView
					.findViewById(R.id.area_change);
			viewHolder.village_name = (TextView) convertView
					.findViewById(R.id.area_name);
			viewHolder.left_view = convertView
					.findViewById(R.id.left_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String villageName = mList.get(position).getVillageName();
		// A null or empty name clears the text view.
		if (villageName != null && !TextUtils.isEmpty(villageName)) {
			viewHolder.village_name
			.setText(villageName);
		} else {
			viewHolder.village_name.setText("");
		}
		// Looked up again on each bind, because the holder does not keep this container.
		RelativeLayout select_depart_left=(RelativeLayout)convertView.findViewById(R.id.select_depart_left);
		// While currentPos is null no background, marker or color is set, so recycled rows keep
		// their last styling.
		if (currentPos != null) {
			// The Integer is unboxed, so this compares values with the position.
			if(currentPos == position){
				select_depart_left.setBackgroundResource(R.color.app_background_f1);
				viewHolder.area_change.setVisibility(View.VISIBLE);
				viewHolder.left_view.setVisibility(View.VISIBLE);
				viewHolder.village_name.setTextColor(context.getResources().getColor(R.color.blue_tv));
			}else{
				select_depart_left.setBackgroundResource(R.color.app_background);
				// INVISIBLE keeps the markers' space, so the name does not move when the selection
				// changes.
				viewHolder.area_change.setVisibility(View.INVISIBLE);
				viewHolder.left_view.setVisibility(View.INVISIBLE);
				viewHolder.village_name.setTextColor(context.getResources().getColor(R.color.dark_black));
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView area_change;
		TextView village_name;
		View left_view;
	}

	@Override
	protected void onReachBottom() {

	}

}
