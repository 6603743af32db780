/*
 * Shows the doctor's advice list, fetched from the server for the logged-in user and cached
 * through DataSave under "adviceList". lodingData() can refill the list from that cache without a
 * network call, and each edit is written back to the cache. Send joins the advices held in
 * mainApplication.selectedCb and passes the text on. It goes to the mass-message screen or the
 * chat screen, depending on the massmessage flag read when the view is created.
 */
package com.pellevo.hospital.ui.pager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.AdviceListDataManager;
import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.advice.AdviceListData;
import com.pellevo.hospital.ui.activity.CustomAdviceActivity;
import com.pellevo.hospital.ui.activity.EditAdviceActivity;
import com.pellevo.hospital.ui.activity.MassMessageNewActivity;
import com.pellevo.hospital.ui.activity.RecordChatActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.DocAdviceAdapter;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *医嘱发送框
 */
public class CustomMedicalOrderPager extends BasePager implements AdapterView.OnItemClickListener,View.OnClickListener{

	private String send;
	private Button sendBtn;
	private ListView dataLv;
	private DocAdviceAdapter adapter;
	private boolean ismass;
	private AdviceListDataManager adviceListDataManager;
	
	public CustomMedicalOrderPager(BaseActivity activity,String send) {
		super(activity);
		this.send = send;
		isLodingShow(true);

	}

	@Override
	public View onCreateView() {
		View mBaseView = LayoutInflater.from(activity).inflate(R.layout.custom_medical_order_pager, null);
		
		initView(mBaseView);
		
		ismass = mainApplication.massmessage;
		adviceListDataManager = new AdviceListDataManager(this);
		
		// Loading starts as soon as the view is built. The overlay's reload button also ends up in
		// requestData.
		setReload();

		return mBaseView;
	}
	
	public void initView(View view){
		sendBtn = (Button) view.findViewById(R.id.sending_btn);
		dataLv = (ListView) view.findViewById(R.id.data_lv);
		adapter = new DocAdviceAdapter(activity,send);
		dataLv.setAdapter(adapter);
		// An empty send value hides the send button, so the page only lists and edits advices.
		if (TextUtils.isEmpty(send)) {
			sendBtn.setVisibility(View.GONE);
		}else {
			sendBtn.setOnClickListener(this);
		}
		view.findViewById(R.id.edit_advice_layout).setOnClickListener(this);
		view.findViewById(R.id.add_advice_layout).setOnClickListener(this);
	}
	
	
	@Override
	public void setReload() {
		requestData();
	}
	
	/**
	 * 获取本地保存医嘱
	 */
	private void getLocality(){
		// A missing cache entry becomes an empty list, so the adapter never receives null from
		// here.
		List<AdviceResult> list = (List<AdviceResult>) DataSave.getObjectFromData("adviceList");
		if (list==null) {
			list = new ArrayList<AdviceResult>();
		}
		adapter.setList(list);
	}
	
	/**
	 * 修改状态
	 */
	@Override
	public void lodingData(AdviceResult advice) {
		// The whole adapter list is saved after each change, so the cache matches what is shown.
		adapter.changeBean(advice);
		DataSave.saveObjToData(adapter.mList, "adviceList");
	}
	
	@Override
	public void lodingData() {
		getLocality();
	}
	
	private void requestData(){
		LoingUserBean user = mainApplication.getLoginUser();
		adviceListDataManager.setData(user.getDid()+"");
		adviceListDataManager.doRequest();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		// A successful load both refreshes the cache and replaces the shown list, then hides the
		// overlay.
		case 100:
			List<AdviceResult> list = ((AdviceListData)obj).list;
			DataSave.saveObjToData(list, "adviceList");
			adapter.setList(list);
			isLodingShow(false);
			break;
		case 102:
			AdviceListData data=(AdviceListData) obj;
			ToastUtils.showToast(data.msg);
			failuer();
			break;
		// onBackCall has already toasted any message for 110 and called failuer before this case
		// runs.
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;

	}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sending_btn:
			// With nothing selected, a hint is shown and the selection is left as it was.
			// Otherwise the text goes out under the key "str" and the selection is cleared after
			// the screen is launched.
			String str = map2String();
			if (TextUtils.isEmpty(str)) {
				ToastUtils.showToast(R.string.my_advice_choose_one);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("str", str);
			if (ismass) {
				ActivityUtile.startActivityCommon(MassMessageNewActivity.class, bundle);
			}else {
				ActivityUtile.startActivityCommon(RecordChatActivity.class, bundle);
			}
			mainApplication.selectedCb.clear();
			break;
		case R.id.edit_advice_layout:
			openActivity(CustomAdviceActivity.class);
			break;
		case R.id.add_advice_layout:
			openActivity(EditAdviceActivity.class);
			break;
		}
	}
	
	/**
	 * Joins the selected advice contents with "\n" in the map's iteration order, with no trailing
	 * newline. For example, A and B give "A\nB". Because the check is on str being empty, leading
	 * empty contents add no separator.
	 */
	public String map2String() {
		String str = "";
		for (Map.Entry<String, AdviceResult> entry : mainApplication.selectedCb
				.entrySet()) {
			if (TextUtils.isEmpty(str)) {
				// 第一次拼接是无需拼接，
				str += entry.getValue().getAdviceContent();
			} else {
				str += "\n";
				str += entry.getValue().getAdviceContent();
			}
		}
		return str;
	}
	
	
	
	
}
