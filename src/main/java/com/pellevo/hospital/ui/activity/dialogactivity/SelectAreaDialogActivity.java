/*
 * Shows a two-level picker: villages loaded from the server on the left and building numbers 1 to
 * 100 on the right, and sends the chosen address to a filter screen. onCreate builds the lists and
 * starts the request through initData and setReload. onBack receives the reply, and
 * uiHandleMessage hides the waiting view no sooner than one second after start. Each tap that
 * makes a choice starts FilterActivity, or FilterMassActivity when a "mass" extra was passed, with
 * type "address" and a result string.
 */
package com.pellevo.hospital.ui.activity.dialogactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.VillageListDataManager;
import com.pellevo.hospital.net.parameters.result.Village;
import com.pellevo.hospital.net.source.village.VillageListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.activity.FilterMassActivity;
import com.pellevo.hospital.ui.adapter.SelectAreaLeftAdapter;
import com.pellevo.hospital.ui.adapter.SelectAreaRightAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialogActivity extends ActionBarCommonrTitle{

	private ListView leftListLv;
	private ListView rightListLv;
	private VillageListDataManager dataManager;
	private SelectAreaLeftAdapter selectLeftAdapter;
	private SelectAreaRightAdapter selectRightAdapter;
	private	List<String> village;
	private long startTime;
	/**
	 * Holds the "mass" extra; when it is empty or absent, choices go to FilterActivity instead of
	 * FilterMassActivity.
	 */
	private String mass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showWait(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area_dialog);
		showShadowView();
		showShadowWaiting();
		
		Intent intent = getIntent();
		if (intent!=null) {
			mass = intent.getStringExtra("mass");
		}
		setActionTtitle(R.string.select_address_title);
		showBack();
		leftListLv = (ListView)findViewById(R.id.list1);
		rightListLv = (ListView)findViewById(R.id.list2);
		selectLeftAdapter = new SelectAreaLeftAdapter(this);
		selectRightAdapter = new SelectAreaRightAdapter(this);
		leftListLv.setAdapter(selectLeftAdapter);
		rightListLv.setAdapter(selectRightAdapter);
		leftListLv.setOnItemClickListener(leftItemListener);
		rightListLv.setOnItemClickListener(rightItemListener);
		initData();
		
		// Taken after the request is started; onBack measures the one-second minimum wait from
		// here.
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void setReload() {
		super.setReload();
			// Relies on initData having created dataManager first; a reload before that would
			// throw a NullPointerException.
			dataManager.doRequest();
	}
	
	private void initData(){
		village = new ArrayList<String>();
		// Builds 101 entries: index 0 is "全部" and index i holds the text of i, so a right-hand
		// position is also the building number.
		for (int i = 0; i <= 100; i++) {
			if (i == 0) {
				village.add("全部");
			}else{
				village.add(i+"");
			}
		}
		dataManager =new VillageListDataManager(this);
		dataManager.setData(mainApplication.getLoginUser().getDid()+"");
		setReload();
	}
	
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			List<Village> list = ((VillageListData)obj).data;
			selectLeftAdapter.setList(list);
			Village villa = new Village();
			villa.setVillageName("全部");
			// The "全部" entry is put at the top, so position 0 of the left list means every
			// village.
			selectLeftAdapter.appentToTopList(villa);
			break;
		case 102:
			ToastUtils.showToast(((VillageListData)obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
		
		/**
		 * 动画效果展示
		 */
		long endTime = System.currentTimeMillis();
		long time = endTime - startTime;
		// For example, a reply at 300 ms is passed on after a further 700 ms, while a reply at
		// 1500 ms is passed on at once.
		if (time > 1000) {
			// 已超时 无需等待
			handler.sendEmptyMessage(what);
		} else {
			handler.sendEmptyMessageDelayed(what, 1000 - time);
		}
	}
	
	@Override
	protected void uiHandleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			showWait(false);
			break;

		default:
			// Any code other than 100, including the reload code 110, ends in failuer().
			failuer();
			break;
		}
	}
	
	
	private AdapterView.OnItemClickListener	leftItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				Intent intent = new Intent();
				if(TextUtils.isEmpty(mass)){
					intent.setClass(SelectAreaDialogActivity.this, FilterActivity.class);
				}else{
					intent.setClass(SelectAreaDialogActivity.this, FilterMassActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("result", "全部");//结果
				bundle.putString("type", "address");//回调类型
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				// Stores the chosen village and clears earlier building choices before the right
				// list is filled.
				selectLeftAdapter.setCurrentPos(position);
				selectLeftAdapter.notifyDataSetChanged();
				selectRightAdapter.selectedItems.clear();
				selectRightAdapter.setList(village);
			}
		}
	};
	
	private AdapterView.OnItemClickListener	rightItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(selectRightAdapter.selectedItems.contains(position)){
				// Integer.valueOf makes this remove the element equal to position; remove(int)
				// would remove by index instead.
				selectRightAdapter.selectedItems.remove(Integer.valueOf(position));
			}else{
				selectRightAdapter.selectedItems.add(position);
			}
			selectRightAdapter.notifyDataSetChanged();
			// Reads the village stored by the left listener, so it assumes a left row other than 0
			// has been tapped first.
			Village vill = selectLeftAdapter.mList.get(selectLeftAdapter.getCurrentPos());
			String data = detailData(vill);
			Intent intent = new Intent();
			if(TextUtils.isEmpty(mass)){
				intent.setClass(SelectAreaDialogActivity.this, FilterActivity.class);
			}else{
				intent.setClass(SelectAreaDialogActivity.this, FilterMassActivity.class);
			}
			Bundle bundle = new Bundle();
			// For example, a village named V with buildings 3 and 5 chosen gives "V3,5栋".
			bundle.putString("result", vill.getVillageName()+data+"栋");//结果
			bundle.putString("type", "address");//回调类型
			bundle.putString("villageId", vill.getVillageId()+"");
			// No "build" is sent when the first selected position is 0, meaning every building.
			if(!data.equals("全部")){
				bundle.putString("build", data);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private String detailData(Village vill){
		String data= "";
		for (Integer temp : selectRightAdapter.selectedItems) {
			if (TextUtils.isEmpty(data)) {
				// Only the first item can become "全部"; later items are appended as numbers after a
				// comma.
				if (temp == 0) {
					data = data+"全部";
				}else{
					data = data+temp;
				}
			}else{
				data = data+","+temp;
			}
		}
		return data;
	}

}
