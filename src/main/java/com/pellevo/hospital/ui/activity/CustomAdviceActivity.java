/*
 * Lists the doctor's saved advice entries, read from the local "adviceList" store into
 * CustomAdviceDoAdapter, and lets one be deleted. A row click from the adapter records the index
 * and asks for confirmation; confirming sends a delete request with that entry's id, and onBack
 * removes the entry locally on code 100. After a deletion, or when onResume finds an edited advice
 * left in mainApplication.advice, the list is written back to "adviceList" and isadviceChange is
 * set.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.ChangeAdviceDetailDataManager;
import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.net.source.advice.ChangeAdviceData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.AdapterInterface;
import com.pellevo.hospital.ui.adapter.CustomAdviceDoAdapter;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;

import java.util.List;

public class CustomAdviceActivity extends ActionBarCommonrTitle implements
		AdapterInterface, DialogInterface {

	private ListView dataLv;
	private CustomAdviceDoAdapter adapter;
	/**
	 * Row chosen in OnClick; onConfirm and onBack both read adapter.mList at this index, so it
	 * must still point at the same entry when the reply arrives.
	 */
	private int listIndex;


	private Dialog loadDialog;
	// 对话框
	private NormalDialog normalDialog;
	
	private ChangeAdviceDetailDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_advice_pager);
		intData();
		initView();
	}

	private void intData() {
		// api
		manager = new ChangeAdviceDetailDataManager(this);
		// 读取保存的医嘱列表
		List<AdviceResult> list = (List<AdviceResult>) DataSave
				.getObjectFromData("adviceList");
		// 初始化 adapter
		adapter = new CustomAdviceDoAdapter(this, this);
		adapter.setList(list);
	}


	private void initView() {
		setActionTtitle(R.string.my_advice_custom);
		// 显示返回
		showBack();
		// 获取组件 listView
		dataLv = (ListView) findViewById(R.id.message);
		// 设置 适应器
		dataLv.setAdapter(adapter);
	}


	/**
	 * 设置事件 监听
	 */
	@Override
	public void OnClick(int idnex) {
		listIndex = idnex;
		// The delete dialog is built once and reused for every row; only listIndex changes between
		// uses.
		if (null == normalDialog) {
			// 对话框
			normalDialog = DialogUtils.normalDialog(this,
					R.string.my_advice_delete, this);
		}
		normalDialog.show();
	}

	/**
	 * 对话框
	 */
	@Override
	public void onConfirm(Object bean) {
		manager.setData("appdeldocadvice", adapter.mList.get(listIndex)
				.getAdviceId());
		manager.doRequest();
		// The waiting dialog is created on the first delete and reused afterwards.
		if (null == loadDialog) {
			loadDialog = DialogUtils.createWaitingDialog(this);
		}
		loadDialog.show();
	}

	@Override
	public void onCancel(Object object) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// An advice added or edited on another screen is merged once, then cleared so a later
		// resume does not apply it again.
		if (null != mainApplication.advice) {
			adapter.changeBean(mainApplication.advice);
			mainApplication.advice = null;
			DataSave.saveObjToData(adapter.mList, "adviceList");
			mainApplication.isadviceChange = true;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		loadDialog.dismiss();

		switch (what) {
		case 100:
			// The entry is read before deleteBean so that its id can still be removed from
			// selectedCb.
			AdviceResult bean = adapter.mList.get(listIndex);
			adapter.deleteBean(bean);
			mainApplication.selectedCb.remove(bean.getAdviceId());
			DataSave.saveObjToData(adapter.mList, "adviceList");
			mainApplication.isadviceChange = true;
			break;
		case 102:
			ToastUtils.showToast(((ChangeAdviceData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}

}
