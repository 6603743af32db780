package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;

/**
 * 我的二维码名片，患者扫码添加；也可手动添加患者
 */
public class ErweimaActivity extends ActionBarCommonrTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		setActionTtitle("我的二维码");
		showBack();
		LoingUserBean user = mainApplication.getLoginUser();
		BitmapMgr.loadSmallBitmap((ImageView) findViewById(R.id.erweima_head_iv), user.getdFaceUrl(),
				R.drawable.default_head_doc);
		((TextView) findViewById(R.id.erweima_name_tv)).setText(user.getdName());
		((TextView) findViewById(R.id.erweima_hos_tv)).setText(user.getHosName() + "  " + user.getdDept());
		BitmapMgr.loadBigBitmap((ImageView) findViewById(R.id.erweima_code_iv), user.getdQrcodeUrl(), 0);
		findViewById(R.id.erweima_add_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtile.startActivityCommon(AddPatientPhoneActivity.class);
			}
		});
	}
}
