/*
 * Callback for a tap inside a list row, given the row index.
 */
package com.pellevo.hospital.ui.adapter;

/** 列表行内点击回调 */
public interface AdapterInterface {
	void OnClick(int index);
}
