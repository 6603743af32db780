package com.pellevo.hospital.ui.activity;

import com.pellevo.hospital.ui.activity.dialogactivity.FilterActivity;

/**
 * 群发选择患者的条件筛选
 */
public class FilterMassActivity extends FilterActivity {

	@Override
	protected String getMass() {
		return "mass";
	}
}
