/*
 * Dialog that asks for a new group name; its title and button texts come from the resource ids
 * given to the constructor. Confirm passes the trimmed name to onConfirm and leaves the dialog
 * open, so the caller must dismiss it. Cancel closes it and then calls onCancel(null).
 */
package com.pellevo.hospital.ui.utile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.utile.ToastUtils;

/** 新建分组：确定时 onConfirm(名称)，不自动关闭；取消时关闭 */
public class GroupingDialog extends Dialog implements View.OnClickListener {

	private DialogInterface dialogInterface;
	private EditText nameEt;

	public GroupingDialog(Context context, int titleRes, int confirmRes, int cancelRes,
			DialogInterface dialogInterface) {
		super(context, R.style.DialogTransparent);
		this.dialogInterface = dialogInterface;
		setContentView(R.layout.dialog_grouping);
		((TextView) findViewById(R.id.dialog_grouping_title_tv)).setText(titleRes);
		nameEt = (EditText) findViewById(R.id.dialog_grouping_et);
		TextView confirmBtn = (TextView) findViewById(R.id.dialog_grouping_confirm_btn);
		TextView cancelBtn = (TextView) findViewById(R.id.dialog_grouping_cancel_btn);
		confirmBtn.setText(confirmRes);
		cancelBtn.setText(cancelRes);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_grouping_confirm_btn) {
			String name = nameEt.getText().toString().trim();
			// Blank input, including input of only spaces, shows a toast and gives no callback.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToast("请输入分组名称");
				return;
			}
			dialogInterface.onConfirm(name);
		} else {
			// The dialog is dismissed first, so onCancel runs with it already closed.
			dismiss();
			dialogInterface.onCancel(null);
		}
	}
}
