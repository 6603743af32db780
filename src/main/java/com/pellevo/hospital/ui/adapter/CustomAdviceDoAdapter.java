/*
 * Puts DocAdviceAdapter into its edit mode by passing a null send and setting the protected
 * listener, so rows show edit and delete instead of a checkbox.
 */
package com.pellevo.hospital.ui.adapter;

import com.pellevo.hospital.ui.activity.base.BaseActivity;

/**编辑常用医嘱：行内编辑（EditAdviceActivity，"bean"）和删除（AdapterInterface）
 *
 */
public class CustomAdviceDoAdapter extends DocAdviceAdapter {

	public CustomAdviceDoAdapter(BaseActivity activity, AdapterInterface listener) {
		super(activity, null);
		this.listener = listener;
	}
}
