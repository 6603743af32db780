/*
 * Lists patients for selection, drawing each row through PagerPatientAdapter.getPatientView.
 * Tapping a row returns that patient to the hosting activity as result code 1 with the extra
 * "DocPatientVo", and closes the activity.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**选择患者（全部）：点击把患者作为结果（1，"DocPatientVo"）返回
 *
 */
public class ActivityPatientAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<DocPatientVo> list = new ArrayList<DocPatientVo>();

	public ActivityPatientAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	/** newCount：待处理的新患者数，选择列表不显示 */
	public void setData(List<DocPatientVo> list, int newCount) {
		// The given list is used as it is, and newCount is ignored here.
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final DocPatientVo bean = list.get(position);
		convertView = PagerPatientAdapter.getPatientView(activity, convertView, parent, bean);
		// The listener is set on every bind, so a recycled row always returns its current patient.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("DocPatientVo", bean);
				activity.setResult(1, intent);
				activity.finish();
			}
		});
		return convertView;
	}
}
