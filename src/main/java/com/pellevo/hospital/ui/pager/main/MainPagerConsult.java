/*
 * Hosts four consultation tabs in a ViewPager with a tab indicator, each tab a ConsultPagerAll
 * built with its own type (1, 2, 4, 5). Push notifications for tabs 1 to 3 either reload the
 * visible tab at once or set a flag in isRefreshs. The flag is used when the user next selects
 * that tab. Load requests that arrive before onCreateView are saved in index and replayed at the
 * end of onCreateView. The type-5 tab gets a FloorBack callback, through which it can switch the
 * current page and pass a consult form to another tab.
 */
package com.pellevo.hospital.ui.pager.main;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.ConsultViewPagerAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.pager.ConsultPagerAll;
import com.viewpagerindicator.TextTabPageIndicator;

import java.util.ArrayList;

public class MainPagerConsult extends BasePager {
	private ViewPager viewPager;
	private boolean isInitialize;
	private ConsultViewPagerAdapter adapter;
	/**
	 * Titles are matched to tabs by position, so this order must stay the same as the pager order
	 * in getTab.
	 */
	private String[] titles = new String[] { "我的咨询", "待回复", "科室咨询", "院外咨询" };
	private int index = -1;
	/**
	 * Pending-refresh flags for tabs 1, 2 and 3, stored at slot position minus one. Tab 0 has no
	 * flag.
	 */
	private boolean isRefreshs[] = new boolean[3];

	public MainPagerConsult(BaseActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		View mBaseView = LayoutInflater.from(activity).inflate(
				R.layout.main_pager_consult, null);
		viewPager = (ViewPager) mBaseView.findViewById(R.id.consult_pager);
		TextTabPageIndicator indicator = (TextTabPageIndicator) mBaseView
				.findViewById(R.id.consult_indicator);
		adapter = new ConsultViewPagerAdapter(getTab(), titles);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int pos) {
				// Loads the selected tab, forcing a refresh if a push marked it while it was off
				// screen, then clears the flag.
				if (pos == 1) {
					adapter.listPager.get(pos).lodingData(isRefreshs[0]);
					isRefreshs[0] = false;
				}
				if (pos == 2) {
					adapter.listPager.get(pos).lodingData(isRefreshs[1]);
					isRefreshs[1] = false;
				}
				if (pos == 3) {
					adapter.listPager.get(pos).lodingData(isRefreshs[2]);
					isRefreshs[2] = false;
				}
			}
		});
		isInitialize = true;
		// Replays a lodingData(isPush, index) call made before the views existed. Only the most
		// recent index is kept, and that call's isPush is replaced by true.
		if (index > -1) {
			lodingData(true, index);
		}

		return mBaseView;
	}

	private ArrayList<BasePager> getTab() {
		ArrayList<BasePager> listPager = new ArrayList<BasePager>();
		listPager.add(new ConsultPagerAll(activity, 1));
		listPager.add(new ConsultPagerAll(activity, 2));
		listPager.add(new ConsultPagerAll(activity, 4));
		ConsultPagerAll consultRobPager = new ConsultPagerAll(activity, 5);
		consultRobPager.setOnFloorBack(new FloorBack());
		listPager.add(consultRobPager);
		return listPager;
	}

	@Override
	public void lodingData() {
		UserConsultForm userConsultForm = ((MainApplication) activity
				.getApplication()).userConsultForm;
		if (userConsultForm != null) {
			if (adapter != null) {
				// Gives the application's pending consult form to every tab except the last one,
				// passing each tab its own position.
				for (int i = 0; i < adapter.listPager.size() - 1; i++) {
					adapter.listPager.get(i).lodingData(userConsultForm, i);
				}
			}
		}
		((MainApplication) activity.getApplication()).userConsultForm = null;
	}

	@Override
	public void lodingData(boolean isPush, int index) {
		if (!isInitialize) {
			this.index = index;
		} else {
			// Switches to the tab and loads it, passing the push flag through.
			viewPager.setCurrentItem(index);
			adapter.listPager.get(index).lodingData(isPush);
		}
	}

	// 当前页面可见时直接刷新，否则标记待切换时刷新
	@Override
	public boolean onPush(BasePushResult result) {
		// Notification ids 5, 4 and 8 map to tabs 1, 2 and 3. Returns true only when the target
		// tab was visible and reloaded now. This needs onCreateView to have run, since viewPager
		// is dereferenced.
		switch (result.nofityId) {
		case 5:
			if (viewPager.getCurrentItem() == 1) {
				adapter.listPager.get(1).lodingData(true);
				isRefreshs[0] = false;
				return true;
			} else {
				isRefreshs[0] = true;
				return false;
			}
		case 4:
			if (viewPager.getCurrentItem() == 2) {
				adapter.listPager.get(2).lodingData(true);
				isRefreshs[1] = false;
				return true;
			} else {
				isRefreshs[1] = true;
				return false;
			}
		case 8:
			if (viewPager.getCurrentItem() == 3) {
				adapter.listPager.get(3).lodingData(true);
				isRefreshs[2] = false;
				return true;
			} else {
				isRefreshs[2] = true;
				return false;
			}
		}
		return false;
	}

	public interface OnFloorBack {
		void onFloorBack(boolean isCut, int index, UserConsultForm userConsultForm);
	}

	class FloorBack implements OnFloorBack {
		@Override
		public void onFloorBack(boolean isCut, int index, UserConsultForm userConsultForm) {
			// isCut moves the pager to the given tab. A non-null form is also handed to that tab,
			// whether or not the page was switched.
			if (isCut) {
				viewPager.setCurrentItem(index);
			}
			if (userConsultForm != null) {
				adapter.listPager.get(index).lodingData(userConsultForm, index);
			}
		}
	}
}
