/*
 * Base for the app's screens: it keeps the MainApplication, pre-handles network replies and
 * registers itself as the push target while in the foreground. Subclasses override onBack, failuer
 * and onPush. onBackCall runs the shared handling first and then always passes the same arguments
 * on to onBack.
 */
package com.pellevo.hospital.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * Activity base: holds mainApplication, pre-handles request codes like BasePager, and is the
 * push target (mainApplication.baseActivity) while resumed.
 */
public class BaseActivity extends Activity implements DataManagerCallBack {
	protected MainApplication mainApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainApplication = (MainApplication) getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainApplication.baseActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The identity check keeps this pause from clearing another screen that has already
		// registered itself.
		if (mainApplication.baseActivity == this) {
			mainApplication.baseActivity = null;
		}
	}

	@Override
	public void onBackCall(int what, int arg1, int arg2, Object obj, String msg) {
		// Codes -3, -2, 101, 110 and 120 toast msg when it is non-empty and call failuer; -1 sends
		// the user to LoginActivity. Other codes get no shared handling before onBack.
		switch (what) {
		case -3:
		case -2:
		case 101:
		case 110:
		case 120:
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.showToast(msg);
			}
			failuer();
			break;
		case -1:
			ToastUtils.showToast("请重新登录");
			ActivityUtile.startActivityCommon(LoginActivity.class);
			break;
		}
		onBack(what, arg1, arg2, obj);
	}

	/** 请求数据返回数据 **/
	public void onBack(int what, int arg1, int arg2, Object obj) {

	}

	/** 请求失败处理 **/
	public void failuer() {

	}

	/** 推送消息，返回true表示已处理 **/
	public boolean onPush(BasePushResult result) {
		// Returning false tells the push receiver that the message was not consumed, so it posts a
		// notification.
		return false;
	}

	/** 设置较小字号的提示文字 **/
	public void setHintEt(String hint, EditText et) {
		SpannableString ss = new SpannableString(hint);
		// With dip set to true, 14 sizes the hint at 14 dp, and the span covers the whole hint
		// text.
		ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setHint(new SpannedString(ss));
	}
}
