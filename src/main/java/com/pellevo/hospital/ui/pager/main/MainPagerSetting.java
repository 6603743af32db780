/*
 * Builds the settings page of the main screen. onCreateView inflates the layout, findView makes
 * this class the click listener for every row, and init fills in the logged-in doctor's name,
 * avatar and sex icon. onClick dispatches by view id: most rows start another activity, one row
 * runs an update check through UmengUpdateAgent behind a waiting dialog, one logs out, and quick
 * avatar taps toggle a hidden area. lodingData re-reads the login user and reloads the avatar only
 * when its URL differs from the one stored in the image view's tag.
 */
package com.pellevo.hospital.ui.pager.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.ClientInfo;
import com.common.constants.Constants;
import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.ui.activity.CZSJNewActivity;
import com.pellevo.hospital.ui.activity.ChangePasswordActivity;
import com.pellevo.hospital.ui.activity.ChooseAdviceActivity;
import com.pellevo.hospital.ui.activity.ChooseEssayActivity;
import com.pellevo.hospital.ui.activity.ErweimaActivity;
import com.pellevo.hospital.ui.activity.InformSettingActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MyWorkActivity;
import com.pellevo.hospital.ui.activity.ParameterActivity;
import com.pellevo.hospital.ui.activity.ProductIntroduceActivity;
import com.pellevo.hospital.ui.activity.SettingPersonInfoActivity;
import com.pellevo.hospital.ui.activity.TempletActivity;
import com.pellevo.hospital.ui.activity.UserAccessActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 主fragment中的设置页面
 */
public class MainPagerSetting extends BasePager implements View.OnClickListener {
	/**
	 * Number of consecutive avatar taps, each under 1000 ms after the previous one; it is reset to
	 * 0 after a longer gap or when the hidden area toggles.
	 */
	private int cutCount;
	/**
	 * Hidden area holding the cut_net_btn and cut_show_parameter_btn buttons; only the avatar tap
	 * counter shows or hides it.
	 */
	private View cutRl;

	private ImageView docHeadIv;
	private TextView docNameTv;
	private ImageView sexIv;
	/**
	 * The logged-in doctor, read from the application in init and again in lodingData.
	 */
	private LoingUserBean user;
	/**
	 * Time in milliseconds of the previous avatar tap, compared with each new tap.
	 */
	private long time;

	public MainPagerSetting(BaseActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		View mBaseView = LayoutInflater.from(activity).inflate(
				R.layout.main_pager_setting_change, null);
		// findView must run before init, because init writes into docNameTv, docHeadIv and sexIv,
		// which only findView assigns.
		findView(mBaseView);
		init();
		return mBaseView;
	}

