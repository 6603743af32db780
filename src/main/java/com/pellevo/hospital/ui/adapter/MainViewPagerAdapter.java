/*
 * Adds icon tabs to ConsultViewPagerAdapter for a page indicator. Titles are null, and
 * getIconResId returns the drawable id stored at the same index in iconRes, so iconRes needs one
 * entry per page.
 */
package com.pellevo.hospital.ui.adapter;

import com.pellevo.hospital.ui.pager.BasePager;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**首页四个标签页，标签只显示图标
 *
 */
public class MainViewPagerAdapter extends ConsultViewPagerAdapter implements IconPagerAdapter {
	private ArrayList<Integer> iconRes;

	public MainViewPagerAdapter(ArrayList<BasePager> listPager, ArrayList<Integer> iconRes) {
		super(listPager, null);
		this.iconRes = iconRes;
	}

	public void setIcon(ArrayList<Integer> iconRes) {
		this.iconRes = iconRes;
	}

	@Override
	public int getIconResId(int index) {
		return iconRes.get(index);
	}
}
