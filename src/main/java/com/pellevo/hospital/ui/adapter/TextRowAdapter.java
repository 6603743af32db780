/*
 * Base class for lists whose rows show up to three text lines. Subclasses map each bean to title,
 * subtitle and content strings. Any slot that is null, empty or beyond the returned array is
 * hidden.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

/** 文字列表：每行标题、副标题、内容，空的不显示 */
public abstract class TextRowAdapter<T> extends AdapterBase<T> {
	/**
	 * The order matches the array from getTexts: index 0 is the title, 1 the subtitle and 2 the
	 * content.
	 */
	private static final int[] IDS = { R.id.row_title_tv, R.id.row_sub_tv, R.id.row_content_tv };
	private Context context;

	public TextRowAdapter(Context context) {
		this.context = context;
	}

	/** 标题、副标题、内容 */
	protected abstract String[] getTexts(T bean);

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		String[] texts = getTexts(mList.get(position));
		for (int i = 0; i < IDS.length; i++) {
			TextView tv = (TextView) convertView.findViewById(IDS[i]);
			// A shorter array leaves the missing slots null. For example, a length of 1 hides both
			// subtitle and content. Entries past the third are ignored.
			String text = i < texts.length ? texts[i] : null;
			tv.setText(text);
			// Visibility is set on every bind because a recycled row may come from a bean with
			// different texts.
			tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}
