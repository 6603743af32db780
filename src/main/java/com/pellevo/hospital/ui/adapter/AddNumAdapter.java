/*
 * Draws each add-number request row: the patient's head image, name with age, requested date and
 * half-day, reason and a colored status. Rows are recycled, and every bind sets all fields, so no
 * stale values carry over. onReachBottom does nothing, so reaching the end loads no further pages.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.HosAddres;

/**加号申请列表：患者、加号时间、理由、状态（Y 已同意，N 已拒绝，其余待处理）
 *
 */
public class AddNumAdapter extends AdapterBase<HosAddres> {
	private Context context;

	public AddNumAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_num, parent, false);
		}
		HosAddres bean = mList.get(position);
		// Only "女" selects the woman default head; any other value, null included, uses the man
		// default.
		BitmapMgr.loadSmallBitmap((ImageView) convertView.findViewById(R.id.add_num_head_iv), bean.getPatFaceUrl(),
				"女".equals(bean.getPatSex()) ? R.drawable.default_head_pat_woman : R.drawable.default_head_pat_man);
		// A missing name shows "未知", and a non-null age is appended after two spaces, as in "name
		// 30岁".
		String name = TextUtils.isEmpty(bean.getPatName()) ? "未知" : bean.getPatName();
		if (bean.getPatAge() != null) {
			name = name + "  " + bean.getPatAge() + "岁";
		}
		((TextView) convertView.findViewById(R.id.add_num_name_tv)).setText(name);
		String date = bean.getPlusTime();
		// A value of eight or more characters such as "12345678" becomes "1234-56-78"; a shorter
		// value is shown as it is.
		if (date != null && date.length() >= 8) {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
		}
		// "0" maps to 上午 and "1" to 下午; any other value, null included, maps to 晚上.
		String ampm = "0".equals(bean.getAmpm()) ? "上午" : "1".equals(bean.getAmpm()) ? "下午" : "晚上";
		((TextView) convertView.findViewById(R.id.add_num_time_tv)).setText(date + " " + ampm);
		((TextView) convertView.findViewById(R.id.add_num_reason_tv)).setText(bean.getRegReason());
		TextView statusTv = (TextView) convertView.findViewById(R.id.add_num_status_tv);
		// Y shows agreed in green, N shows refused in gray, and anything else shows pending in
		// orange.
		if ("Y".equals(bean.getpStatus())) {
			statusTv.setText("已同意");
			statusTv.setTextColor(context.getResources().getColor(R.color.green));
		} else if ("N".equals(bean.getpStatus())) {
			statusTv.setText("已拒绝");
			statusTv.setTextColor(context.getResources().getColor(R.color.gray));
		} else {
			statusTv.setText("待处理");
			statusTv.setTextColor(context.getResources().getColor(R.color.orange));
		}
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
