/*
 * Holds the tag data and builds one view per position for TagFlowLayout.setAdapter; a null list
 * counts as zero tags.
 */
package com.pellevo.hospital.ui.view.taglayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
	protected List<T> mTagDatas;

	public TagAdapter(List<T> datas) {
		mTagDatas = datas;
	}

	public int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
