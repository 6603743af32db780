/*
 * Shows the ratings that patients gave the logged-in doctor. onCreate builds the list and issues
 * the first request through UserRateDataManager. The reply lands in onBack, where code 100 fills
 * UserAccessAdapter and ends the wait state, while codes 102 and 110 toast a message and call
 * failuer.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.UserRateDataManager;
import com.pellevo.hospital.net.source.relation.UserRateData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.UserAccessAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 患者对医生的评价
 */
public class UserAccessActivity extends ActionBarCommonrTitle {

	private UserAccessAdapter adapter;
	private UserRateDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWait(true);
		setContentView(R.layout.activity_user_access);
		setActionTtitle("患者评价");
		showBack();
		adapter = new UserAccessAdapter(this);
		ListView dataLv = (ListView) findViewById(R.id.list_lv);
		dataLv.setEmptyView(findViewById(R.id.empty_tv));
		dataLv.setAdapter(adapter);
		manager = new UserRateDataManager(this);
		// The list loads once here rather than on every resume; calling setReload again refetches
		// it.
		setReload();
	}

	@Override
	protected void setReload() {
		manager.setData(mainApplication.getLoginUser().getDid());
		manager.doRequest();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			adapter.setList(((UserRateData) obj).list);
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((UserRateData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}
