/*
 * Walks a region tree one level at a time in a single list, starting from
 * ChinaBean.getProvinces(). Each tap appends the tapped name to result. A node with children
 * replaces the list with those children, while a leaf hands the joined names and its id to
 * EditBasicInfoActivity and closes this screen.
 */
package com.pellevo.hospital.ui.activity.dialogactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.existing.geography.ChinaBean;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.activity.EditBasicInfoActivity;
import com.pellevo.hospital.ui.adapter.SelectAreaAllAdapter;
import com.pellevo.hospital.ui.utile.ActivityUtile;

/**
 * 省 -> 市 -> 区 选择，结果交回 EditBasicInfoActivity（type "area"）
 */
public class SelectAreaAllDialogActivity extends ActionBarCommonrTitle implements AdapterView.OnItemClickListener {
	private SelectAreaAllAdapter adapter;
	private String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area_all_dialog);
		setActionTtitle("选择地区");
		showBack();
		ListView lv = (ListView) findViewById(R.id.select_area_all_lv);
		adapter = new SelectAreaAllAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		adapter.setList(ChinaBean.getProvinces());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChinaBean area = adapter.mList.get(position);
		// Names are joined with no separator, so the province, city and district names become one
		// string.
		result += area.getName();
		// A null or empty child list counts as a leaf.
		if (area.getChildren() != null && area.getChildren().size() > 0) {
			adapter.setList(area.getChildren());
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("type", "area");
		bundle.putString("result", result);
		// cityId is the id of the tapped leaf, not of any of its parents.
		bundle.putString("cityId", area.getId() + "");
		ActivityUtile.startActivityCommon(EditBasicInfoActivity.class, bundle);
		finish();
	}
}
