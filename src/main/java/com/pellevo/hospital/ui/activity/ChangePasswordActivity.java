/*
 * Lets the logged-in user change their password. The three fields are checked locally, then both
 * passwords are MD5-hashed with Md5Util and sent with the user's did through ResetpwdDataManager.
 * The answer arrives in onBack, which either closes the screen or shows the server's message.
 * initData runs before findView, so did is ready before any request can be made.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.ResetpwdDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.account.FindpwdData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.utile.Md5Util;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

public class ChangePasswordActivity extends ActionBarTile implements
		View.OnClickListener {
	private Button sure_btn;
	private EditText old_password_et,new_password_et,confirm_new_password_et;
	private ResetpwdDataManager manager;
	private Dialog dialog;
	/**
	 * User id sent with every request, taken from the login user as a string.
	 */
	private String did="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initData();
		findView();
		initTitleView();
		initListener();
	}

	private void findView() {
		sure_btn = (Button) findViewById(R.id.btn_sure);
		old_password_et = (EditText) findViewById(R.id.old_password_et);
		new_password_et = (EditText) findViewById(R.id.new_password_et);
		confirm_new_password_et = (EditText) findViewById(R.id.confirm_new_password_et);
		
		manager=new ResetpwdDataManager(ChangePasswordActivity.this);
		dialog=DialogUtils.createWaitingDialog(ChangePasswordActivity.this);
	}

	private void initData(){
		LoingUserBean user=((MainApplication) getApplicationContext()).getLoginUser();
		did=user.getDid()+"";
		
	}
	private void initListener() {
		sure_btn.setOnClickListener(this);
	}

	private void initTitleView() {
		setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		setTitleText(R.string.change_password);
		setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sure:

				String oldpwd =  old_password_et.getText().toString();
				String newpwd = new_password_et.getText().toString();
				String confirmpwd_et = confirm_new_password_et.getText().toString();
				// All three fields must be filled. Then the new password must match the
				// confirmation and have at least 6 characters, checked in that order, with each
				// failure stopping at a toast.
				if (!TextUtils.isEmpty(oldpwd)&&!TextUtils.isEmpty(newpwd)&&!TextUtils.isEmpty(confirmpwd_et)) {
					if(!newpwd.equals(confirmpwd_et)){
						ToastUtils.showToast("两次密码不相同");
						return;
					}else if(newpwd.length()<6){
						ToastUtils.showToast("密码长度在6-20位");
						return;
					}else {
						// Only the hashed values are passed to the request.
						String encodeoldpwd = Md5Util.encode(oldpwd);
						String encodepwd = Md5Util.encode(newpwd);
						// The waiting dialog is dismissed at the start of onBack for every result
						// code.
						dialog.show();
						manager.setData( did,  encodeoldpwd,  encodepwd);
						manager.doRequest();
					}
				}else {
					ToastUtils.showToast("请把信息填写完全");
				}
				
				
				break;
	
			default:
				break;
		}
	}
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
	dialog.dismiss();
	switch (what) {
		case 100:
			// A 100 response can still be a refusal: succ decides, and when it is false the
			// server's msg is shown and the screen stays open for another try.
			boolean succ = ((FindpwdData) obj).succ;
			String msg = ((FindpwdData) obj).msg;
			if(succ){
				ToastUtils.showToast("修改密码成功");
				finish();
			}else {
				ToastUtils.showToast(msg);
				
			}
			break;
		// 102 carries its message in the result, and 110 is a failed request answered with the
		// generic reload tip; neither closes the screen.
		case 102:
			FindpwdData data = (FindpwdData) obj;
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
