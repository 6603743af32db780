/*
 * Lets the user pick a patient population type from the fixed TYPES list, with the type given in
 * "history" checked, and sends the chosen text back to PatientDetailsActiivty as type "peopleType"
 * before closing.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;

/**
 * 选择患者人群类型，结果交回 PatientDetailsActiivty
 */
public class PeopleTypeActivity extends ActionBarCommonrTitle implements AdapterView.OnItemClickListener {
	/**
	 * The list position maps straight to an entry, and the text itself is sent as the result; no
	 * separate code is sent.
	 */
	public static final String[] TYPES = { "普通人群", "儿童", "孕产妇", "老年人", "高血压", "糖尿病", "残疾人" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_type);
		setActionTtitle("人群类型");
		showBack();
		ListView lv = (ListView) findViewById(R.id.people_type_lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, TYPES));
		String history = getIntent().getStringExtra("history");
		// An unknown or null history matches no entry, so nothing is checked.
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(history))
				lv.setItemChecked(i, true);
		}
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "peopleType");
		// The position is used to index TYPES because the adapter was built from the same array.
		bundle.putString("result", TYPES[position]);
		ActivityUtile.startActivityCommon(PatientDetailsActiivty.class, bundle);
		finish();
	}
}
