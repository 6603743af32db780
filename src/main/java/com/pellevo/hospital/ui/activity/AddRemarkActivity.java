package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;

/**
 * 编辑患者备注，结果交回 PatientDetailsActiivty
 */
public class AddRemarkActivity extends ActionBarCommonrTitle {
	private EditText remarkEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_remark);
		setActionTtitle("备注");
		showBack();
		showRightvBtn(R.string.sb_save);
		remarkEt = (EditText) findViewById(R.id.add_remark_et);
		String history = getIntent().getStringExtra("history");
		if (history != null) {
			remarkEt.setText(history);
			remarkEt.setSelection(remarkEt.getText().length());
		}
	}

	@Override
	protected void OnItemClick(int id) {
		if (id == R.id.bar_btn_tv) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "remark");
			bundle.putString("result", remarkEt.getText().toString().trim());
			ActivityUtile.startActivityCommon(PatientDetailsActiivty.class, bundle);
			finish();
		}
	}
}
