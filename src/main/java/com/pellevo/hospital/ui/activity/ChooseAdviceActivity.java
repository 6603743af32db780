package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.pager.CustomMedicalOrderPager;

/**
 * 常用医嘱。"send"="send" 时可选择后发送（聊天或群发，见 mainApplication.massmessage）
 */
public class ChooseAdviceActivity extends ActionBarCommonrTitle {

	private CustomMedicalOrderPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_advice);
		setActionTtitle("常用医嘱");
		showBack();
		pager = new CustomMedicalOrderPager(this, getIntent().getStringExtra("send"));
		((FrameLayout) findViewById(R.id.choose_advice_fl)).addView(pager.getView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CustomAdviceActivity 删改后重读本地；EditAdviceActivity 新加的医嘱放进列表
		if (mainApplication.isadviceChange) {
			mainApplication.isadviceChange = false;
			pager.lodingData();
		}
		if (mainApplication.advice != null) {
			pager.lodingData(mainApplication.advice);
			mainApplication.advice = null;
		}
	}
}
