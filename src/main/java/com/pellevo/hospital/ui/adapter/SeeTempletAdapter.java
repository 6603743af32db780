/*
 * Shows the entries of a schedule template as rows, each with a number, a title and the interval
 * since the previous entry. The first row always reads "首次" in dark text and hides its prefix
 * label. Later rows build the interval from the range value plus a unit picked by the range type,
 * and show it in blue. Row data comes from the inherited mList by position.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.DocScheduleModleContent;

/**查看模板适配器
 *
 */
public class SeeTempletAdapter extends AdapterBase<DocScheduleModleContent> {
	private Context context;
	public SeeTempletAdapter(Context context) {
		this.context=context;
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.see_templet_listview_item,parent,false);
			viewHolder.delete_lin=(LinearLayout) convertView.findViewById(R.id.delete_lin);
			viewHolder.tem_num_tv=(TextView) convertView.findViewById(R.id.tem_num_tv);
			viewHolder.tem_long_for_lasttime_text_tv=(TextView) convertView.findViewById(R.id.tem_long_for_lasttime_text_tv);
			viewHolder.tem_long_for_lasttime_tv=(TextView) convertView.findViewById(R.id.tem_long_for_lasttime_tv);
			viewHolder.tem_title_tv=(TextView) convertView.findViewById(R.id.tem_title_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The delete area is hidden on every row, so these rows offer no delete action.
		viewHolder.delete_lin.setVisibility(View.GONE);

		DocScheduleModleContent docScheduleModleContent = mList.get(position);

		viewHolder.tem_title_tv.setText(docScheduleModleContent.getModleContent());
		// Joining with "" turns the number into text; passing a bare int to setText would be read
		// as a resource id.
		viewHolder.tem_num_tv.setText(""+docScheduleModleContent.getContentNo());

		// Only the position decides the "首次" row, not the entry's data.
		if (position==0) {
			// INVISIBLE keeps the label's space, so the interval text stays aligned with the other
			// rows.
			viewHolder.tem_long_for_lasttime_text_tv.setVisibility(View.INVISIBLE);
			viewHolder.tem_long_for_lasttime_tv.setText("首次");
			viewHolder.tem_long_for_lasttime_tv.setTextColor(context.getResources().getColor(R.color.dark_black));
		}else {

			viewHolder.tem_long_for_lasttime_text_tv.setVisibility(View.VISIBLE);
			String  time = "";
			time = time+docScheduleModleContent.getModleRange();
			// Type "M" adds 月, "W" adds 周, and any other type adds 天. For example, a range of 2
			// with type "W" shows "2周".
			if (docScheduleModleContent.getModleRangeType().equals("M")) {
				time=time+"月";
			}else if (docScheduleModleContent.getModleRangeType().equals("W")) {
				time=time+"周";
			}else {
				time=time+"天";
			}
			viewHolder.tem_long_for_lasttime_tv.setText(time);
			viewHolder.tem_long_for_lasttime_tv.setTextColor(context.getResources().getColor(R.color.blue));
		}


		return convertView;
	}

	class ViewHolder{
		LinearLayout delete_lin;
		TextView tem_num_tv,tem_long_for_lasttime_text_tv,tem_long_for_lasttime_tv,tem_title_tv;
	}
	@Override
	protected void onReachBottom() {

	}
}
