/*
 * Searches the locally stored patients by a typed key and keeps a search history of at most
 * RECORD_MAX keys in DataSave. A blank key shows the history instead of results. Keys are stored
 * as DocPatientVo objects whose remark name holds the key, newest first, with no duplicates.
 * Searches started from the search button are recorded, and so is any text still in the field when
 * the screen pauses. Tapping a history row copies its key into the field.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.action.ActionBarSerchTitle;
import com.pellevo.hospital.ui.adapter.AdapterInterface;
import com.pellevo.hospital.ui.adapter.SearchPatientAdapter;
import com.pellevo.hospital.ui.utile.DataSave;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索患者：本地搜索，输入框为空时显示搜索记录
 */
public class SearchPatientActivity extends ActionBarSerchTitle implements AdapterInterface {
	/**
	 * Upper limit on stored history keys.
	 */
	private static final int RECORD_MAX = 10;
	private SearchPatientAdapter adapter;
	private List<DocPatientVo> records;
	private EditText et;
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_patient);
		showBack();
		showSearch();
		showRightvView(0, R.string.sb_search);
		et = (EditText) findViewById(R.id.search_title_et);
		emptyTv = (TextView) findViewById(R.id.search_patient_empty_tv);
		ListView lv = (ListView) findViewById(R.id.search_patient_lv);
		adapter = new SearchPatientAdapter(this);
		adapter.setInterface(this);
		lv.setAdapter(adapter);
		showRecord();
	}

	@Override
	protected void onSearch(String tag, boolean isEt) {
		String key = tag.trim();
		// A blank key switches the list back to the history, so clearing the field restores it.
		if (TextUtils.isEmpty(key)) {
			showRecord();
			return;
		}
		// Only searches typed into the field are recorded; other callers search without saving.
		if (isEt)
			saveRecord(key);
		List<DocPatientVo> list = PatientListDao.getList(key);
		adapter.isRecord(false);
		adapter.setData(list);
		// The empty notice is shown only for a search with no results, never for the history view.
		emptyTv.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@SuppressWarnings("unchecked")
	private void showRecord() {
		// The history is read again on each call, so it reflects the latest save.
		records = (List<DocPatientVo>) DataSave.getObjectFromData(DataSave.RECORD);
		if (records == null)
			records = new ArrayList<DocPatientVo>();
		adapter.isRecord(true);
		adapter.setData(records);
		emptyTv.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	private void saveRecord(String key) {
		List<DocPatientVo> list = (List<DocPatientVo>) DataSave.getObjectFromData(DataSave.RECORD);
		if (list == null)
			list = new ArrayList<DocPatientVo>();
		// The loop runs backwards so that removing an item does not skip the one after it; this
		// drops any earlier copy of the key.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (key.equals(list.get(i).getRemarkName()))
				list.remove(i);
		}
		DocPatientVo record = new DocPatientVo();
		record.setRemarkName(key);
		// The newest key goes first.
		list.add(0, record);
		// Trims the oldest keys: 10 stored keys plus a new one make 11, and the last is dropped.
		while (list.size() > RECORD_MAX)
			list.remove(list.size() - 1);
		DataSave.saveObjToData(list, DataSave.RECORD);
	}

	@Override
	public void OnClick(int index) {
		// -1: 记录已清空
		if (index < 0) {
			records = new ArrayList<DocPatientVo>();
			return;
		}
		// The index refers to records, the list that showRecord last put into the adapter.
		String name = records.get(index).getRemarkName();
		et.setText(name);
		et.setSelection(et.getText().length());
	}

	@Override
	public void onClick(View v) {
		// The search button runs a recorded search; every other click goes to the base class.
		if (v.getId() == R.id.search_bar_btn_ivtv) {
			onSearch(et.getText().toString(), true);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Text left in the field is saved when the screen pauses, so leaving the screen counts as
		// a search for the history.
		String key = et.getText().toString().trim();
		if (!TextUtils.isEmpty(key))
			saveRecord(key);
	}
}
