/*
 * Shows one schedule entry passed as the "bean" extra: the patient's photo, name, time and
 * content. The chat button opens RecordChatActivity on its chat page for that patient. The patient
 * is found in the local patient list when possible, or else is stood up from the schedule's
 * patient id alone.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;

/**
 * 日程详情：患者、时间、内容；可给患者发消息
 */
public class ScheduleDetailsActivity extends ActionBarCommonrTitle {
	private DocSchedule bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (DocSchedule) getIntent().getSerializableExtra("bean");
		// Without an entry the screen closes, and the return keeps the null bean from being used
		// below.
		if (bean == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_schedule_details);
		setActionTtitle("日程详情");
		showBack();
		BitmapMgr.loadSmallBitmap((ImageView) findViewById(R.id.schedule_details_head_iv), bean.getPatFaceUrl(),
				R.drawable.default_head_pat_man);
		((TextView) findViewById(R.id.schedule_details_name_tv)).setText(bean.getPatName());
		// A null time leaves the time view at its layout default.
		if (bean.getScheduleTime() != null)
			((TextView) findViewById(R.id.schedule_details_time_tv)).setText(DateUtil.formatDate(bean.getScheduleTime()));
		((TextView) findViewById(R.id.schedule_details_content_tv)).setText(bean.getSchContent());
		findViewById(R.id.schedule_details_chat_btn).setOnClickListener(this);
	}

	@Override
	protected void OnItemClick(int id) {
		if (id == R.id.schedule_details_chat_btn) {
			// The local lookup is keyed by the patient id as a string.
			DocPatientVo patient = PatientListDao.getPatient(bean.getPatId() + "");
			if (patient == null) {
				// The fallback carries only patId, so RecordChatActivity titles it "患者" because it
				// has no remark name.
				patient = new DocPatientVo();
				patient.setPatId(bean.getPatId());
			}
			// The page index 1 opens the chat page.
			ActivityUtile.recordChat(patient, this, 1);
		}
	}
}
