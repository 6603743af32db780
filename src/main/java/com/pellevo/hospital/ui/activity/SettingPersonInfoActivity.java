/*
 * Renders the logged-in doctor's name, sex, title, department, hospital and avatar, and replaces
 * the avatar in three callback steps. handleCrop starts the image upload, OnUpLoadingBack sends
 * the returned file path with did to the profile manager, and onBack writes the new face URL into
 * the stored login user and into the matching entries of the stored user list. One waiting dialog
 * is shown and dismissed around each network step. did is captured when the profile is rendered,
 * and cropPath is shared with the base class that performs the pick and crop.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.net.able.DataManagerCallBack;
import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.manage.ModperinfoDataManager;
import com.pellevo.hospital.net.parameters.result.ImageBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.account.ModperinfoData;
import com.pellevo.hospital.net.uploading.UploadingImageMneger;
import com.pellevo.hospital.net.uploading.UploadingTask;
import com.pellevo.hospital.ui.activity.base.GetImageBaseActivity;
import com.pellevo.hospital.ui.utile.FileUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.io.File;
import java.util.List;

/**
 * Shows the doctor's profile from mainApplication.getLoginUser(). Picking a new avatar crops it,
 * uploads the image, then saves the returned URL through ModperinfoDataManager.
 */
public class SettingPersonInfoActivity extends GetImageBaseActivity implements UploadingImageMneger.UploadingBack,DataManagerCallBack{

	private LinearLayout layout_root;
	private LinearLayout ln1_lin;

	private TextView txtname_tv;
	private TextView txtsex_tv;
	private TextView txtzhicheng_tv;
	private TextView txtkeshi_tv;
	private TextView txthospital_tv;
	private ImageView touxiang_iv;

	private Dialog dialog;
	private UploadingImageMneger uploadingImageMneger;
	private ModperinfoDataManager modperinfoDataManager;
	private String imageUrl;
	private String paths; // 上传到服务器的图片
	private LoingUserBean user;
	/**
	 * Holds the doctor id as text; setAllMessage sets it, so it stays empty until the profile has
	 * been rendered.
	 */
	private String did = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_perinfo_activity);
		findView();
		initTitleView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Rereads the login user on each call, so calling it after an update renders the values
		// just stored.
		user = mainApplication.getLoginUser();
		setAllMessage(user);
	}

	private void initTitleView() {
		setActionTtitle(R.string.mime_info);
		showBack();
	}

	private void findView() {
		layout_root = (LinearLayout) findViewById(R.id.layout_root);
		ln1_lin = (LinearLayout) findViewById(R.id.ln1_lin);
		touxiang_iv = (ImageView) findViewById(R.id.touxiang_iv);
		txtname_tv = (TextView) findViewById(R.id.txtname_tv);
		txtsex_tv = (TextView) findViewById(R.id.txtsex_tv);
		txtzhicheng_tv = (TextView) findViewById(R.id.txtzhicheng_tv);
		txtkeshi_tv = (TextView) findViewById(R.id.txtkeshi_tv);
		txthospital_tv = (TextView) findViewById(R.id.txthospital_tv);

		// Any tap that reaches OnItemClick starts the avatar pick, whatever the view id.
		ln1_lin.setOnClickListener(this);

		initSeteleView(layout_root, true, new int[] { 300, 300 });

		uploadingImageMneger = new UploadingImageMneger(this);
		modperinfoDataManager = new ModperinfoDataManager(this);
		dialog=DialogUtils.createWaitingDialog(this);
	}

	private void setAllMessage(LoingUserBean user) {
		txtname_tv.setText(user.getdName());
		txtsex_tv.setText(user.getdSex());
		txtzhicheng_tv.setText(user.getYszc());
		txtkeshi_tv.setText(user.getdDept());
		txthospital_tv.setText(user.getdHos());

		did = user.getDid() + "";
		BitmapMgr.loadBigBitmap(touxiang_iv,user.getdFaceUrl(),R.drawable.default_head_doc);
	}

	@Override
	public void OnItemClick(int id) {
		getBitmap();
	}

	private void getBitmap() {
		// The crop target is one fixed file in the private image cache, so every pick reuses the
		// same path.
		String path = FileUtil.getImageCachePathPrivate() + File.separator
				+ "hend_crop" + ".png";
		cropPath = Uri.fromFile(new File(path));
		paths = path;
		show();
	}

	@Override
	public void handleCrop(Bitmap photo) {
		if (photo == null) {
			ToastUtils.showToast("");
		} else {
			// The cropped file is uploaded when it exists on disk; otherwise the bitmap is saved
			// through FileUtil and that file is uploaded.
			String cropPaths = cropPath.getPath();
			File file = new File(cropPaths);
			String path;
			if (file.exists()) {
				path = cropPaths;
			} else {
				path = FileUtil.saveBitmap(photo, "hend");
			}
			// The new picture is shown before the upload finishes; a failed upload reloads the
			// stored avatar URL in OnUpLoadingBack.
			touxiang_iv.setImageBitmap(photo);
			dialog.show();
			uploadingImageMneger.doRequest(path, "1",
					UploadingTask.UPLODING_7N_IMAGE);
		}
	}

	@Override
	public void onBack(int what, int reslutCode, int requestCode, Object obj) {
		dialog.dismiss();
		switch (what) {
			case 100:
				LoingUserBean getuser = ((ModperinfoData) obj).data;
				String newurl=getuser.getdFaceUrl();
				// Only the face URL is taken from the response; the other fields of the stored
				// user stay as they were.
				user.setdFaceUrl(getuser.getdFaceUrl());
				mainApplication.setUser(user);
				initData();

				List<YyghYyysVo> list = mainApplication.getUserList();
				for (int i = 0; i < list.size(); i++) {
					YyghYyysVo bean = list.get(i);
					// Both ids are turned into text before comparing, and every entry whose did
					// matches gets the new URL, not just the first.
					if (("" + bean.getDid()).equals("" + user.getDid())) {
						bean.setdFaceUrl(newurl);
					}
				}

				mainApplication.setUserList(list);
				break;
		}
	}

	@Override
	public void OnUpLoadingBack(int what, String filePath, Object obj) {
		dialog.dismiss();
		switch (what) {
			// 55 is the upload result; other codes are failures and put back the saved avatar.
			case 55:
				ImageBean bean = (ImageBean) obj;
				paths = "";
				// The dialog dismissed above is shown again so it stays up while the profile
				// update runs; onBack dismisses it.
				if (bean != null && dialog != null) {
					imageUrl = bean.getFilePath();
					dialog.show();
					modperinfoDataManager.setData(did, "1", imageUrl);
					modperinfoDataManager.doRequest();
				}
				break;
			default:
				ToastUtils.showToast(R.string.common_error);
				BitmapMgr.loadBigBitmap(touxiang_iv,user.getdFaceUrl(),R.drawable.default_head_doc);
				break;
		}
	}
}
