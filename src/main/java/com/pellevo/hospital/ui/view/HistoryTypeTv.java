/*
 * Centred TextView for a case-record type tab; setData writes the count and the title, and
 * selectTrue changes both the selected state and the text colour.
 */
package com.pellevo.hospital.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

/**
 * Case-record type tab: the count over the type name, highlighted when selected.
 */
public class HistoryTypeTv extends TextView {

	public HistoryTypeTv(Context context) {
		this(context, null);
	}

	public HistoryTypeTv(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		selectTrue(false);
	}

	public void setData(int title, String count) {
		// title is a string resource id; a count of "3" gives "3", a line break, then the type
		// name.
		setText(count + "\n" + getContext().getString(title));
	}

	public void selectTrue(boolean selected) {
		setSelected(selected);
		setTextColor(getResources().getColor(selected ? R.color.blue : R.color.dark_black));
	}
}
