package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.ui.activity.base.BaseActivity;

/**
 * 查看大图，点击关闭
 */
public class ImageNormalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_normal);
		String url = getIntent().getStringExtra("url");
		int head = "女".equals(getIntent().getStringExtra("sex")) ? R.drawable.default_head_pat_woman
				: R.drawable.default_head_pat_man;
		ImageView iv = (ImageView) findViewById(R.id.image_normal_iv);
		BitmapMgr.loadBigBitmap(iv, url, head);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
