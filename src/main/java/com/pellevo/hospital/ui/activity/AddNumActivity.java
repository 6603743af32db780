/*
 * Screen with four tabbed lists, driven by a ViewPager and a text tab indicator, one
 * AddNumPagerAll per title. onResume hands any list the application holds in allAddNum to each
 * page along with its index, then clears it. onPush reloads every page when a push with notify id
 * 1 arrives.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.pager.AddNumPagerAll;
import com.pellevo.hospital.ui.pager.BasePager;
import com.viewpagerindicator.TextTabPageIndicator;

import java.util.ArrayList;

public class AddNumActivity extends ActionBarTile {
	/**
	 * Titles pair by position with the pages built in getTab, so both must keep the same order and
	 * count.
	 */
	private String[] titles = { "全部", "已同意", "已拒绝", "待处理" };

	private ConsultViewPagerAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_num);
		initTitleView();
		findView();
	}

	private void findView() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.add_num_pager);
		TextTabPageIndicator indicator = (TextTabPageIndicator) findViewById(R.id.add_num_indicator);
		adapter = new ConsultViewPagerAdapter(getTab(), titles);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
	}

	private void initTitleView() {
		setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		setTitleText(R.string.add_num_title);
		setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private ArrayList<BasePager> getTab() {
		ArrayList<BasePager> listPager = new ArrayList<BasePager>();
		// The second constructor argument runs from 1 to 4, in the same order as titles.
		listPager.add(new AddNumPagerAll(this, 1));
		listPager.add(new AddNumPagerAll(this, 2));
		listPager.add(new AddNumPagerAll(this, 3));
		listPager.add(new AddNumPagerAll(this, 4));

		return listPager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing allAddNum after handing it out means each stored list is applied once, on the
		// first resume after it is set.
		if (mainApplication.allAddNum != null) {
			for (int i = 0; i < adapter.listPager.size(); i++) {
				BasePager pager = adapter.listPager.get(i);
				pager.lodingData(mainApplication.allAddNum, i);
			}
			mainApplication.allAddNum = null;
		}
	}

	@Override
	public boolean onPush(BasePushResult result) {
		// adapter is null until findView runs in onCreate, so an earlier push returns false. Only
		// notify id 1 reloads the pages and is reported as handled; any other id also returns
		// false.
		if (adapter != null) {
			// 重新加载数据
			if (result.nofityId == 1) {
				// 刷新所有子页
				for (int i = 0; i < adapter.listPager.size(); i++) {
					BasePager pager = adapter.listPager.get(i);
					pager.setReload();
				}
				return true;
			}

		}
		return false;
	}

}
