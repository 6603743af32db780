/*
 * Sends one typed text to every patient passed in the "list" extra, as a single
 * MassMessageDataManager request. onCreate reads the recipients and shows their count and remark
 * names. It then passes its own launch intent to onNewIntent, so a "str" extra that arrives at
 * launch or on a later relaunch is put into the input and sent at once. send() checks the text and
 * the recipients, joins the patient ids, shows the waiting dialog and starts the request. onBack
 * closes the dialog and acts on the result code.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.MassMessageDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.source.chat.MassMessageData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息：把一条文字发给所选的全部患者。
 * 医嘱（"str"）由 CustomMedicalOrderPager 再次启动本页带回，直接发送
 */
public class MassMessageNewActivity extends ActionBarCommonrTitle {
	/**
	 * Starts as an empty list, so send() can test its size even when no "list" extra was passed.
	 */
	private List<DocPatientVo> list = new ArrayList<DocPatientVo>();
	private EditText contentEt;
	private TextView peopleTv;
	private MassMessageDataManager manager;
	private Dialog dialog;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_message_new);
		setActionTtitle(R.string.mass_message_title);
		showBack();
		peopleTv = (TextView) findViewById(R.id.mass_message_people_tv);
		contentEt = (EditText) findViewById(R.id.mass_message_content_et);
		findViewById(R.id.mass_message_advice_btn).setOnClickListener(this);
		findViewById(R.id.mass_message_send_btn).setOnClickListener(this);
		manager = new MassMessageDataManager(this);
		dialog = DialogUtils.createWaitingDialog(this);
		// The extra is cast without a check; a missing extra keeps the empty default list.
		List<DocPatientVo> selected = (List<DocPatientVo>) getIntent().getSerializableExtra("list");
		if (selected != null)
			list = selected;
		String names = "";
		for (DocPatientVo bean : list)
			names += (names.length() == 0 ? "" : "、") + bean.getRemarkName();
		peopleTv.setText("发送给（" + list.size() + "人）：" + names);
		// This must come after contentEt, manager and dialog are set, because a "str" extra makes
		// it call send() straight away.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String str = intent.getStringExtra("str");
		if (!TextUtils.isEmpty(str)) {
			contentEt.setText(str);
			send();
		}
	}

	private void send() {
		// The text is trimmed, so input made only of spaces is rejected as empty.
		String content = contentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(R.string.toast_send_empty_error);
			return;
		}
		if (list.size() == 0) {
			ToastUtils.showToast("请选择需要群发的患者");
			return;
		}
		String patIds = "";
		for (DocPatientVo bean : list)
			patIds += (patIds.length() == 0 ? "" : ",") + bean.getPatId();
		dialog.show();
		// The doctor id is turned into a string by concatenation. onBack dismisses the dialog
		// shown just above.
		manager.setData(mainApplication.getLoginUser().getDid() + "", patIds, content);
		manager.doRequest();
	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		case R.id.mass_message_advice_btn:
			// Sets the shared massmessage flag to true before opening the advice chooser.
			// RecordChatActivity sets it to false on its own path, so the screen that opened the
			// chooser last decides its value.
			mainApplication.massmessage = true;
			Bundle bundle = new Bundle();
			bundle.putString("send", "send");
			ActivityUtile.startActivityCommon(ChooseAdviceActivity.class, bundle);
			break;
		case R.id.mass_message_send_btn:
			send();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// The dialog is dismissed first for every result code, including codes with no case.
		dialog.dismiss();
		switch (what) {
		case 100:
			ToastUtils.showToast("群发成功");
			// The input is cleared only on 100, so text from a failed send stays for a retry.
			contentEt.setText("");
			break;
		case 102:
			ToastUtils.showToast(((MassMessageData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
	}
}
