/*
 * Collects patient filter conditions and stores them as a ResetPatientListBean in
 * mainApplication.patientbean rather than as an activity result. The address comes back from
 * SelectAreaDialogActivity through onNewIntent, sex from a radio group, and age group and
 * compliance from two spinners. The bar_btn_tv case reads all of them, builds the bean and
 * finishes. Subclasses override getMass to choose where the area result goes.
 */
package com.pellevo.hospital.ui.activity.dialogactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.request.ResetPatientListBean;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.activity.PeopleTypeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选患者：确定后把条件放到 mainApplication.patientbean 并关闭
 */
public class FilterActivity extends ActionBarCommonrTitle {
	/**
	 * The position equals the star count: index 0 means no filter and index 3 is the three-star
	 * entry.
	 */
	private static final String[] COMPLIANCES = { "全部", "一星", "两星", "三星", "四星", "五星" };
	private TextView addressTv;
	private RadioGroup sexRg;
	private Spinner peopleSp, complianceSp;
	private String villageId, build;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		setActionTtitle("条件筛选");
		showBack();
		showRightvBtn(R.string.sb_confirm);
		addressTv = (TextView) findViewById(R.id.filter_address_tv);
		addressTv.setOnClickListener(this);
		sexRg = (RadioGroup) findViewById(R.id.filter_sex_rg);
		peopleSp = (Spinner) findViewById(R.id.filter_people_sp);
		List<String> peoples = new ArrayList<String>();
		// "全部" at position 0 stands for no age-group filter and sits ahead of
		// PeopleTypeActivity.TYPES.
		peoples.add("全部");
		for (String type : PeopleTypeActivity.TYPES)
			peoples.add(type);
		peopleSp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, peoples));
		complianceSp = (Spinner) findViewById(R.id.filter_compliance_sp);
		complianceSp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, COMPLIANCES));
	}

	/** 传给 SelectAreaDialogActivity 的 "mass"，决定选择结果回到哪个筛选页 */
	protected String getMass() {
		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents with type "address" update the address text, villageId and build; any other
		// intent changes nothing.
		if ("address".equals(intent.getStringExtra("type"))) {
			addressTv.setText(intent.getStringExtra("result"));
			villageId = intent.getStringExtra("villageId");
			build = intent.getStringExtra("build");
		}
	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		case R.id.filter_address_tv:
			Intent intent = new Intent(this, SelectAreaDialogActivity.class);
			intent.putExtra("mass", getMass());
			startActivity(intent);
			break;
		case R.id.bar_btn_tv:
			ResetPatientListBean bean = new ResetPatientListBean();
			bean.setVillageId(villageId);
			bean.setBuild(build);
			// With neither radio button checked, yhxb stays unset and sex is not filtered.
			int sexId = sexRg.getCheckedRadioButtonId();
			if (sexId == R.id.filter_sex_man_rb)
				bean.setYhxb("男");
			else if (sexId == R.id.filter_sex_woman_rb)
				bean.setYhxb("女");
			if (peopleSp.getSelectedItemPosition() > 0)
				bean.setAgeGroup((String) peopleSp.getSelectedItem());
			// The compliance value is the spinner position as text, so the 三星 entry sends "3";
			// position 0 leaves compliance unset.
			if (complianceSp.getSelectedItemPosition() > 0)
				bean.setCompliance(complianceSp.getSelectedItemPosition() + "");
			mainApplication.patientbean = bean;
			finish();
			break;
		default:
			break;
		}
	}
}
