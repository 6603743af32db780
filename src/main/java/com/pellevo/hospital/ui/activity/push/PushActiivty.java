/*
 * Opens the screen that a tapped push notification points to, after checking the login state.
 * onCreate reads the serialized push from the "bean" extra. If the push belongs to the current
 * user, startActivity sends it to its target screen. If it belongs to another saved account, the
 * app switches to that account with ChangeDocDataManager, and onBack stores the new user and opens
 * MainActivity. The login screen opens when neither token is set or no saved account matches.
 */
package com.pellevo.hospital.ui.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.ChangeDocDataManager;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.net.parameters.result.DocPatPostVo;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.account.LoginData;
import com.pellevo.hospital.ui.activity.AddNumActivity;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.MyWorkActivity;
import com.pellevo.hospital.ui.activity.PatientFriendsDetailActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.List;
import java.util.Map;

public class PushActiivty extends BaseActivity {


	private ChangeDocDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		final Intent it = this.getIntent(); //获取已有的intent对象
		if (it == null) {
			finish();
		} else {
			final BasePushResult result = (BasePushResult) it.getSerializableExtra("bean");
			if (result == null) {
				finish();
			} else {
				// Both the doctor token and the assistant token must be empty before the user is
				// sent to log in.
				if (TextUtils.isEmpty(Constants.getTOKEN_DOC())&&TextUtils.isEmpty(Constants.getTOKEN_AID())) {
					ActivityUtile.startActivityCommon(LoginActivity.class);
					finish();
				} else {
					LoingUserBean user = mainApplication.getLoginUser();
					String resultDid =  "" + result.getDid();
					// The account id is compared as a string, and a nofityId of 0 is never routed
					// directly, even for the current user.
					if (( ""+user.getDid()).equals(resultDid) && result.nofityId != 0) {
						startActivity(result);
						finish();
					}else {
						List<YyghYyysVo> users = mainApplication.getUserList();
						YyghYyysVo beanCut = null;
						for (int i = 0; i < users.size(); i++) {
							YyghYyysVo bean = users.get(i);
							String beanDid =   "" + bean.getDid();
							if (resultDid.equals(beanDid)) {
								beanCut = bean;
								break;
							}
						}
						if (beanCut == null) {
							ActivityUtile.startActivityCommon(LoginActivity.class);
							finish();
						} else {
							manager = new ChangeDocDataManager(this);
							findViewById(R.id.welcome_iv).setVisibility(View.VISIBLE);
							// Type "3" switches accounts with the assistant token; every other
							// type uses the doctor token.
							if (mainApplication.getType().equals("3")) {
								manager.setData(beanCut.getDid(), beanCut.getDocId(), beanCut.getHosId(),Constants.getTOKEN_AID());
							} else {
								manager.setData(beanCut.getDid(), beanCut.getDocId(), beanCut.getHosId(),Constants.getTOKEN_DOC());
							}
							manager.doRequest();
						}
					}
				}
			}
		}

	}

	private void startActivity(BasePushResult result) {
		// Stores the push on the application object so the target screen can read it.
		mainApplication.basePushResult = result;
		// No screen is started for ids outside 1 to 8, but onCreate still finishes this activity.
		switch (result.nofityId) {
		case 1:
			ActivityUtile.startActivityCommon(AddNumActivity.class);
			break;
		case 2:
		case 4:
		case 5:
		case 8:
			Intent intent = new Intent();
			intent.setClass(PushActiivty.this, MainActivity.class);
			intent.putExtra("nofityId", result.nofityId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果已经存在会活动将会把活动上边的所有活动关闭
			startActivity(intent);
			break;
		case 3:
		case 7:
			// Uses the cached patient when one exists; otherwise it builds a record that holds
			// only the patient id.
			List<DocPatientVo> list = PatientListDao.getList("patId", "" + result.getPatId());
			DocPatientVo bean;
			if (list.size() > 0) {
				bean = list.get(0);
			} else {
				bean = new DocPatientVo();
				bean.setPatId(result.getPatId());
			}
			// Notification 3 opens the chat with index 1, and notification 7 with index 2.
			int index = 2;
			if (result.nofityId == 3) {
				index = 1;
			}
			ActivityUtile.recordChat(bean, this, index);
			break;
		case 6:
			Map<String, String> params = result.getParams();
			String fid = params.get("fid");
			String postId = params.get("postId");
			DocPatPostVo docPatPostVo = new DocPatPostVo();
			docPatPostVo.setFid(fid);
			// Long.parseLong throws a NumberFormatException if the params hold no numeric
			// "postId".
			docPatPostVo.setPostId(Long.parseLong(postId));
			Bundle bundle = new Bundle();
			bundle.putSerializable("DocPatPostVo", docPatPostVo);
			ActivityUtile.startActivityCommon(PatientFriendsDetailActivity.class, bundle);
			break;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			LoginData loginData = (LoginData) obj;
			LoingUserBean bean = loginData.docInfo;
			if (loginData.yyysList != null && loginData.yyysList.size() > 0) {
				for (int i = 0; i < loginData.yyysList.size(); i++) {
					YyghYyysVo temp = loginData.yyysList.get(i);
					// Fills docInfo with hospital, doctor and count fields from the account entry
					// with the same id.
					if (("" + temp.getDid()).equals("" + bean.getDid())) {
						bean.setHosId(temp.getHosId());
						bean.setDocId(temp.getDocId());
						bean.setDeptId("" + temp.getDeptId());
						bean.setYszc(temp.getYszc());
						bean.setOrderCount(temp.getOrderCount());
						bean.setArticleCount(temp.getArticleCount());
						bean.setPatientCount(temp.getPatientCount());
						bean.setdQrcodeUrl(temp.getdQrcodeUrl());
					}
				}
			}
			mainApplication.setUser(bean);
			Intent intent = new Intent();
			intent.setClass(PushActiivty.this, MainActivity.class);
			// Only the "newlogin" extra is passed here, so the push is not routed after an account
			// switch.
			intent.putExtra("newlogin", "newlogin");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果已经存在会活动将会把活动上边的所有活动关闭
			startActivity(intent);
			finish();
			break;
		default:
			// On failure, the message is shown when there is a reply, and MyWorkActivity opens in
			// any case.
			if (obj != null) {
				ToastUtils.showToast(((LoginData) obj).msg);
			}

			ActivityUtile.startActivityCommon(MyWorkActivity.class);
			finish();
			break;
		}
	}

}
