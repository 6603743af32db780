package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.EssayListDataManager;
import com.pellevo.hospital.net.parameters.result.GhArticle;
import com.pellevo.hospital.net.source.msg.EssayListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.TextRowAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 我的文章。"type"="detail" 查看详情；否则（聊天）选中一篇返回 "bean"
 */
public class ChooseEssayActivity extends ActionBarCommonrTitle {

	private String type;
	private TextRowAdapter<GhArticle> adapter;
	private EssayListDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWait(true);
		setContentView(R.layout.activity_choose_essay);
		type = getIntent().getStringExtra("type");
		setActionTtitle("我的文章");
		showBack();
		showRightvBtn(R.string.sa_add);
		manager = new EssayListDataManager(this);
		adapter = new TextRowAdapter<GhArticle>(this) {
			@Override
			protected String[] getTexts(GhArticle bean) {
				return new String[] { bean.getGhArticleTitle(),
						bean.getGhArticleTime() + "    " + getString(R.string.doc_essay_readtime_text) + bean.getGhArticleCount() };
			}
		};
		ListView dataLv = (ListView) findViewById(R.id.list_lv);
		dataLv.setEmptyView(findViewById(R.id.empty_tv));
		dataLv.setAdapter(adapter);
		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GhArticle bean = adapter.mList.get(position);
				if ("detail".equals(type)) {
					Intent intent = new Intent(ChooseEssayActivity.this, DocEssayDetailActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("bean", bean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		setReload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AddEssayActivity 新加的文章放在最前
		if (mainApplication.ghArticle != null) {
			adapter.appentToTopList(mainApplication.ghArticle);
			mainApplication.ghArticle = null;
		}
	}

	@Override
	protected void setReload() {
		manager.setData(mainApplication.getLoginUser().getDid());
		manager.doRequest();
	}

	@Override
	protected void OnItemClick(int id) {
		startActivity(new Intent(this, AddEssayActivity.class));
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			adapter.setList(((EssayListData) obj).list);
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((EssayListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}
