/*
 * Adds a new common advice entry, or edits the one passed as the "bean" extra; with no bean the
 * screen is in add mode. The right title button checks the text, chooses the edit or add call on
 * ChangeAdviceDetailDataManager and shows a waiting dialog. On success, onBack stores the returned
 * advice in mainApplication.advice and closes, and CustomAdviceActivity merges that advice on its
 * next resume.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.ChangeAdviceDetailDataManager;
import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.advice.ChangeAdviceData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

/**
 * 添加，修改常用医嘱
 */
public class EditAdviceActivity extends ActionBarCommonrTitle {

	// 医嘱内容输入框
	private EditText advice_content_et;

	// 传递过来常用医嘱对象
	private AdviceResult bean;

	// 对话框
	private Dialog dialog;

	private ChangeAdviceDetailDataManager manager;

	// user
	private LoingUserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_advice);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			bean = (AdviceResult) intent.getSerializableExtra("bean");
		}

		dialog = DialogUtils.createWaitingDialog(EditAdviceActivity.this,
				R.string.dlg_waiting_order_tv);
		user = mainApplication.getLoginUser();
		// api
		manager = new ChangeAdviceDetailDataManager(this);
	}

	/**
	 * 初始化 组合控件
	 */
	private void initView() {
		// 设置 头部
		setActionTtitle(R.string.my_advice_custom);
		showBack();
		// 根据id 加载 右边按钮
		showRightvBtn(R.string.my_advice_save);
		// 根据id 获取组件
		advice_content_et = (EditText) findViewById(R.id.advice_content_et);
		// In edit mode the existing content is filled in.
		if (bean != null) { // 常用医嘱bean不为空
			advice_content_et.setText(bean.getAdviceContent());

		}
	}


	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// The waiting dialog is closed for every reply code before the code is handled.
		dialog.dismiss();
		switch (what) {
		case 100: {
			ChangeAdviceData adviceData = (ChangeAdviceData) obj;
			mainApplication.advice = adviceData.obj;
			finish();
			break;
		}
		case 102:
			ToastUtils.showToast(((ChangeAdviceData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		case R.id.bar_btn_tv:
			String content = advice_content_et.getText().toString();
			// Content must be 1 to 100 characters; an empty text or one of 101 characters gets a
			// toast and nothing is sent.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(R.string.my_advice_content);
				break;
			}
			if (content.length() > 100) {
				ToastUtils.showToast(R.string.my_advice_content_length);
				break;
			}
			// Edit sends the command, the text and the advice id; add sends the command, the text,
			// the doctor id as a string and "D".
			if (null != bean) {// 常用医嘱对象不为空，修改
				manager.setData("appmoddocadvice", content,
						bean.getAdviceId());
			} else {// 常用医嘱对象为空，添加
				manager.setData("appadddocadvice", content, user
						.getDid() + "", "D");
			}
			manager.doRequest();
			dialog.show();
			break;
		default:
			break;
		}
	}

}
