package com.pellevo.hospital.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.NumberUtils;

import java.util.Locale;

/**
 * 通知设置：新消息、声音、振动和免打扰时段（NotificationManage 读取）
 */
public class InformSettingActivity extends ActionBarCommonrTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_setting);
		setActionTtitle("消息通知");
		showBack();
		initSwitch(R.id.inform_newmessage_cb, DataSave.GET_NEWMESSAGE);
		initSwitch(R.id.inform_voice_cb, DataSave.GET_VIOCE);
		initSwitch(R.id.inform_zd_cb, DataSave.GET_ZD);
		initTime(R.id.inform_start_tv, DataSave.TIME_FREE_START);
		initTime(R.id.inform_end_tv, DataSave.TIME_FREE_END);
	}

	private void initSwitch(int id, final String key) {
		CheckBox cb = (CheckBox) findViewById(id);
		cb.setChecked("true".equals(DataSave.readData(key)));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DataSave.saveData(key, "" + isChecked);
			}
		});
	}

	/** 时间为 "HH:mm" */
	private void initTime(int id, final String key) {
		final TextView tv = (TextView) findViewById(id);
		tv.setText(DataSave.readData(key));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] time = DataSave.readData(key).split(":");
				int hour = NumberUtils.getIntDefault(time[0], 0);
				int minute = time.length > 1 ? NumberUtils.getIntDefault(time[1], 0) : 0;
				new TimePickerDialog(InformSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
						DataSave.saveData(key, value);
						tv.setText(value);
					}
				}, hour, minute, true).show();
			}
		});
	}
}
