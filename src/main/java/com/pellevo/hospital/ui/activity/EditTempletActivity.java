package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 编辑随访模板的一行内容：收到并返回 String "data"（CreateTempletActivity 以行号为 requestCode 启动）
 */
public class EditTempletActivity extends ActionBarCommonrTitle {

	private EditText contentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_templet);
		setActionTtitle("随访内容");
		showBack();
		showRightvBtn(R.string.save_templet);
		contentEt = (EditText) findViewById(R.id.edit_templet_et);
		String data = getIntent().getStringExtra("data");
		if (data != null) {
			contentEt.setText(data);
			contentEt.setSelection(data.length());
		}
	}

	@Override
	protected void OnItemClick(int id) {
		String content = contentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast("请输入随访内容");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("data", content);
		setResult(RESULT_OK, intent);
		finish();
	}
}
