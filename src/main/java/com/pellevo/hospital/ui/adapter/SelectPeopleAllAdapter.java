/*
 * Patient list with a checkbox on each row for picking several patients. The checked state is kept
 * in each DocPatientVo's select flag, not in the views, so a recycled row is redrawn from the
 * data. setSelectAll writes one flag value into every item and redraws. getExView reads the flag
 * back into the checkbox and fills in the sex icon, age, star, name and avatar.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;

/**选择患者列表适配器
 *
 */
public class SelectPeopleAllAdapter extends AdapterBase<DocPatientVo> {
	private Context context;

	public SelectPeopleAllAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Changes the item objects themselves, so anyone holding the same objects sees the new flags.
	 * On an empty list it only triggers a redraw.
	 */
	public void setSelectAll(boolean is_select_all) {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelect(is_select_all);
		}
		notifyDataSetChanged();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_people_all_item, parent,
					false);
			viewHolder.nameTv = (TextView) convertView .findViewById(R.id.patient_item_name_tv);
			viewHolder.ageTv	= (TextView) convertView .findViewById(R.id.patient_item_age_tv);
			viewHolder.iconIv =(ImageView) convertView.findViewById(R.id.patient_item_head_iv);
			viewHolder.sexIv = (ImageView) convertView.findViewById(R.id.patient_item_sex_iv);
			viewHolder.starIv = (ImageView) convertView.findViewById(R.id.patient_item_star_iv);
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.patient_item_check_lv);
			viewHolder.lineOne = convertView.findViewById(R.id.all_lien_one);
			viewHolder.lineTwo = convertView.findViewById(R.id.all_lien_two);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DocPatientVo docPatientVo = mList.get(position);

		// TextUtils.isEmpty treats null and "" alike. Either one hides the sex icon with
		// INVISIBLE, which keeps its space. "女" gets the female image and background, and any
		// other value the male ones.
		if (TextUtils.isEmpty(docPatientVo.getYhxb())) {
			viewHolder.sexIv.setVisibility(View.INVISIBLE);
		} else if (docPatientVo.getYhxb().equals("女")) {
			viewHolder.sexIv.setImageResource(R.drawable.sex_woman);
			viewHolder.sexIv.setVisibility(View.VISIBLE);
			viewHolder.sexIv.setBackgroundResource(R.drawable.patient_female_age_bg);
		} else {
			viewHolder.sexIv.setImageResource(R.drawable.sex_man);
			viewHolder.sexIv.setVisibility(View.VISIBLE);
			viewHolder.sexIv.setBackgroundResource(R.drawable.patient_male_age_bg);
		}
		String age = "";
		if (mList.get(position).getPatAge() != null) {
			// The age is joined with "" so it is passed to the format string as a String.
			age = context.getString(R.string.patient_name, mList.get(position).getPatAge() + "");
		}

		if (docPatientVo.isStar()) {
			viewHolder.starIv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.starIv.setVisibility(View.INVISIBLE);
		}
		viewHolder.nameTv.setText(mList.get(position).getHzxm());
		viewHolder.ageTv.setText(age);
		BitmapMgr.loadBitmap(viewHolder.iconIv,docPatientVo.getFaceUrl(), docPatientVo.getDefoutHead());
		// The checkbox only mirrors the item's flag; this class sets no change listener, so
		// toggling the box does not write back to the item here.
		viewHolder.checkbox.setChecked(docPatientVo.isSelect());

		// Only the last row shows lineTwo in place of lineOne. Both branches set both lines
		// because rows are recycled.
		if (mList.size()-1 == position) {
			viewHolder.lineTwo.setVisibility(View.VISIBLE);
			viewHolder.lineOne.setVisibility(View.GONE);
		} else {
			viewHolder.lineTwo.setVisibility(View.GONE);
			viewHolder.lineOne.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	public class ViewHolder {
		public TextView nameTv;
		public TextView ageTv;
		public ImageView iconIv,sexIv,starIv;
		public CheckBox checkbox;
		public View lineOne;
		public View lineTwo;
	}
	@Override
	protected void onReachBottom() {

	}

}
