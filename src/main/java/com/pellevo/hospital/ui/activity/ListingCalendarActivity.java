/*
 * Hosts a two-page schedule screen: a ViewPager holds a list pager at index 0 and a calendar pager
 * at index 1, and two title toggles switch between them. The page change listener and the click
 * handler both keep exactly one toggle disabled, which marks the current page. The list pager
 * receives a LoadHandler, through which it can ask the calendar pager to reload. Both pagers are
 * resumed whenever the activity resumes.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.adapter.ListingCalendarViewPagerAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.pager.chedule.ScheduleCalendarPager;
import com.pellevo.hospital.ui.pager.chedule.ScheduleListingPager;
import com.pellevo.hospital.ui.utile.ActivityUtile;

import java.util.ArrayList;

public class ListingCalendarActivity extends ActionBarTile implements View.OnClickListener {

	private ViewPager viewpager;
	private ListingCalendarViewPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_listing_calendar);
		
		ScheduleDao.getCountSchedule();
		
		findView();
		
		
		initTitleView();
		initListener();
		
		// Simulates a tap on the left title toggle so that onClick sets the starting toggle state
		// and page. initListener must have run first, or the tap reaches no listener.
		getTitleLeft().performClick();
	}

	private void findView() {
		viewpager = (ViewPager) findViewById(R.id.listing_calendar_pager);
		adapter = new ListingCalendarViewPagerAdapter(getView());
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int index) {
				// Keeps the toggles in step when the page changes by swipe rather than by a toggle
				// tap.
				setBtn(index);
			}
			
		});
	}

	/**
	 * Index 0 disables the left toggle and enables the right one; any other index does the
	 * reverse, so one toggle is enabled at a time.
	 */
	private void setBtn(int index) {
		if(index == 0){
			getTitleLeft().setEnabled(false);
			getTitleRight().setEnabled(true);
		}else {
			getTitleLeft().setEnabled(true);
			getTitleRight().setEnabled(false);
		}
	}

	protected void initListener() {
		getTitleLeft().setOnClickListener(this);
		getTitleRight().setOnClickListener(this);
	}
	
	
	private void initTitleView() {
		setCommonTitle(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
		String titleright = " 日程";
		setBtnRight(R.drawable.home_add_iv, titleright);
		getButtonRight().setOnClickListener(this);
		getButtonLeft().setOnClickListener(this);
	}
	
	private ArrayList<BasePager> getView() {
		ArrayList<BasePager> listPager = new ArrayList<BasePager>();
		// The order here fixes the page indices used elsewhere: 0 is the list and 1 is the
		// calendar. The handler is created on the thread running onCreate, so its messages are
		// handled on that thread.
		listPager.add( new ScheduleListingPager(this,new LoadHandler()));
		listPager.add(new ScheduleCalendarPager(this));
		return listPager;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Relies on the adapter holding both pagers built by getView.
		adapter.listPager.get(0).onResume();
		adapter.listPager.get(1).onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right:
			ActivityUtile.startActivityCommon( AddScheduleActivity.class);
			break;
		case R.id.constact_group://列表
			// Acts only if the list page is not already current; a disabled left toggle means the
			// list is already shown.
			if(getTitleLeft().isEnabled()){
				getTitleLeft().setEnabled(false);
				getTitleRight().setEnabled(true);
				viewpager.setCurrentItem(0);
			}
			break;
		case R.id.constact_all://日历
			if(getTitleRight().isEnabled()){
				getTitleLeft().setEnabled(true);
				getTitleRight().setEnabled(false);
				viewpager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Lets the list pager trigger a calendar refresh: what 1 reloads the pager at index 1, and
	 * other codes are ignored.
	 */
	public class LoadHandler extends Handler {  
		  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);
            // 1：刷新日历页数据
            switch (msg.what) {
    		case 1:
				adapter.listPager.get(1).lodingData();
				break;
    		default:
    			break;
    		}
        }
    }

}
