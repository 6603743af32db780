package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.UpdateAddPatientListDataManager;
import com.pellevo.hospital.net.parameters.result.HosAddres;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.patient.AddPatientListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

/**
 * 拒绝加号：填写理由，成功后交给 AddNumActivity 刷新
 */
public class AddNumRefuseActivity extends ActionBarCommonrTitle {
	private HosAddres data;
	private EditText reasonEt;
	private UpdateAddPatientListDataManager manager;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = (HosAddres) getIntent().getSerializableExtra("HosAddres");
		if (data == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_add_num_refuse);
		setActionTtitle("拒绝加号");
		showBack();
		((TextView) findViewById(R.id.add_num_refuse_name_tv)).setText(data.getPatName());
		reasonEt = (EditText) findViewById(R.id.add_num_refuse_reason_et);
		findViewById(R.id.add_num_refuse_btn).setOnClickListener(this);
		manager = new UpdateAddPatientListDataManager(this);
		dialog = DialogUtils.createWaitingDialog(this);
	}

	@Override
	protected void OnItemClick(int id) {
		if (id == R.id.add_num_refuse_btn) {
			String reason = reasonEt.getText().toString().trim();
			if (TextUtils.isEmpty(reason)) {
				ToastUtils.showToast("请输入拒绝理由");
				return;
			}
			dialog.show();
			manager.setRoot(Integer.parseInt(data.getPlusId()), "N", reason);
			manager.doRequest();
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialog.dismiss();
		switch (what) {
		case 100:
			ToastUtils.showToast("处理成功");
			data.setpStatus("N");
			mainApplication.allAddNum = data;
			LoingUserBean user = mainApplication.getLoginUser();
			user.setOrderCount(user.getOrderCount() - 1);
			ActivityUtile.startActivityCommon(AddNumActivity.class);
			finish();
			break;
		case 102:
			ToastUtils.showToast(((AddPatientListData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
	}
}
