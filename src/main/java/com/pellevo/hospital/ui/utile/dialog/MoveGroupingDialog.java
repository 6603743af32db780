/*
 * Dialog that lets the user pick an existing group or type a new one. setData fills list and
 * adapter in the same order, so a row's position indexes list. Tapping a row closes the dialog and
 * hands that GroupBean to onCancel. The new button reveals the name input, confirm passes the
 * trimmed name to onConfirm without closing, and showInit hides and clears the input again. Cancel
 * only closes the dialog, with no callback.
 */
package com.pellevo.hospital.ui.utile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 选择分组：点中一组时关闭并 onCancel(GroupBean)；新建分组时 onConfirm(名称) */
public class MoveGroupingDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private DialogInterface dialogInterface;
	private List<GroupBean> list = new ArrayList<GroupBean>();
	private ArrayAdapter<String> adapter;
	private View addLayout;
	private EditText nameEt;

	public MoveGroupingDialog(Context context, DialogInterface dialogInterface) {
		super(context, R.style.DialogTransparent);
		this.dialogInterface = dialogInterface;
		setContentView(R.layout.dialog_move_grouping);
		ListView listView = (ListView) findViewById(R.id.dialog_move_grouping_lv);
		adapter = new ArrayAdapter<String>(context, R.layout.dialog_grouping_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		addLayout = findViewById(R.id.dialog_move_grouping_add_ll);
		nameEt = (EditText) findViewById(R.id.dialog_move_grouping_et);
		findViewById(R.id.dialog_move_grouping_new_btn).setOnClickListener(this);
		findViewById(R.id.dialog_move_grouping_confirm_btn).setOnClickListener(this);
		findViewById(R.id.dialog_move_grouping_cancel_btn).setOnClickListener(this);
	}

	/** 回到选择分组的状态 */
	public void showInit() {
		addLayout.setVisibility(View.GONE);
		nameEt.setText("");
	}

	public void setData(List<GroupBean> data) {
		// Both collections are cleared together so positions stay aligned; null data leaves the
		// list empty.
		list.clear();
		adapter.clear();
		if (data != null) {
			list.addAll(data);
			for (GroupBean bean : data) {
				adapter.add(bean.getGroupName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// A selection arrives through onCancel, not onConfirm, which is used only for a new group
		// name.
		dialogInterface.onCancel(list.get(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_move_grouping_new_btn:
			addLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.dialog_move_grouping_confirm_btn:
			String name = nameEt.getText().toString().trim();
			// A blank or space-only name shows a toast and stops here.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToast("请输入分组名称");
				return;
			}
			dialogInterface.onConfirm(name);
			break;
		default:
			dismiss();
			break;
		}
	}
}
