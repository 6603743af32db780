/*
 * Second step of a password reset: takes the phone and verification code passed in by
 * PasswordPhoneActivity, collects a new password twice, and sends all three through
 * FindpwdDataManager. initData runs before the listener is attached because the click handler uses
 * the manager, the dialog and the extras it sets up. A waiting dialog covers the request, and
 * onBack closes it before acting on the result.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.FindpwdDataManager;
import com.pellevo.hospital.net.source.account.FindpwdData;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

public class PasswordResetActivity extends ActionBarTile
        implements View.OnClickListener {
    private Button sure;
    private EditText new_password_et, confirm_new_password_et;
    private String code, phone;
    private Dialog dialog;
    private FindpwdDataManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initData();
        findView();
        initTitleView();
        initListener();
    }

    private void initData() {
        // Expects the launching intent to carry "phone" and "code" extras, as
        // PasswordPhoneActivity puts them; both are sent unchanged with the new password.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        code = bundle.getString("code");
        manager = new FindpwdDataManager(this);
        dialog = DialogUtils.createWaitingDialog(this);
    }

    private void findView() {
        sure = (Button) findViewById(R.id.btn_sure);
        new_password_et = (EditText) findViewById(R.id.new_password_et);
        confirm_new_password_et = (EditText) findViewById(R.id.confirm_new_password_et);
    }

    protected void initListener() {
        sure.setOnClickListener(this);
    }

    private void initTitleView() {
        setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        setTitleText(R.string.reset_password);
        setBtnLeftOnclickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.btn_sure:
                String password = new_password_et.getText().toString();
                String confirm_password = confirm_new_password_et.getText().toString();
                // Checks run in the order empty, mismatch, length, and each stops at its failure;
                // e.g. "abc12" typed twice passes the first two and is rejected by the minimum of
                // 6 characters.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                if (!password.equals(confirm_password)) {
                    ToastUtils.showToast("两次密码不一致");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.showToast("密码长度在6-20位");
                    return;
                }
                dialog.show();
                manager.setData(phone, password, code);
                manager.doRequest();
                break;
        }
    }

    @Override
    public void onBack(int what, int ext, int chlnum, Object result) {
        // Dismissed before the switch so the dialog closes for every callback code, not only the
        // handled ones.
        dialog.dismiss();
        switch (what) {
            case 100:
                ToastUtils.showToast("修改密码成功");
                // The phone step already finished itself, so closing here leaves no screen of the
                // reset flow behind.
                finish();
                break;
            case 102:
                FindpwdData data = (FindpwdData) result;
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
