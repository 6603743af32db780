/*
 * Lists consultations on top of AdapterBase, which keeps the rows in mList and builds each one
 * through getExView. Rows are matched by consultId. changeBean replaces a matching row in place
 * and, only when type is 1, inserts an unmatched one at the front. deleteBean removes a matching
 * row through clearItme. When type is 5, rows whose receive status is "0" show a grab button that
 * reports its position through the AdapterInterface, so setAdapterInterface must be called before
 * those rows can be tapped.
 */
package com.pellevo.hospital.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.utile.DateUtil;

/**咨询列表；type 5（院外咨询）未被抢的行显示“抢”
 *
 */
public class ConsultAdapter extends AdapterBase<UserConsultForm> {
	private BaseActivity activity;
	private int type;
	private AdapterInterface adapterInterface;

	public ConsultAdapter(BaseActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void setAdapterInterface(AdapterInterface adapterInterface) {
		this.adapterInterface = adapterInterface;
	}

	/** 按 consultId 替换；没有时只有“我的咨询”（type 1）加在最前 */
	public void changeBean(UserConsultForm bean) {
		// When type is not 1, an unmatched bean is dropped, but notifyDataSetChanged still runs.
		int index = indexOf(bean);
		if (index >= 0) {
			mList.set(index, bean);
		} else if (type == 1) {
			mList.add(0, bean);
		}
		notifyDataSetChanged();
	}

	public void deleteBean(UserConsultForm bean) {
		int index = indexOf(bean);
		if (index >= 0) {
			clearItme(index);
		}
	}

	public void clearItme(int index) {
		mList.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * A linear scan that returns the first row with the same consultId, or -1 when there is none.
	 */
	private int indexOf(UserConsultForm bean) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getConsultId() == bean.getConsultId()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_consult, parent, false);
		}
		UserConsultForm bean = mList.get(position);
		BitmapMgr.loadSmallBitmap((ImageView) convertView.findViewById(R.id.consult_head_iv),
				bean.getPatFaceUrl(), R.drawable.default_head_pat_man);
		((TextView) convertView.findViewById(R.id.consult_name_tv)).setText(bean.getPatName());
		((TextView) convertView.findViewById(R.id.consult_content_tv)).setText(bean.getConsultContent());
		((TextView) convertView.findViewById(R.id.consult_time_tv)).setText(
				bean.getConsultTime() == null ? "" : DateUtil.formatDate(bean.getConsultTime()));
		// The else branch hides the button on every other bind, because a recycled row could
		// otherwise keep a visible button from an earlier row.
		View robTv = convertView.findViewById(R.id.consult_rob_tv);
		if (type == 5 && "0".equals(bean.getReceiveStatus())) {
			robTv.setVisibility(View.VISIBLE);
			robTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapterInterface.OnClick(position);
				}
			});
		} else {
			robTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Empty body: reaching the bottom of the list triggers nothing here.
	 */
	@Override
	protected void onReachBottom() {

	}
}
