/*
 * Generic list adapter that keeps its items in mList; setList and the append methods call
 * notifyDataSetChanged to keep the view in step. Subclasses draw rows in getExView and react in
 * onReachBottom, which getView calls whenever the last row is bound.
 */
package com.pellevo.hospital.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**列表适配器基类
 *
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	public List<T> mList = new ArrayList<T>();

	public AdapterBase() {
	}

	/** 替换数据，null 当作空列表 */
	public void setList(List<T> list) {
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/**
	 * A null list is ignored, and no refresh happens.
	 */
	public void appendToList(List<T> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appentToList(T t) {
		mList.add(t);
		notifyDataSetChanged();
	}

	public void appentToTopList(T t) {
		mList.add(0, t);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 20 items, binding position 19 fires onReachBottom, and it fires again each time
		// that row is rebound. An empty list never fires it.
		if (position == mList.size() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
