/*
 * Screen for writing an article with a title and a body. The action-bar button checks both fields,
 * URL-encodes the body as UTF-8 and sends it with the raw title through AddEssayManager while a
 * waiting dialog shows. onBack closes the dialog; on success it stores the returned article on the
 * application and closes the screen, and otherwise it shows a toast.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.AddEssayManager;
import com.pellevo.hospital.net.source.msg.EssayAddData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddEssayActivity extends ActionBarCommonrTitle {
	private EditText add_title_name_et;
	private EditText add_title_detail_et;

	private AddEssayManager manager;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_essay_add);
		// initdata runs before any click can arrive, so manager and dialog exist by the time
		// OnItemClick uses them.
		initdata();
		findView();
		initTitleView();
	}

	private void initdata() {

		dialog = DialogUtils.createWaitingDialog(this, R.string.dlg_waiting_order_tv);
		manager = new AddEssayManager(this);
	}

	private void findView() {

		add_title_name_et = (EditText) findViewById(R.id.add_title_name_et);
		add_title_detail_et = (EditText) findViewById(R.id.add_title_detail_et);
	}

	private void initTitleView() {
		setActionTtitle(R.string.doc_essay_add);
		showBack();
		showRightvBtn(R.string.add_title_text);
	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		case R.id.bar_btn_tv:
			String detail = add_title_detail_et.getText().toString();
			String name = add_title_name_et.getText().toString();
			// Both fields must be non-empty. For example, a filled title with an empty body shows
			// doc_essay_add_check and sends nothing.
			if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(name)) {
				String encode_detail = "";
				try {
					// Only the body is encoded, for example a space becomes "+"; the title is
					// passed to setData unchanged.
					encode_detail = URLEncoder.encode(detail, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dialog.show();
				manager.setData(name, encode_detail);
				manager.doRequest();
			} else {
				ToastUtils.showToast(R.string.doc_essay_add_check);
			}

			break;

		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialog.dismiss();
		switch (what) {
		case 100:
			EssayAddData data = (EssayAddData) obj;
			mainApplication.ghArticle = data.obj;
			ToastUtils.showToast(R.string.essay_add_title_success);
			finish();
			break;
		case 102:
			EssayAddData data2 = (EssayAddData) obj;
			// Code 102 may arrive without data, so the message is shown only when obj is present.
			if (data2 != null) {
				ToastUtils.showToast(data2.msg);
			}

			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}
}
