/*
 * Screen for adding a case record for a patient. onCreate reads the type, mtype and patId extras
 * and seeds a ResetCaseAddBean with the logged-in doctor's ids. The user enters text and may
 * attach one image, and the action-bar button submits the bean through CaseAddDataManager. A
 * picked image is downscaled, saved to a file and uploaded through UploadingImageMneger, and its
 * URL goes into the bean only on success. mantleTv serves as the upload-in-progress flag for both
 * paths, and onBack stores the created record on the application before closing.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.ImageUtils;
import com.pellevo.hospital.net.manage.CaseAddDataManager;
import com.pellevo.hospital.net.parameters.request.ResetCaseAddBean;
import com.pellevo.hospital.net.parameters.result.ImageBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.patient.CasAddData;
import com.pellevo.hospital.net.uploading.UploadingImageMneger;
import com.pellevo.hospital.net.uploading.UploadingTask;
import com.pellevo.hospital.ui.activity.base.GetImageBaseActivity;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.FileUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.Date;

public class AddCaseActivity extends GetImageBaseActivity implements UploadingImageMneger.UploadingBack {

	private String type;
	private TextView typeTv;
	private EditText msgEt;
	private ImageView imgeIv;
	private TextView timeTv;
	private TextView mantleTv;

	private UploadingImageMneger uploadingImageMneger;

	private CaseAddDataManager caseAddDataManager;

	private Dialog dialog;
	private ResetCaseAddBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_case);
		setActionTtitle(R.string.add_case_title);
		showBack();
		this.showRightvBtn(R.string.add_case_complete);

		Intent in = getIntent();
		// Without an intent the screen closes at once and none of the fields below are set up.
		if (in == null) {

			this.finish();
			return;
		}
		type = in.getStringExtra("type");
		String mtype = in.getStringExtra("mtype");
		// patId defaults to 0 when the extra is missing.
		long patId = in.getLongExtra("patId", 0);

		typeTv = (TextView) this.findViewById(R.id.add_case_type_tv);
		typeTv.setText(type);
		msgEt = (EditText) this.findViewById(R.id.add_case_msg_et);
		imgeIv = (ImageView) this.findViewById(R.id.add_case_image_iv);
		imgeIv.setOnClickListener(this);
		timeTv = (TextView) this.findViewById(R.id.add_case_time_tv);
		this.findViewById(R.id.add_case_change_lv).setOnClickListener(this);
		mantleTv = (TextView) this.findViewById(R.id.add_case_mantle_tv);
		View viewRoot = findViewById(R.id.root_ll);
		initSeteleView(viewRoot, false, null);

		// The label shows DateUtil.getTime(), while the tag holds a year-month-day string;
		// submitting sends the tag, not the text, as mDate.
		timeTv.setText(DateUtil.getTime());
		timeTv.setTag(DateUtil.getTimeYMD(new Date()));
		caseAddDataManager = new CaseAddDataManager(this);
		uploadingImageMneger = new UploadingImageMneger(this);
		dialog = DialogUtils.createWaitingDialog(this, R.string.dlg_waiting_order_tv);

		bean = new ResetCaseAddBean();
		bean.setmType(mtype);

		LoingUserBean user = mainApplication.getLoginUser();
		bean.setDid(user.getDid());
		bean.setPatId(patId);
		bean.setHosId(user.getHosId());
		bean.setDocId(user.getDocId());

	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		case R.id.bar_btn_tv:
			// A visible mantle means an upload is still running, so submitting is refused until
			// mImg has been settled.
			if (mantleTv.getVisibility() == View.VISIBLE) {
				ToastUtils.showToast(R.string.upload_in);
				return;
			}
			String msg = msgEt.getText().toString();
			// A case needs either text or an uploaded image URL. For example, empty text with mImg
			// set passes, but with both empty add_case_error is shown and nothing is sent.
			if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(bean.getmImg())) {

				ToastUtils.showToast(R.string.add_case_error);
				return;
			}
			// Empty text clears mInfo, so an image-only case sends no info.
			bean.setmInfo(TextUtils.isEmpty(msg) ? null : msg);
			Object tag = timeTv.getTag();
			// With a null tag, mDate keeps whatever value the bean already holds.
			if (tag != null) {
				String time = (String) tag;
				bean.setmDate(time);
			}
			dialog.show();
			caseAddDataManager.setData(bean);
			caseAddDataManager.doRequest();
			break;
		case R.id.add_case_change_lv:
			DateUtil.getTime(this, timeTv, 0, 0, 0);
			break;
		case R.id.add_case_image_iv:
			// Picking another image is refused as well, so only one upload is in flight at a time.
			if (mantleTv.getVisibility() == View.VISIBLE) {
				ToastUtils.showToast(R.string.upload_in);
				return;
			}
			this.show();
			break;
		}
	}

	@Override
	public void handleImageSDPath(String photo, boolean isPhoto) {
		Bitmap bitmap = ImageUtils.getSmallBitmap(photo);
		imgeIv.setImageBitmap(bitmap);
		String path = FileUtil.saveBitmap(bitmap, System.currentTimeMillis() + "");

		// The mantle shown here is hidden in OnUpLoadingBack after every upload outcome.
		mantleTv.setVisibility(View.VISIBLE);
		// The downscaled, saved copy is uploaded rather than the original photo path.
		uploadingImageMneger.doRequest(path, "3", UploadingTask.UPLODING_7N_IMAGE);
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// The waiting dialog is closed for every result code before the code is examined.
		dialog.dismiss();
		switch (what) {
		case 100:
			CasAddData data = (CasAddData) obj;
			// The created record is kept on the application, stamped with the current doctor's
			// name and the current time as its registration time.
			mainApplication.userMedicalInfoVo = data.data;
			mainApplication.userMedicalInfoVo.setDocName(mainApplication.getLoginUser().getdName());
			mainApplication.userMedicalInfoVo.setRegTime(new Date());
			ToastUtils.showToast(R.string.add_case_ok);
			finish();
			break;
		case 102:
			CasAddData data2 = (CasAddData) obj;
			ToastUtils.showToast(data2.msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}

	@Override
	public void OnUpLoadingBack(int what, String path, Object obj) {

		switch (what) {
		case 55:

			// Code 55 is the only case that sets mImg; a failed upload leaves any earlier image
			// URL in the bean.
			ImageBean imageBean = (ImageBean) obj;

			String imageUrl = imageBean.getFilePath();

			bean.setmImg(imageUrl);

			break;
		case 56:
			ToastUtils.showToast(R.string.common_error);
			break;
		case 58:
			// Code 58 shows the server's message when an ImageBean came back, and the generic
			// error otherwise.
			if (obj != null) {
				ToastUtils.showToast(((ImageBean) obj).getMsg());
			} else {
				ToastUtils.showToast(R.string.common_error);
			}

			break;
		case 57:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
		// This line runs after every code, which allows submitting and picking an image again.
		mantleTv.setVisibility(View.GONE);
	}

}
