/*
 * Shows the login form and drives sign-in. onCreate fills in the saved account name, loads the
 * last user's avatar if one is known, starts an update check and clears the stored token. A login
 * tap validates the fields, hashes the password with Md5Util and hands both to LoginDataManager.
 * Its reply arrives in onBack, which dismisses the waiting dialog, stores the credentials and
 * routes by account type and auth state.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.manage.LoginDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.account.LoginData;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.activity.register.RegisterPhoneActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.Md5Util;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.umeng.update.UmengUpdateAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEt, passwordEt;
	/**
	 * Kept from the login tap so that onBack can save the same name and hashed password after the
	 * reply arrives.
	 */
	private String name,encodepwd;

	private Dialog dialog;

	private LoginDataManager dataManager;
	// 医生待上传证件
	public static final String DOC_AUTH_WAITUP = "0";
	// 医生待审核(已上传证件)
	public static final String DOC_AUTH_WAITAUT = "1";
	// 医生认证(已上传证件)
	public static final String DOC_AUTH_AUTH = "2";
	// 认证失败
	public static final String DOC_AUTH_UNAUTH = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		findViewById(R.id.login_forget_password_tv).setOnClickListener(this);
		findViewById(R.id.login_register_tv).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);

		name = DataSave.readData(DataSave.LOGIN_NAME);

		nameEt = (EditText) findViewById(R.id.login_name_et);
		if (!TextUtils.isEmpty(name)) {
			nameEt.setText(name);
		}
		setHintEt(getString(R.string.login_et_account_hint), nameEt);
		passwordEt = (EditText) findViewById(R.id.login_password_et);
		setHintEt(getString(R.string.login_et_password_hint), passwordEt);

		dialog = DialogUtils.createWaitingDialog(this);

		dataManager = new LoginDataManager(this);

		LoingUserBean user = mainApplication.getLoginUser();
		if(user!=null && !TextUtils.isEmpty(user.getdFaceUrl())){
			ImageView heandIv = (ImageView) findViewById(R.id.login_hend_iv);
			BitmapMgr.loadSmallBitmap(heandIv, user.getdFaceUrl(),  R.drawable.default_head_doc);
		}
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
		// Clears the application's token each time this screen is created.
		mainApplication.clearToken();
		
	}


	/**
	 * Opens ParameterActivity only when a saved exception object exists and the user's mobile
	 * equals one of two fixed values; if either object is null, nothing happens.
	 */
	private void testAccount(LoingUserBean user) {
		Object msg = DataSave.getObjectFromData(DataSave.EXCEPTION);
		if(msg!=null && user!=null){
			if("13000000000".equals(user.getdMobile()) || "13000000001".equals(user.getdMobile())){
				ActivityUtile.startActivityCommon( ParameterActivity.class);
			}
		}
	}
	
    @Override  
    public void onBackPressed() {  
         // Moves the whole task to the background instead of finishing, so the login screen stays
         // alive behind it.
         moveTaskToBack(true);  
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			name = nameEt.getText().toString();
			String password = passwordEt.getText().toString();
			if (TextUtils.isEmpty(name)) {
				// 请输入用户名
				ToastUtils.showToast(R.string.login_name_error);
			} else if (TextUtils.isEmpty(password)) {
				// 请输入密码
				ToastUtils.showToast(R.string.login_password_error);
			} else if(password.length()<6){
				ToastUtils.showToast("密码长度在6-20位");
			}else{
				// Only the hash is sent, and the same hash is what gets saved on success.
				encodepwd = Md5Util.encode( password);
				// 开始登录
				dialog.show();
				// setData must come before doRequest so that the request carries the current name
				// and hash.
				dataManager.setData(name, encodepwd);
				dataManager.doRequest();
			}
			break;
		case R.id.login_register_tv:
			ActivityUtile.startActivityCommon( RegisterPhoneActivity.class);
			break;
		case R.id.login_forget_password_tv:
			ActivityUtile.startActivityCommon( PasswordPhoneActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Dismissed before the switch so that every reply code, including 102, 110 and unknown
		// ones, clears the waiting dialog.
		dialog.dismiss();
		switch (what) {
		case 100:
			LoginData loginData = (LoginData) obj;
			DataSave.saveData(DataSave.LOGIN_NAME, this.name);
			DataSave.saveData(DataSave.LOGIN_PASSWORD, encodepwd);
			LoingUserBean bean = loginData.docInfo;
			
			mainApplication.setUserList(loginData.yyysList);
			mainApplication.setType(loginData.type);
			
			// Type 3 goes straight to MyWorkActivity without checking auth state or binding a
			// hospital; the user list and type are already stored above.
			if (loginData.type.equals("3")) {
				ActivityUtile.startActivityCommon( MyWorkActivity.class);
				ToastUtils.showToast(R.string.login_complete);
				finish();
			}else {
				// 认证状态（0待上传证件，1待审核，3认证失败）
				if (bean.getdAuth().equals( DOC_AUTH_WAITUP)) {
					ActivityUtile.papers(""+bean.getDid());
					ToastUtils.showToast("证件待上传 ");
				}
				else if (bean.getdAuth().equals(DOC_AUTH_UNAUTH)) {
					ActivityUtile.papers(""+bean.getDid());
					ToastUtils.showToast("证件认证失败 ");
				}
				else if (bean.getdAuth().equals(DOC_AUTH_WAITAUT)) {
					ToastUtils.showToast("请等待认证 ");
				}
				else{
					// With an empty list, the bean is stored without the hospital and department
					// fields.
					if (loginData.yyysList.size() > 0) {
						// 把第一家医院和科室绑定在医生信息上
						YyghYyysVo temp = loginData.yyysList.get(0);
						bean.setdName(temp.getdName());
						bean.setHosId(temp.getHosId());
						bean.setDocId(temp.getDocId());
						bean.setDeptId(""+temp.getDeptId());
						bean.setYszc(temp.getYszc());
						bean.setOrderCount(temp.getOrderCount());
						bean.setArticleCount(temp.getArticleCount());
						bean.setPatientCount(temp.getPatientCount());
						bean.setdQrcodeUrl(temp.getdQrcodeUrl());
						bean.setHosName(temp.getHosName());
						bean.setdDept(temp.getDeptName());
						bean.setZzsj(temp.getZzsj());
						bean.setZzsjms(temp.getZzsjms());
						
					}
					mainApplication.setUser(bean);
					ToastUtils.showToast(R.string.login_complete);
					// Exactly one entry opens MainActivity with CLEAR_TOP. Zero entries, or two or
					// more, go to MyWorkActivity; a doctor listed at three hospitals, for example,
					// lands there.
					if (loginData.yyysList.size()==1) {
						Intent intent = new Intent();
						intent.setClass(this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();// 登录成功
					}else {
						ActivityUtile.startActivityCommon( MyWorkActivity.class);
						finish();// 登录成功
					}
				}
			}
			
			break;
		case 102:
			LoginData data = (LoginData) obj;
			// Code 102 shows the message carried by the reply.
			ToastUtils.showToast(data.msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
	}
}
