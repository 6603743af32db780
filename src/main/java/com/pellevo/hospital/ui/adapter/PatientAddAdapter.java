/*
 * Lists incoming patient requests, each row showing name, sex, age and reason. Agree and refuse
 * taps are reported through AdapterInterfaceWithType as the row position with type 1 or 2, and the
 * caller handles the request. Tapping elsewhere on the row opens PatientAddDetailsActiivty with
 * the patient under "bean".
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.activity.PatientAddDetailsActiivty;

import java.util.ArrayList;
import java.util.List;

/**新患者申请：同意（type 1）、拒绝（type 2），点击行看申请详情
 *
 */
public class PatientAddAdapter extends BaseAdapter {
	public List<DocPatientVo> list = new ArrayList<DocPatientVo>();
	private Context context;
	private AdapterInterfaceWithType listener;

	public PatientAddAdapter(Context context, AdapterInterfaceWithType listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<DocPatientVo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_patient_add, parent, false);
		}
		final DocPatientVo bean = list.get(position);
		BitmapMgr.loadSmallBitmap((ImageView) convertView.findViewById(R.id.patient_item_head_iv),
				bean.getFaceUrl(), bean.getDefoutHead());
		// Age and sex each get a leading space only when present. For example, a name with sex "女"
		// and an age becomes name + " 女" + " " + the formatted age, while missing parts add
		// nothing.
		String age = bean.getPatAge() == null ? "" : " " + context.getString(R.string.patient_name, bean.getPatAge());
		String sex = TextUtils.isEmpty(bean.getYhxb()) ? "" : " " + bean.getYhxb();
		((TextView) convertView.findViewById(R.id.patient_item_name_tv)).setText(bean.getHzxm() + sex + age);
		((TextView) convertView.findViewById(R.id.patient_item_reason_tv)).setText(bean.getReason());
		convertView.findViewById(R.id.patient_agree_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick(position, 1);
			}
		});
		convertView.findViewById(R.id.patient_refuse_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick(position, 2);
			}
		});
		// The whole row opens the details screen, but the agree and refuse views have their own
		// listeners, so taps on them are handled there first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PatientAddDetailsActiivty.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
