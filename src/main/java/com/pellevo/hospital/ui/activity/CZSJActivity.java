/*
 * Loads the logged-in doctor's clinic schedule list from the server. When opened with a non-empty
 * "send" extra, it also lets the user confirm a time that is handed back through the application
 * object. onCreate shows the wait state, configures the send button, builds the request from the
 * doctor and hospital ids and fires it through setReload. The result arrives in onBack, where
 * success clears the wait state and failures show a message.
 */
package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.WsSchemeDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.WsScheme;
import com.pellevo.hospital.net.source.account.WsSchemeListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.MZGridAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.ChangeInterface;

import java.util.List;

public class CZSJActivity extends ActionBarCommonrTitle implements ChangeInterface {
	private MZGridAdapter mzAdapter;
	private GridView grid_mz;
	private WsSchemeDataManager manager;
	private LoingUserBean user;
	private String time = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWait(true);
		setContentView(R.layout.activity_cztime);
		showBack();
		setActionTtitle(R.string.mzsj);
		Button sendBtn = (Button) findViewById(R.id.time_send_btn);

		Intent it = getIntent();
		String send = "";
		if (it != null) {
			send = it.getStringExtra("send");
		}

		// Without a "send" extra the screen is view-only: the button is hidden, so onClick is
		// never reached from it.
		if (!TextUtils.isEmpty(send)) {
			sendBtn.setOnClickListener(this);
		} else {
			sendBtn.setVisibility(View.GONE);
		}

		grid_mz = (GridView) findViewById(R.id.grid_mz);
		user = mainApplication.getLoginUser();

		
		// The third argument is true when the screen was opened without a "send" extra.
		mzAdapter = new MZGridAdapter(this, this, TextUtils.isEmpty(send));

		manager = new WsSchemeDataManager(this);

		// Both ids are turned into strings by appending an empty string; getLoginUser must return
		// a user, otherwise this line throws.
		manager.setData(user.getDocId() + "", user.getHosId() + "");
		setReload();
	}

	@Override
	public void setReload() {
		requestData();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		manager.doRequest();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// 100 is success, 102 is a server error carrying its own msg, and 110 is a request failure
		// answered with the generic reload tip.
		switch (what) {
		case 100:
			List<WsScheme> all = ((WsSchemeListData) obj).data;
			all.size();
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((WsSchemeListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// An empty time leaves the screen open and changes nothing.
		if (!TextUtils.isEmpty(time)) {
			mainApplication.time = time;
			finish();
		}
	}

	@Override
	public void onChange(boolean obj) {
		
	}

}
