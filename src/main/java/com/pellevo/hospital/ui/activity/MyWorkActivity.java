/*
 * Lists the user's hospital, department and doctor entries held in mainApplication. Tapping a row
 * asks ChangeDocDataManager to switch to that entry. The row's position goes with the request and
 * comes back in the LoginData clientStr, so onBack can find the row again. It copies the row's
 * hospital, department, title and counter fields onto the returned docInfo, stores that as the
 * login user, and restarts MainActivity with a "newlogin" extra.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.pellevo.hospital.net.manage.ChangeDocDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.account.LoginData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.TextRowAdapter;
import com.pellevo.hospital.ui.utile.NumberUtils;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

/**
 * 我的工作：选择医院和科室后进入主界面
 */
public class MyWorkActivity extends ActionBarCommonrTitle {

	private TextRowAdapter<YyghYyysVo> adapter;
	private ChangeDocDataManager manager;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);
		setActionTtitle("我的工作");
		manager = new ChangeDocDataManager(this);
		dialog = DialogUtils.createWaitingDialog(this);
		// Each row shows three texts: hospital name, department name and doctor name.
		adapter = new TextRowAdapter<YyghYyysVo>(this) {
			@Override
			protected String[] getTexts(YyghYyysVo bean) {
				return new String[] { bean.getHosName(), bean.getDeptName(), bean.getdName() };
			}
		};
		adapter.setList(mainApplication.getUserList());
		ListView dataLv = (ListView) findViewById(R.id.list_lv);
		dataLv.setEmptyView(findViewById(R.id.empty_tv));
		dataLv.setAdapter(adapter);
		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YyghYyysVo bean = adapter.mList.get(position);
				// 助理用助理的token，医生用医生的token
				String token = "3".equals(mainApplication.getType()) ? Constants.getTOKEN_AID() : Constants.getTOKEN_DOC();
				// The row position is the last argument and is read back from clientStr in onBack.
				manager.setData(bean.getDid(), bean.getDocId(), bean.getHosId(), token, position);
				manager.doRequest();
				dialog.show();
			}
		});
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialog.dismiss();
		switch (what) {
		case 100:
			LoginData loginData = (LoginData) obj;
			// The position is parsed from clientStr, with 0 as the default passed to
			// getIntDefault. The adapter list must not change while the request is running, or a
			// different row is used.
			YyghYyysVo temp = adapter.mList.get(NumberUtils.getIntDefault(loginData.clientStr, 0));
			LoingUserBean bean = loginData.docInfo;
			// The returned docInfo holds only what the server sent; these copies fill in what the
			// rest of the app reads from the login user.
			bean.setdName(temp.getdName());
			bean.setHosId(temp.getHosId());
			bean.setDocId(temp.getDocId());
			// The department id becomes a string by concatenation with "".
			bean.setDeptId("" + temp.getDeptId());
			bean.setYszc(temp.getYszc());
			bean.setOrderCount(temp.getOrderCount());
			bean.setArticleCount(temp.getArticleCount());
			bean.setPatientCount(temp.getPatientCount());
			bean.setdQrcodeUrl(temp.getdQrcodeUrl());
			bean.setHosName(temp.getHosName());
			bean.setdDept(temp.getDeptName());
			bean.setZzsj(temp.getZzsj());
			bean.setZzsjms(temp.getZzsjms());
			mainApplication.setUser(bean);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("newlogin", "newlogin");
			// CLEAR_TOP removes the activities above an existing MainActivity, and finish()
			// removes this screen as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		// Codes other than 100, 102 and 110 only dismiss the dialog.
		case 102:
			ToastUtils.showToast(((LoginData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}
}
