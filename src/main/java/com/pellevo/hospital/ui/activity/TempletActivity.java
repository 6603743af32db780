/*
 * Lists the logged-in doctor's follow-up templates, working either as a picker or as a browser.
 * The "type" extra read at creation decides whether the add button appears and what a row tap
 * does. The list is fetched through TempletListDataManager each time the screen resumes. Its reply
 * arrives in onBack, which either fills the adapter or reports the failure.
 */
package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.TempletListDataManager;
import com.pellevo.hospital.net.parameters.result.DocScheduleModle;
import com.pellevo.hospital.net.source.schedule.TempletListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.TextRowAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 随访模板列表。"type"="send"（聊天）时选中一个返回 "bean"，否则查看或新建
 */
public class TempletActivity extends ActionBarCommonrTitle {

	private String type;
	private TextRowAdapter<DocScheduleModle> adapter;
	private TempletListDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWait(true);
		setContentView(R.layout.activity_templet);
		// A null or empty type means browse mode; "send" means the caller expects a picked
		// template back.
		type = getIntent().getStringExtra("type");
		setActionTtitle(R.string.see_templet);
		showBack();
		// The add button is offered only in browse mode, so picking a template for a chat cannot
		// start template creation.
		if (TextUtils.isEmpty(type)) {
			showRightvBtn(R.string.sa_add);
		}
		manager = new TempletListDataManager(this);
		// Each row shows a single text, the template's getModleName value.
		adapter = new TextRowAdapter<DocScheduleModle>(this) {
			@Override
			protected String[] getTexts(DocScheduleModle bean) {
				return new String[] { bean.getModleName() };
			}
		};
		ListView dataLv = (ListView) findViewById(R.id.list_lv);
		dataLv.setEmptyView(findViewById(R.id.empty_tv));
		dataLv.setAdapter(adapter);
		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DocScheduleModle bean = adapter.mList.get(position);
				// In "send" mode the chosen bean goes back with RESULT_OK and this screen closes;
				// any other type opens the bean in SeeTempletActivity and this screen stays.
				if ("send".equals(type)) {
					Intent intent = new Intent();
					intent.putExtra("bean", bean);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(TempletActivity.this, SeeTempletActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 新建或复制模板后回来时刷新
		setReload();
	}

	/**
	 * Requests the templates for the login user's getDid value. onCreate makes no request of its
	 * own because onResume always follows it.
	 */
	@Override
	protected void setReload() {
		manager.setData(mainApplication.getLoginUser().getDid());
		manager.doRequest();
	}

	@Override
	protected void OnItemClick(int id) {
		startActivity(new Intent(this, CreateTempletActivity.class));
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Code 100 replaces the list and hides the wait view. Code 102 toasts the server's msg and
		// 110 toasts a reload tip, and both then call failuer.
		switch (what) {
		case 100:
			adapter.setList(((TempletListData) obj).list);
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((TempletListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}
