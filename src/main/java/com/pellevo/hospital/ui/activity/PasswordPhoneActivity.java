/*
 * First step of a password reset: the user enters a phone number, requests an SMS verification
 * code, then types that code to continue. Tapping the code button validates the phone and sends
 * one request through CaptchaDataManager. onBack stores the returned captcha in getcode and starts
 * the button's countdown. The next button compares the typed code with getcode and, on a match,
 * passes phone and code to PasswordResetActivity and closes this screen.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.CaptchaDataManager;
import com.pellevo.hospital.net.source.account.CaptchaData;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.StringUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.view.TimeButton;

public class PasswordPhoneActivity extends ActionBarTile
        implements View.OnClickListener {
    private TimeButton identifying_code_button;

    private CaptchaDataManager manager;
    /**
     * Holds the code from the last successful reply, starts empty and is cleared after use;
     * because an empty entry is rejected before the comparison, no typed code can match until a
     * reply has arrived.
     */
    private String getcode = "";
    private EditText et_phoneNumber_et, identifying_code_et;
    /**
     * False from sending a request until onBack runs, whatever the reply, so repeated taps in
     * between only get a warning toast.
     */
    private boolean isCanCilcked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_phone);
        findView();
        initTitleView();
        manager = new CaptchaDataManager(this);
    }

    private void findView() {

        findViewById(R.id.btn_next).setOnClickListener(this);
        identifying_code_button = (TimeButton) findViewById(R.id.identifying_code_button);
        et_phoneNumber_et = (EditText) findViewById(R.id.et_phoneNumber_et);
        identifying_code_et = (EditText) findViewById(R.id.identifying_code_et);
        identifying_code_button.setOnClickListener(this);
    }

    private void initTitleView() {
        setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        setTitleText(R.string.reset_password);
        getBtnLeft().setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Passes the teardown to the countdown button before the activity's own teardown.
        identifying_code_button.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.identifying_code_button:
                String phone = et_phoneNumber_et.getText().toString();
                // Both the code request and the next step run the same emptiness and
                // StringUtil.isPhone check, so the phone is validated again even if it was edited
                // after the code was sent.
                if (TextUtils.isEmpty(phone) || !StringUtil.isPhone(phone)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                } else {
                    if (isCanCilcked) {
                        manager.setData(phone, "4","3");
                        manager.doRequest();
                        isCanCilcked = false;
                    } else {
                        ToastUtils.showToast("请不要连续点击");
                    }

                }
                break;
            case R.id.btn_next:
                String phonenum = et_phoneNumber_et.getText().toString();
                String code = identifying_code_et.getText().toString();
                if (TextUtils.isEmpty(phonenum) || !StringUtil.isPhone(phonenum)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (!code.equals(getcode)) {
                    ToastUtils.showToast("验证码错误");
                    return;
                }
                getcode = "";
                Bundle bundle = new Bundle();
                bundle.putString("phone", phonenum);
                bundle.putString("code", code);
                ActivityUtile.startActivityCommon(PasswordResetActivity.class, bundle);
                finish();
                break;
        }
    }

    @Override
    public void onBack(int what, int ext, int chlnum, Object result) {
        switch (what) {
            case 100:
                CaptchaData getcodeData = (CaptchaData) result;
                // The countdown starts only in this branch, so a rejected or failed request leaves
                // the button free to be tapped again.
                identifying_code_button.startTimer();
                getcode = getcodeData.data.getCaptcha();
                ToastUtils.showToast("验证码发送成功");
                break;
            case 102:

                CaptchaData data = (CaptchaData) result;
                ToastUtils.showToast(data.msg);
                break;
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                break;

            default:
                break;
        }
        // Reset after every callback code, including unknown ones, so any reply unblocks the next
        // request.
        isCanCilcked = true;
    }
}
