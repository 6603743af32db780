/*
 * Fills the flow layout with one view per adapter item and keeps the selected positions, which are
 * also child indexes. A tap toggles both the view's selected state and the set, within
 * maxSelectCount, and each change hands the listener a copy of the set. setIgnoreLast must be
 * called before setAdapter, because it is read only while the views are built.
 */
package com.pellevo.hospital.ui.view.taglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter. A tapped tag toggles its selected state; with
 * setIgnoreLast(true) the last tag is not selectable (it keeps its own click listener).
 */
public class TagFlowLayout extends FlowLayout {
	private boolean ignoreLast;
	/**
	 * Any value of 0 or less means no limit; 1 makes a new pick replace the old one.
	 */
	private int maxSelectCount = -1;
	private final Set<Integer> selected = new HashSet<Integer>();
	private OnSelectListener onSelectListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIgnoreLast(boolean ignoreLast) {
		this.ignoreLast = ignoreLast;
	}

	public void setMaxSelectCount(int count) {
		maxSelectCount = count;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		// Positions from a previous adapter would point at the new children, so the set is
		// emptied.
		selected.clear();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(this, i, adapter.getItem(i));
			addView(view);
			if (ignoreLast && i == count - 1) {
				continue;
			}
			final int position = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toggle(position);
				}
			});
		}
	}

	private void toggle(int position) {
		if (selected.contains(position)) {
			selected.remove(position);
			getChildAt(position).setSelected(false);
		} else {
			// With a limit of 1 the old choice is dropped; with a larger limit, a tap on a full
			// set is ignored and the listener is not called.
			if (maxSelectCount == 1) {
				for (Integer i : selected) {
					getChildAt(i).setSelected(false);
				}
				selected.clear();
			} else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
				return;
			}
			selected.add(position);
			getChildAt(position).setSelected(true);
		}
		if (onSelectListener != null) {
			// The listener gets a copy, so changing it does not alter the internal set.
			onSelectListener.onSelected(new HashSet<Integer>(selected));
		}
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}
}
