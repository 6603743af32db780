/*
 * Adapts a list of BasePager objects to a ViewPager. Each pager's view serves as the page object,
 * and an optional titles array supplies the tab labels.
 */
package com.pellevo.hospital.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pellevo.hospital.ui.pager.BasePager;

import java.util.ArrayList;

/**带标题的页面适配器，页面视图来自 BasePager.getView()
 *
 */
public class ConsultViewPagerAdapter extends PagerAdapter {
	public ArrayList<BasePager> listPager;
	private String[] titles;

	public ConsultViewPagerAdapter(ArrayList<BasePager> listPager, String[] titles) {
		this.listPager = listPager;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return listPager.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added only when it has no parent, so the same view is never added twice. The
		// view itself is returned as the page key, which matches the identity check in
		// isViewFromObject.
		View view = listPager.get(position).getView();
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With null titles every page title is null. Otherwise titles needs at least getCount
		// entries.
		return titles == null ? null : titles[position];
	}
}
