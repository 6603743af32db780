/*
 * Overlay that lists a doctor's workplaces as rows on a translucent black background. addMenus
 * stores the row layout, entries and callback, then calls changeData, which removes all rows and
 * inflates one per entry. changeData reads list and itemLayout, so addMenus must run first. Each
 * row's first TextView shows the names, in blue for the entry that matches the logged-in user, and
 * a tap reports the entry with its index.
 */
package com.pellevo.hospital.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.ui.MainApplication;

import java.util.List;

/**
 * Account switch menu: one row per workplace of the doctor, the one in use shown in blue.
 * Taps outside the rows go to this view's own click listener.
 */
public class PopupMenuView extends LinearLayout {
	public List<YyghYyysVo> list;
	private int itemLayout;
	private ListItemClick click;

	public PopupMenuView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#66000000"));
	}

	public void addMenus(int itemLayout, List<YyghYyysVo> list, ListItemClick click) {
		this.itemLayout = itemLayout;
		this.list = list;
		this.click = click;
		changeData();
	}

	/** 刷新列表，标记当前使用的账号 */
	public void changeData() {
		removeAllViews();
		LoingUserBean user = MainApplication.mainApplication.getLoginUser();
		for (int i = 0; i < list.size(); i++) {
			final YyghYyysVo vo = list.get(i);
			final int which = i;
			// Inflating with this view as parent, but not attached, gives the row this layout's
			// params; addView attaches it afterwards.
			View item = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
			// Both ids are turned into text before the comparison, so ids of different types match
			// by their text, and null matches only null.
			boolean current = user != null && ("" + user.getDid()).equals("" + vo.getDid())
					&& ("" + user.getDocId()).equals("" + vo.getDocId());
			TextView tv = findText(item);
			if (tv != null) {
				tv.setText(vo.getdName() + "  " + vo.getHosName() + " " + vo.getDeptName());
				tv.setTextColor(getResources().getColor(current ? R.color.blue : R.color.dark_black));
			}
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					click.itemClick(vo, which);
				}
			});
			addView(item);
		}
	}

	/**
	 * A depth-first search: the row itself counts if it is a TextView; otherwise the first
	 * TextView in child order is returned.
	 */
	private TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView tv = findText(group.getChildAt(i));
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	public interface ListItemClick {
		void itemClick(YyghYyysVo doctor, int which);
	}
}
