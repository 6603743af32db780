/*
 * Shows the static product introduction, with the app name and the installed version name from
 * ClientInfo joined as "name v version".
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.ClientInfo;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;

/**
 * 产品介绍（静态文字）
 */
public class ProductIntroduceActivity extends ActionBarCommonrTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_introduce);
		setActionTtitle("产品介绍");
		showBack();
		((TextView) findViewById(R.id.product_version_tv)).setText(getString(R.string.app_name) + " v "
				+ ClientInfo.getInstance().apkVerName);
	}
}
