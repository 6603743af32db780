package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.manage.AddDocScheduleDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.source.schedule.AddDocScheduleData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加日程：患者（选择页或 extra "bean"）、日期时间、内容 -> 服务器与本地日程表
 */
public class AddScheduleActivity extends ActionBarCommonrTitle {
	private static final int CHOOSE_PATIENT = 1;
	private DocPatientVo patient;
	private TextView patientTv, dateTv, timeTv;
	private EditText contentEt;
	private AddDocScheduleDataManager manager;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_schedule);
		setActionTtitle("添加日程");
		showBack();
		showRightvBtn(R.string.sb_save);
		patientTv = (TextView) findViewById(R.id.add_schedule_patient_tv);
		dateTv = (TextView) findViewById(R.id.add_schedule_date_tv);
		timeTv = (TextView) findViewById(R.id.add_schedule_time_tv);
		contentEt = (EditText) findViewById(R.id.add_schedule_content_et);
		patientTv.setOnClickListener(this);
		dateTv.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		manager = new AddDocScheduleDataManager(this);
		dialog = DialogUtils.createWaitingDialog(this);
		setPatient((DocPatientVo) getIntent().getSerializableExtra("bean"));
	}

	private void setPatient(DocPatientVo bean) {
		if (bean != null) {
			patient = bean;
			patientTv.setText(TextUtils.isEmpty(bean.getRemarkName()) ? bean.getHzxm() : bean.getRemarkName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_PATIENT && resultCode == 1 && data != null)
			setPatient((DocPatientVo) data.getSerializableExtra("DocPatientVo"));
	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		case R.id.add_schedule_patient_tv:
			startActivityForResult(new Intent(this, ChoosePatientActivity.class), CHOOSE_PATIENT);
			break;
		case R.id.add_schedule_date_tv:
			DateUtil.getTime(this, dateTv, 0, 0, 0);
			break;
		case R.id.add_schedule_time_tv:
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					timeTv.setText(String.format("%02d:%02d", hourOfDay, minute));
				}
			}, 9, 0, true).show();
			break;
		case R.id.bar_btn_tv:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		String content = contentEt.getText().toString().trim();
		if (patient == null) {
			ToastUtils.showToast("请选择患者");
		} else if (dateTv.getTag() == null || TextUtils.isEmpty(timeTv.getText())) {
			ToastUtils.showToast("请选择日程时间");
		} else if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast("请输入日程内容");
		} else {
			dialog.show();
			manager.setData(mainApplication.getLoginUser().getDid() + "", patient.getPatId() + "", content,
					dateTv.getTag() + " " + timeTv.getText() + ":00");
			manager.doRequest();
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialog.dismiss();
		switch (what) {
		case 100:
			List<DocSchedule> list = new ArrayList<DocSchedule>();
			list.add(((AddDocScheduleData) obj).obj);
			ScheduleDao.addDocSchedule(list, null, false);
			ToastUtils.showToast(R.string.common_success);
			finish();
			break;
		case 102:
			ToastUtils.showToast(((AddDocScheduleData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
	}
}
