/*
 * Edits a patient's remark name, pre-filled from "history", and on save sends the trimmed name
 * back to PatientDetailsActiivty as type "remarkName", then closes.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 编辑患者备注名，结果交回 PatientDetailsActiivty
 */
public class RemarkNameActivity extends ActionBarCommonrTitle {
	private EditText nameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_name);
		setActionTtitle("备注名");
		showBack();
		showRightvBtn(R.string.sb_save);
		nameEt = (EditText) findViewById(R.id.remark_name_et);
		String history = getIntent().getStringExtra("history");
		if (history != null) {
			nameEt.setText(history);
			// Places the cursor at the end of the pre-filled text.
			nameEt.setSelection(nameEt.getText().length());
		}
	}

	@Override
	protected void OnItemClick(int id) {
		// Only the title-bar save button acts; every other id is ignored.
		if (id == R.id.bar_btn_tv) {
			String name = nameEt.getText().toString().trim();
			// The name is trimmed, so a name made only of spaces is rejected.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToast("请输入备注名");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("type", "remarkName");
			bundle.putString("result", name);
			ActivityUtile.startActivityCommon(PatientDetailsActiivty.class, bundle);
			finish();
		}
	}
}
