/*
 * Reuses ConsultViewPagerAdapter for the schedule list and calendar pages with no titles, so
 * getPageTitle returns null for every page.
 */
package com.pellevo.hospital.ui.adapter;

import com.pellevo.hospital.ui.pager.BasePager;

import java.util.ArrayList;

/**日程列表/日历页面适配器
 *
 */
public class ListingCalendarViewPagerAdapter extends ConsultViewPagerAdapter {

	public ListingCalendarViewPagerAdapter(ArrayList<BasePager> listPager) {
		super(listPager, null);
	}
}
