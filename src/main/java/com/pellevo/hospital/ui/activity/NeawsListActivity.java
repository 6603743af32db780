/*
 * Loads a news list with NewsListDataManager and shows each item's title, time and content as one
 * text row. setReload sends the request, both at creation and whenever the base class calls this
 * override to retry. onBack fills the adapter and ends the waiting state on 100. On 102 or 110 it
 * shows a message and calls failuer().
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.NewsListDataManager;
import com.pellevo.hospital.net.source.news.NewsListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.TextRowAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 医学新闻
 */
public class NeawsListActivity extends ActionBarCommonrTitle {

	private TextRowAdapter<NewsListData.News> adapter;
	private NewsListDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The waiting state stays on until onBack receives 100.
		showWait(true);
		setContentView(R.layout.activity_neaws_list);
		setActionTtitle("医学新闻");
		showBack();
		adapter = new TextRowAdapter<NewsListData.News>(this) {
			@Override
			protected String[] getTexts(NewsListData.News bean) {
				return new String[] { bean.title, bean.time, bean.content };
			}
		};
		ListView dataLv = (ListView) findViewById(R.id.list_lv);
		dataLv.setEmptyView(findViewById(R.id.empty_tv));
		dataLv.setAdapter(adapter);
		manager = new NewsListDataManager(this);
		// The first load goes through the same override that the base class uses for retries.
		setReload();
	}

	@Override
	protected void setReload() {
		manager.setData();
		manager.doRequest();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			// Every success replaces the whole adapter list; pages are not appended.
			adapter.setList(((NewsListData) obj).list);
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((NewsListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}
