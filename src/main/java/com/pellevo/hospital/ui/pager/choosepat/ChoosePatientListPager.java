/*
 * Lets the user pick a patient from an expandable list grouped by the doctor's patient groups, and
 * returns the choice to the calling activity. The group list is requested first, and its reply
 * comes back to onBack as code 11 or 12. On success, patients come from the local cache if it held
 * any when the pager was built; otherwise they are requested from the network (codes 100, 102 and
 * 110), and isGetPatient records that stage. order then buckets the patients under each group and
 * attaches the adapter. Tapping a child row ends the activity with that patient.
 */
package com.pellevo.hospital.ui.pager.choosepat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.GroupManager;
import com.pellevo.hospital.net.manage.PatientListDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.group.GroupData;
import com.pellevo.hospital.net.source.relation.PatientListData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.ChoosePatientListAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatientListPager extends BasePager{
	private GroupManager new_manager;
	private List<GroupBean> group = null; // 存放分组
	private ChoosePatientListAdapter adapter;
	/**
	 * True once the groups have loaded and the patients are being fetched from the network, so
	 * setReload knows which request to retry.
	 */
	private boolean isGetPatient = false;
	private Dialog dialog;
	private LoingUserBean user;
	private int patientCount;
	private ExpandableListView dataEl;
	private PatientListDataManager patientListDataManager;

	public ChoosePatientListPager(BaseActivity activity) {
		super(activity);
		dialog = DialogUtils.createWaitingDialog(activity);
		isLodingShow(true);
		user = ((MainApplication) activity.getApplication()).getLoginUser();
		group=new ArrayList<GroupBean>();
		// Read once here, so a cache filled later does not change the choice made in onBack case
		// 11.
		patientCount = PatientListDao.getCountPatient();
	}

	@Override
	public View onCreateView() {
		View mBaseView = LayoutInflater.from(activity).inflate(R.layout.choose_patient_list_pager, null);
		dataEl = (ExpandableListView)mBaseView.findViewById(R.id.data_el);
		adapter = new ChoosePatientListAdapter(activity);
		patientListDataManager=new PatientListDataManager(this);
		new_manager = new GroupManager(this);
		// Stores the ids for the group request, whose reply comes back to onBack as code 11 or 12.
		new_manager.setData_See(user.getDid() + "", "" + user.getDocId(),
				user.getHosId());
		dataEl.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 返回所选病人
				Intent intent = new Intent();
				// Indexes the adapter's child lists with the tapped group and child positions, so
				// it relies on those lists matching the groups shown.
				DocPatientVo bean = adapter.childList.get(groupPosition).get(childPosition);
				Bundle bundle = new Bundle(); 
				bundle.putSerializable("DocPatientVo", bean);
				intent.putExtras(bundle);
				// The patient goes back under result code 1, with the Bundle key "DocPatientVo",
				// and the picker closes.
				activity.setResult(1, intent);
				activity.finish();
				return false;
			}});
		return mBaseView;
	}

	@Override
	public void setReload() {
		// After a failure, this retries whichever stage failed: the patient request if the groups
		// had already loaded, otherwise the group request.
		if (isGetPatient) {
			requestData();
		} else {
			new_manager.setData_See("" + user.getDid(), "" + user.getDocId(),
					user.getHosId());
		}
		
	}
	
	private void requestData(){
		patientListDataManager.setData(user.getHosId(), user.getDid()+"", user.getDocId()+"");
		patientListDataManager.doRequest();
	}
	
	private void getLocality() {
		List<DocPatientVo> docPatientVoList = PatientListDao.getList();
		order(docPatientVoList);		
	}
	/**
	 * Builds one child list per group, in group order, by matching each patient's group name. A
	 * null group name counts as "未分组". Patients whose group name matches no group are left out.
	 * Example: groups [A, 未分组] and patients p1(A), p2(null), p3(B) give [[p1], [p2]], so p3 does
	 * not appear.
	 */
	private void order(List<DocPatientVo> docPatientVoList) {		
		ArrayList<ArrayList<DocPatientVo>> childList = new ArrayList<ArrayList<DocPatientVo>>(); // 存放所有分组的所有病人列表
		for (int i = 0; i < group.size(); i++) {
			ArrayList<DocPatientVo> list = new ArrayList<DocPatientVo>(); // 存放每个分组的病人列表
			String groupname = group.get(i).getGroupName();
			for (int j = 0; j < docPatientVoList.size(); j++) {
				String name = "未分组";
				if (docPatientVoList.get(j).getGroupName()!=null) 
				{
					
					name = docPatientVoList.get(j).getGroupName();
				}
				if (name.equals(groupname)) {
					list.add(docPatientVoList.get(j));
				}
			}
			childList.add(list);

		}
		adapter.setData(group, childList);
		// The adapter is attached again after each setData, so the expandable list rebuilds from
		// the new groups and children.
		dataEl.setAdapter(adapter);
		isLodingShow(false);
	}
	
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Every callback ends the request, so the waiting dialog is closed before the result is
		// handled.
		dialog.dismiss();
		switch (what) {
		case 11:
			isLodingShow(false);
			// order needs the groups, so the patient list is built only after this assignment,
			// either from the cache or once the network request returns.
			group = ((GroupData) obj).data;
			if (patientCount > 0) {
				getLocality();
			} else {
				requestData();
				isGetPatient = true;
			}
			break;
		case 12:
			if (obj != null) {
				GroupData datafailed = (GroupData) obj;
				ToastUtils.showToast(datafailed.msg);
			} else {
				ToastUtils.showToast(R.string.common_reload_tip);
			}
			// The failure view is shown whether or not a message came back.
			if (what == 12) {
				failuer();
				isGetPatient = false;
			}
			break;
		case 100:// 获取病人列表数据
			List<DocPatientVo> docPatientVoList = ((PatientListData) obj).docPatientVoList;
			// The network result replaces the cache before it is grouped, so later opens can use
			// the cached path in case 11.
			PatientListDao.addPatientList(docPatientVoList,true);
			order(docPatientVoList);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		case 102:
			ToastUtils.showToast(((PatientListData) obj).msg);
			failuer();
			break;
		}

	}
	
}
