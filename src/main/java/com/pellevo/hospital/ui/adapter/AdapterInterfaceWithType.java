/*
 * Callback for a tap inside a list row, given the row index and a type telling which control was
 * tapped.
 */
package com.pellevo.hospital.ui.adapter;

/** 列表行内点击回调，type 区分按钮 */
public interface AdapterInterfaceWithType {
	void OnClick(int index, int type);
}
