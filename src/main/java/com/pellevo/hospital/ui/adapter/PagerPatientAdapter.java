/*
 * Shows patients in letter sections and expects the list to arrive with each letter's patients
 * next to each other. The static getPatientView binds the shared row layout, which
 * ChoosePatientListAdapter also uses. getView binds that row, then shows the letter header on the
 * first patient of each run unless hideSpellView is set, and opens patient details on tap.
 * getIndex finds a letter's first row and adds the ListView header count that getView records.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;

import java.util.ArrayList;
import java.util.List;

/**患者列表适配器：按字母分段，点击打开患者详情
 *
 */
public class PagerPatientAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<DocPatientVo> list = new ArrayList<DocPatientVo>();
	private boolean hideSpellView;
	/** 列表头部行数，getIndex 返回的是列表位置 */
	private int headerCount;

	public PagerPatientAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public void setData(List<DocPatientVo> list) {
		this.list = list == null ? new ArrayList<DocPatientVo>() : list;
		notifyDataSetChanged();
	}

	public void setHideSpellView(boolean hideSpellView) {
		this.hideSpellView = hideSpellView;
		notifyDataSetChanged();
	}

	/** 该字母第一个患者在列表中的位置，没有返回 -1 */
	public int getIndex(String letter) {
		for (int i = 0; i < list.size(); i++) {
			// Only the first match counts. headerCount is 0 until getView has run. For example,
			// with one header and the first "B" patient at index 4, the result is 5.
			if (letter.equals(list.get(i).getPinYinName())) {
				return i + headerCount;
			}
		}
		return -1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header count is captured here because the adapter holds no other reference to its
		// ListView.
		if (parent instanceof ListView) {
			headerCount = ((ListView) parent).getHeaderViewsCount();
		}
		final DocPatientVo bean = list.get(position);
		convertView = getPatientView(activity, convertView, parent, bean);
		String letter = bean.getPinYinName();
		// A header appears when the letter differs from the previous row's. For example, letters
		// A, A, B show headers on rows 0 and 2. TextUtils.equals treats two null letters as equal.
		if (!hideSpellView && (position == 0 || !TextUtils.equals(letter, list.get(position - 1).getPinYinName()))) {
			TextView spellTv = (TextView) convertView.findViewById(R.id.patient_spell_type_tv);
			spellTv.setText(letter);
			spellTv.setVisibility(View.VISIBLE);
		}
		convertView.findViewById(R.id.patient_item_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtile.patientDetails(bean, activity);
			}
		});
		return convertView;
	}

	/** 患者行（item_pager_patient）：头像、名字、年龄性别、地址、星标；字母栏隐藏 */
	static View getPatientView(Context context, View convertView, ViewGroup parent, DocPatientVo bean) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pager_patient, parent, false);
		}
		// Hidden on every bind so a recycled row never keeps a stale header; getView turns it back
		// on for section starts.
		convertView.findViewById(R.id.patient_spell_type_tv).setVisibility(View.GONE);
		BitmapMgr.loadSmallBitmap((ImageView) convertView.findViewById(R.id.patient_item_head_iv),
				bean.getFaceUrl(), bean.getDefoutHead());
		// Falls back to getHzxm when the remark name is empty.
		String name = TextUtils.isEmpty(bean.getRemarkName()) ? bean.getHzxm() : bean.getRemarkName();
		((TextView) convertView.findViewById(R.id.patient_item_name_tv)).setText(name);
		TextView ageTv = (TextView) convertView.findViewById(R.id.patient_item_age_tv);
		ageTv.setText(bean.getPatAge() == null ? "" : context.getString(R.string.patient_name, bean.getPatAge()));
		// Any value other than "女", including null, gets the male background.
		ageTv.setBackgroundResource("女".equals(bean.getYhxb()) ? R.drawable.patient_female_age_bg
				: R.drawable.patient_male_age_bg);
		((TextView) convertView.findViewById(R.id.patient_item_location_tv)).setText(bean.getCityAreaName());
		convertView.findViewById(R.id.patient_star_iv).setVisibility(bean.isStar() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
