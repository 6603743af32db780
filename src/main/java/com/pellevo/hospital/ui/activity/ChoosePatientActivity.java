package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.pager.choosepat.ChoosePaitentAllListPager;
import com.pellevo.hospital.ui.pager.choosepat.ChoosePatientListPager;

import java.util.ArrayList;

/**
 * 选择患者（分组 / 全部），结果码 1，extra "DocPatientVo"（由两个页面设置）
 */
public class ChoosePatientActivity extends ActionBarCommonrTitle implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private View[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_patient);
		setActionTtitle("选择患者");
		showBack();
		tabs = new View[] { findViewById(R.id.choose_patient_group_tv), findViewById(R.id.choose_patient_all_tv) };
		for (View tab : tabs)
			tab.setOnClickListener(this);
		ArrayList<BasePager> pagers = new ArrayList<BasePager>();
		pagers.add(new ChoosePatientListPager(this));
		pagers.add(new ChoosePaitentAllListPager(this));
		viewPager = (ViewPager) findViewById(R.id.choose_patient_pager);
		viewPager.setAdapter(new ConsultViewPagerAdapter(pagers, new String[] { "分组", "全部" }));
		viewPager.setOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	protected void OnItemClick(int id) {
		viewPager.setCurrentItem(id == R.id.choose_patient_all_tv ? 1 : 0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setSelected(i == position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
