/*
 * Lets a newly registered doctor pick a certificate picture, upload it and submit it for review.
 * Picking goes through GetImageBaseActivity with cropping off, so handleImageSDPath receives the
 * file path. The upload reply sets papersUrl. The submit button then sends did and papersUrl
 * through PapersDataManager, and onBack finishes the screen on code 100.
 */
package com.pellevo.hospital.ui.activity.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.ImageUtils;
import com.pellevo.hospital.net.manage.PapersDataManager;
import com.pellevo.hospital.net.parameters.result.ImageBean;
import com.pellevo.hospital.net.source.account.PapersData;
import com.pellevo.hospital.net.uploading.UploadingImageMneger;
import com.pellevo.hospital.net.uploading.UploadingTask;
import com.pellevo.hospital.ui.activity.base.GetImageBaseActivity;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

/**
 * 证件上传：选择证件照片上传后提交，等待审核
 */
public class PapersActivity extends GetImageBaseActivity implements View.OnClickListener,
		UploadingImageMneger.UploadingBack {

	private String did;
	private String papersUrl;
	private ImageView papersIv;
	private Dialog dialog;
	private PapersDataManager manager;
	private UploadingImageMneger uploading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_papers);
		setActionTtitle("上传证件");
		showBack();
		did = getIntent().getStringExtra("did");
		papersIv = (ImageView) findViewById(R.id.papers_iv);
		papersIv.setOnClickListener(this);
		findViewById(R.id.papers_btn).setOnClickListener(this);
		// With cropping off, handleImageSDPath rather than handleCrop receives the picture, so no
		// crop size is needed.
		initSeteleView(null, false, null);
		dialog = DialogUtils.createWaitingDialog(this);
		manager = new PapersDataManager(this);
		uploading = new UploadingImageMneger(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.papers_iv:
			show();
			break;
		case R.id.papers_btn:
			// Submission needs a finished upload, because papersUrl stays null until code 55
			// arrives.
			if (TextUtils.isEmpty(papersUrl)) {
				ToastUtils.showToast("请先上传证件照片");
				return;
			}
			manager.setData(did, papersUrl);
			manager.doRequest();
			dialog.show();
			break;
		}
	}

	@Override
	public void handleImageSDPath(String path, boolean isPhoto) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		papersIv.setImageBitmap(ImageUtils.getSmallBitmap(path));
		// Clearing the URL first stops an earlier upload's URL from being submitted while a new
		// picture is still uploading.
		papersUrl = null;
		uploading.doRequest(path, "2", UploadingTask.UPLODING_7N_IMAGE);
		dialog.show();
	}

	@Override
	public void OnUpLoadingBack(int what, String path, Object obj) {
		// Every upload callback closes the waiting dialog, whatever its code.
		dialog.dismiss();
		switch (what) {
		case 55:
			// Code 55 keeps the uploaded file's path for submission; 58 shows the server message
			// when one is present.
			papersUrl = ((ImageBean) obj).getFilePath();
			break;
		case 57:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		case 58:
			if (obj != null) {
				ToastUtils.showToast(((ImageBean) obj).getMsg());
			}
			break;
		default:
			ToastUtils.showToast(R.string.common_error);
			break;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Code 100 finishes the screen, while 102 and 110 only toast and leave it open for another
		// try.
		dialog.dismiss();
		switch (what) {
		case 100:
			ToastUtils.showToast("证件已提交，请等待认证");
			finish();
			break;
		case 102:
			ToastUtils.showToast(((PapersData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}
}