	/**
	 * 获得控件
	 * 
	 * @param mBaseView
	 */
	private void findView(View mBaseView) {
		mBaseView.findViewById(R.id.out).setOnClickListener(this);
		mBaseView.findViewById(R.id.user_info).setOnClickListener(this);
		mBaseView.findViewById(R.id.change_password).setOnClickListener(this);
		mBaseView.findViewById(R.id.inform_setting).setOnClickListener(this);
		mBaseView.findViewById(R.id.user_access).setOnClickListener(this);
		mBaseView.findViewById(R.id.erweima_card).setOnClickListener(this);
		mBaseView.findViewById(R.id.doc_templet).setOnClickListener(this);
		mBaseView.findViewById(R.id.cz_time).setOnClickListener(this);
		mBaseView.findViewById(R.id.product_intro_layout).setOnClickListener(this);
		mBaseView.findViewById(R.id.doc_essay_lin).setOnClickListener(this);
		mBaseView.findViewById(R.id.doc_advice_lin).setOnClickListener(this);
		mBaseView.findViewById(R.id.inform_update).setOnClickListener(this);

		cutRl = mBaseView.findViewById(R.id.cut_rl);
		mBaseView.findViewById(R.id.cut_net_btn).setOnClickListener(this);
		mBaseView.findViewById(R.id.cut_show_parameter_btn).setOnClickListener(
				this);
		TextView inform_update_tv = (TextView) mBaseView
				.findViewById(R.id.inform_update_tv);
		inform_update_tv.setText("v " + ClientInfo.getInstance().apkVerName);

		docNameTv = (TextView) mBaseView.findViewById(R.id.doc_name);
		docHeadIv = (ImageView) mBaseView.findViewById(R.id.doc_pic);
		// The avatar is clickable only to feed the tap counter for the hidden area.
		docHeadIv.setOnClickListener(this);
		sexIv = (ImageView) mBaseView.findViewById(R.id.item_sex_iv);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		user = mainApplication.getLoginUser();
		docNameTv.setText(user.getdName());
		// The URL kept as the tag is what updateHead compares against later, so the image is
		// reloaded only when the URL changes.
		docHeadIv.setTag(user.getdFaceUrl());
		BitmapMgr.loadBigBitmap(docHeadIv, user.getdFaceUrl(),
				R.drawable.default_head_doc);

		// An empty sex hides the icon; the exact string "男" picks the male icon, and any other
		// non-empty value picks the female icon.
		if (TextUtils.isEmpty(user.getdSex())) {
			sexIv.setVisibility(View.GONE);
		} else {
			if (user.getdSex().equals("男")) {
				sexIv.setImageResource(R.drawable.sex_man);
				sexIv.setVisibility(View.VISIBLE);
			} else {
				sexIv.setImageResource(R.drawable.sex_woman);
				sexIv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Waiting dialog for the update check, created on first use and then reused; the update
	 * listener dismisses it.
	 */
	Dialog dialog;

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.cut_net_btn:
			Constants.cutNet();
			break;
		case R.id.cut_show_parameter_btn:
			ActivityUtile.startActivityCommon(ParameterActivity.class);
			break;
		case R.id.doc_pic:
			// 连续快速点击头像10次切换隐藏的调试区域
			long clickTime = System.currentTimeMillis();
			// Trace: the first tap after a gap of over a second sets the count to 0, and each
			// following tap within 1000 ms adds 1. The area therefore toggles on the eleventh tap
			// of an unbroken run.
			if (clickTime - time < 1000) {
				cutCount++;
			} else {
				cutCount = 0;
			}
			time = clickTime;
			if (cutCount >= 10) {
				if (cutRl.getVisibility() == View.GONE) {
					cutRl.setVisibility(View.VISIBLE);
				} else {
					cutRl.setVisibility(View.GONE);
				}
				// Resetting here means a whole new run of taps is needed to toggle the area back.
				cutCount = 0;
			}
			break;
		case R.id.user_access:
			Intent intent = new Intent(activity, UserAccessActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.erweima_card:
			Intent intent1 = new Intent(activity, ErweimaActivity.class);
			activity.startActivity(intent1);
			break;
		case R.id.doc_templet:
			Intent intent2 = new Intent(activity, TempletActivity.class);
			activity.startActivity(intent2);
			break;
		case R.id.user_info:
			Intent intent6 = new Intent(activity, SettingPersonInfoActivity.class);
			activity.startActivity(intent6);
			break;
		case R.id.cz_time:
			Intent intent5 = new Intent(activity, CZSJNewActivity.class);
			activity.startActivity(intent5);
			break;
		case R.id.doc_essay_lin:
			Intent intent3 = new Intent(activity, ChooseEssayActivity.class);
			Bundle bundle = new Bundle();
			// The essay chooser receives "type" = "detail" in its extras; the advice chooser below
			// gets no extras.
			bundle.putString("type", "detail");
			intent3.putExtras(bundle);
			activity.startActivity(intent3);
			break;
		case R.id.doc_advice_lin:
			Intent intent4 = new Intent(activity, ChooseAdviceActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.change_password:
			Intent changePasswordIntent = new Intent(activity,ChangePasswordActivity.class);
			activity.startActivity(changePasswordIntent);
			break;
		case R.id.inform_setting:
			Intent informSettingIntent = new Intent(activity,InformSettingActivity.class);
			activity.startActivity(informSettingIntent);
			break;
		case R.id.product_intro_layout:
			Intent productIntroIntent = new Intent(activity,ProductIntroduceActivity.class);
			activity.startActivity(productIntroIntent);
			break;
		case R.id.inform_update:
			if (dialog == null) {
				dialog = DialogUtils.createWaitingDialog(activity);
			}
			dialog.show();
			// Auto-popup is turned off so the listener decides what to show, and WiFi-only is
			// turned off so the check runs on any network.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			// The listener is set again on every tap, replacing the previous one, before update is
			// called.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// The waiting dialog closes before any status handling, so it also closes in
					// the network-type-0 branch.
					dialog.dismiss();
					
					// When ClientInfo reports network type 0, only the reload tip is shown and
					// updateStatus is ignored.
					if (ClientInfo.getInstance().networkType == 0) {
						ToastUtils.showToast(R.string.common_reload_tip);
						return;
					}
					
					// Status 0 opens the update dialog with the response. Status 1, 2 and 3 show
					// the no-update, wifi and timeout strings. Any other value shows nothing.
					switch (updateStatus) {
					case 0:
						UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
						break;
					case 1:
						ToastUtils.showToast(R.string.inform_update_not);
						break;
					case 2:
						ToastUtils.showToast(R.string.common_reload_tip_wifi);
						break;
					case 3:
						ToastUtils.showToast(R.string.inform_update_timeout);
						break;
					}
				}
			});
			// Starts the check; its result comes back only through the listener above.
			UmengUpdateAgent.update(activity);
			break;
		case R.id.out:
			// With exactly one entry in the user list and type "1", the token is cleared and the
			// login page opens. Otherwise MyWorkActivity opens with the token kept. In both cases
			// the current activity is finished.
			if (mainApplication.getUserList().size() == 1
					&& mainApplication.getType().equals("1")) {
				mainApplication.clearToken();
				ActivityUtile.startActivityCommon(LoginActivity.class);
				activity.finish();
			} else {
				ActivityUtile.startActivityCommon(MyWorkActivity.class);
				activity.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void lodingData() {
		// Re-reads the login user so that updateHead compares against the current face URL.
		user = mainApplication.getLoginUser();
		updateHead();
	}

	/**
	 * 更新头像
	 */
	private void updateHead() {
		// docHeadIv stays null until onCreateView has run findView, so a call before that does
		// nothing.
		if (docHeadIv != null) {
			String temp = (String) docHeadIv.getTag();
			// An empty new URL leaves the current image alone. This path uses loadBitmap, while
			// init uses loadBigBitmap.
			if (!TextUtils.isEmpty(user.dFaceUrl)
					&& !user.dFaceUrl.equals(temp)) {
				docHeadIv.setTag(user.getdFaceUrl());
				BitmapMgr.loadBitmap(docHeadIv, user.getdFaceUrl(),
						R.drawable.default_head_doc);
			}
		}
	}

}
