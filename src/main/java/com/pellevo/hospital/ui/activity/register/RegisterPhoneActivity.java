/*
 * Registers an account from a phone number, a texted code and a password, then sends the user to
 * the certificate upload with the new did. The code request goes through CaptchaDataManager with
 * its own CaptchaBack, and registration goes through RegisterDataManager with this activity. Each
 * reply type therefore reaches only the handler that casts it. The code returned by the server is
 * kept in getcode, and the typed code must match it before registering.
 */
package com.pellevo.hospital.ui.activity.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.manage.CaptchaDataManager;
import com.pellevo.hospital.net.manage.RegisterDataManager;
import com.pellevo.hospital.net.source.account.CaptchaData;
import com.pellevo.hospital.net.source.account.RegisterData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.Md5Util;
import com.pellevo.hospital.ui.utile.StringUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.view.TimeButton;

/**
 * 注册：手机号、验证码、密码，成功后上传证件
 */
public class RegisterPhoneActivity extends ActionBarCommonrTitle implements View.OnClickListener {

	private EditText phoneEt, codeEt, passwordEt;
	private TimeButton codeBtn;
	private CaptchaDataManager captchaManager;
	private RegisterDataManager registerManager;
	private Dialog dialog;
	/**
	 * Stays empty until a code request succeeds, so a non-empty typed code cannot match before
	 * then.
	 */
	private String getcode = "";
	/**
	 * Blocks a second code request while one is outstanding; it is reset after any reply.
	 */
	private boolean isCanCilcked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		setActionTtitle("注册");
		showBack();
		phoneEt = (EditText) findViewById(R.id.register_phone_et);
		codeEt = (EditText) findViewById(R.id.register_code_et);
		passwordEt = (EditText) findViewById(R.id.register_password_et);
		codeBtn = (TimeButton) findViewById(R.id.register_code_btn);
		codeBtn.setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		dialog = DialogUtils.createWaitingDialog(this);
		captchaManager = new CaptchaDataManager(new CaptchaBack());
		registerManager = new RegisterDataManager(this);
	}

	@Override
	public void onDestroy() {
		// Stops the countdown before the activity is torn down.
		codeBtn.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String phoneNum = phoneEt.getText().toString();
		// Both buttons need a valid phone number, which is checked before the switch.
		if (TextUtils.isEmpty(phoneNum) || !StringUtil.isPhone(phoneNum)) {
			ToastUtils.showToast("请输入正确的手机号");
			return;
		}
		switch (v.getId()) {
		case R.id.register_code_btn:
			if (isCanCilcked) {
				captchaManager.setData(phoneNum, "1", "3");
				captchaManager.doRequest();
				isCanCilcked = false;
			} else {
				ToastUtils.showToast("请不要连续点击");
			}
			break;
		case R.id.register_btn:
			String code = codeEt.getText().toString();
			String password = passwordEt.getText().toString();
			// Checks run in order: an empty code, then a mismatch with getcode, then a password
			// length outside 6 to 20 characters.
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showToast("请输入验证码");
			} else if (!code.equals(getcode)) {
				ToastUtils.showToast("验证码错误");
			} else if (password.length() < 6 || password.length() > 20) {
				ToastUtils.showToast("密码长度在6-20位");
			} else {
				// The server receives only the Md5Util encoding of the password, never the typed
				// text.
				registerManager.setData(phoneNum, Md5Util.encode(password), code);
				registerManager.doRequest();
				dialog.show();
			}
			break;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialog.dismiss();
		switch (what) {
		case 100:
			ToastUtils.showToast("注册成功，请上传证件");
			ActivityUtile.papers("" + ((RegisterData) obj).did);
			finish();
			break;
		case 102:
			ToastUtils.showToast(((RegisterData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}

	/** 验证码的回调 */
	private class CaptchaBack implements DataManagerCallBack {
		@Override
		public void onBackCall(int what, int arg1, int arg2, Object obj, String msg) {
			switch (what) {
			case 100:
				// The countdown starts only after a successful request.
				codeBtn.startTimer();
				getcode = ((CaptchaData) obj).data.getCaptcha();
				ToastUtils.showToast("验证码发送成功");
				break;
			case 102:
				ToastUtils.showToast(((CaptchaData) obj).msg);
				break;
			case 110:
				ToastUtils.showToast(R.string.common_reload_tip);
				break;
			}
			// Runs after every code, including unlisted ones, so the code button never stays
			// locked.
			isCanCilcked = true;
		}
	}
}
