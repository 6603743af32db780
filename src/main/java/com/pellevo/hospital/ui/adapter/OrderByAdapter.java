/*
 * A single-choice list of FilterModel options; each row shows a name, plus a check mark when that
 * option is checked. changeStatus checks the item whose value, as text, equals a stored string.
 * changeBean checks the item at a given position. getCus reads back the first checked value.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.bean.FilterModel;

/**依从性星级单选列表
 *
 */
public class OrderByAdapter extends AdapterBase<FilterModel> {
	private Context context;

	public OrderByAdapter(Context context) {
		this.context = context;
	}

	/** 勾选值等于 history 的一项 */
	public void changeStatus(String history) {
		for (int i = 0; i < mList.size(); i++) {
			// Values are compared as text, so history "3" checks the item with value 3. A null
			// history checks nothing.
			mList.get(i).setChecked(String.valueOf(mList.get(i).getValue()).equals(history));
		}
		notifyDataSetChanged();
	}

	/** 只勾选 position 这一项 */
	public void changeBean(int position) {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setChecked(i == position);
		}
		notifyDataSetChanged();
	}

	/** 勾选项的值，没有勾选为 0 */
	public int getCus() {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isChecked()) {
				return mList.get(i).getValue();
			}
		}
		// Returns 0 when nothing is checked, the same result as a checked option whose value is 0.
		return 0;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_area_all_item, parent, false);
		}
		FilterModel model = mList.get(position);
		((TextView) convertView.findViewById(R.id.area_name)).setText(model.getName());
		convertView.findViewById(R.id.area_change).setVisibility(model.isChecked() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
