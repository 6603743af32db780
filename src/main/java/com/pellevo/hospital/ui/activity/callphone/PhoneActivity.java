/*
 * Shows a patient's head image, remark name and phone number, all taken from the "bean" extra, and
 * dials that number when the call button is pressed.
 */
package com.pellevo.hospital.ui.activity.callphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 给患者打电话
 */
public class PhoneActivity extends ActionBarCommonrTitle {
	private DocPatientVo bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (DocPatientVo) getIntent().getSerializableExtra("bean");
		// Without a bean the screen closes before any layout is set, so the later code can rely on
		// bean being non-null.
		if (bean == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_phone);
		setActionTtitle("免费电话");
		showBack();
		BitmapMgr.loadSmallBitmap((ImageView) findViewById(R.id.phone_head_iv), bean.getFaceUrl(), bean.getDefoutHead());
		((TextView) findViewById(R.id.phone_name_tv)).setText(bean.getRemarkName());
		((TextView) findViewById(R.id.phone_number_tv)).setText(bean.getSjhm());
		findViewById(R.id.phone_call_btn).setOnClickListener(this);
	}

	@Override
	protected void OnItemClick(int id) {
		if (id == R.id.phone_call_btn) {
			// An empty getSjhm value shows an error toast instead of dialing.
			if (TextUtils.isEmpty(bean.getSjhm()))
				ToastUtils.showToast(R.string.patient_details_get_phone_error);
			else
				ActivityUtile.callPhone(bean.getSjhm());
		}
	}
}
