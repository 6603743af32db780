/*
 * Shows a list of medical records, each row with a type label, date, text, an optional image and
 * the doctor's name, all read from the public list field. setData(List) replaces the whole list,
 * while setData(bean) inserts one record at the front; both call notifyDataSetChanged so that
 * getView rebinds the rows. getView turns each record's type code into a label through two
 * parallel arrays. Delete taps are passed out as the row position through AdapterInterface, and
 * the caller does the actual removal.
 */
package com.pellevo.hospital.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.UserMedicalInfoVo;
import com.pellevo.hospital.ui.utile.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**病历列表：类型、日期、内容、图片、医生；删除交给 AdapterInterface
 *
 */
public class CaseAdapter extends BaseAdapter {
	/**
	 * TYPES and TYPE_NAMES are parallel: the code at index i is shown as the string resource at
	 * index i, so both arrays must keep the same length and order.
	 */
	private static final String[] TYPES = { "MZ", "JY", "CF", "FY", "JC" };
	private static final int[] TYPE_NAMES = { R.string.show_user_doctor, R.string.show_user_test,
			R.string.show_user_recipe, R.string.show_user_treat, R.string.show_user_state };
	public List<UserMedicalInfoVo> list = new ArrayList<UserMedicalInfoVo>();
	private Activity activity;
	private AdapterInterface listener;

	public CaseAdapter(Activity activity, AdapterInterface listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void setData(List<UserMedicalInfoVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 新加的病历放在最前 */
	public void setData(UserMedicalInfoVo bean) {
		list.add(0, bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_case, parent, false);
		}
		UserMedicalInfoVo bean = list.get(position);
		// A type code that matches no entry leaves the label empty. equals is called on the array
		// entry, so a null code does not throw.
		String type = "";
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(bean.getmType())) {
				type = activity.getString(TYPE_NAMES[i]);
			}
		}
		((TextView) convertView.findViewById(R.id.case_type_tv)).setText(type);
		((TextView) convertView.findViewById(R.id.case_date_tv)).setText(
				bean.getmDate() == null ? "" : DateUtil.getTimeYMD(bean.getmDate()));
		((TextView) convertView.findViewById(R.id.case_info_tv)).setText(bean.getmInfo());
		((TextView) convertView.findViewById(R.id.case_doc_tv)).setText(bean.getDocName());
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.case_image_iv);
		// Rows are recycled, so the image view is hidden or shown on every bind. Otherwise a
		// reused row could keep the previous record's visibility.
		if (TextUtils.isEmpty(bean.getmImg())) {
			imageIv.setVisibility(View.GONE);
		} else {
			imageIv.setVisibility(View.VISIBLE);
			BitmapMgr.loadSmallBitmap(imageIv, bean.getmImg(), R.drawable.common_transparent);
		}
		// Only the captured position leaves the adapter, so the listener must remove the record
		// from list and refresh the adapter itself.
		convertView.findViewById(R.id.case_delete_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick(position);
			}
		});
		return convertView;
	}
}
