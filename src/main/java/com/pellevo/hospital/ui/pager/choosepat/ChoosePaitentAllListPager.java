/*
 * Shows the doctor's full patient list in a pull-to-refresh XListView, first from the local
 * patient cache and then from a network request. onCreateView fills the adapter from the cache and
 * then calls setReload, which sends the request. The result arrives in onBack, where order builds
 * the displayed list and the new data is written back to the cache. order also counts the pending
 * patients and hands that count to the adapter alongside the list. Pull-to-refresh repeats the
 * same request, using the parameters stored by the first call.
 */
package com.pellevo.hospital.ui.pager.choosepat;

import android.view.LayoutInflater;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.PatientListDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.relation.PatientListData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.ActivityPatientAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaitentAllListPager extends BasePager implements XListView.IXListViewListener{
	
	private PatientListDataManager patientListDataManager;
	private XListView dataLv;
	private ActivityPatientAdapter adapter;
	/**
	 * Count of patients whose status is "0", recomputed by each order call and passed to the
	 * adapter with the list.
	 */
	private int number;

	public ChoosePaitentAllListPager(BaseActivity activity) {
		super(activity);
	    // Only decides whether the loading view starts visible: an empty cache shows it until the
	    // first network result arrives.
	    int number = PatientListDao.getCountPatient();
        if(number == 0){
            isLodingShow(true);
        }
	}

	@Override
	public View onCreateView() {
		View mBaseView = LayoutInflater.from(activity).inflate(R.layout.main_pager_patient, null);
        PatientListDao.getCountPatient();
        // The adapter must exist before getLocality, because the cached list is pushed into it
        // straight away.
        adapter =new ActivityPatientAdapter(activity);
        dataLv=(XListView) mBaseView.findViewById(R.id.data_lv);
        dataLv.setAdapter(adapter);
        getLocality();
        dataLv.setXListViewListener(this);
        // Created before setReload, because requestData configures and fires this manager.
        patientListDataManager=new PatientListDataManager(this);
        setReload();
        // The list only supports pull-to-refresh, so onLoadMore is never triggered.
        dataLv.setPullLoadEnable(false);
		return mBaseView;
	}

	@Override
	public void setReload() {
		requestData();
	}
	// 从网络获取病人数据
    private void requestData() {
        LoingUserBean user = ((MainApplication) activity.getApplication())
                .getLoginUser();
        // The hospital, department and doctor ids are stored in the manager here, so a later
        // onRefresh can call doRequest without setting them again.
        patientListDataManager.setData(user.getHosId(), user.getDid() + "",
                user.getDocId() + "");
        patientListDataManager.doRequest();
    }
    
	/**
	 * Keeps only status "1" patients, starred ones ("1") first and the rest after, each group in
	 * input order. Status "0" entries are counted but not shown, and any other status is dropped.
	 * Example: statuses 0, 1/star 1, 1/star 0, 0 give number 2 and the list [starred, unstarred].
	 */
	private void order(List<DocPatientVo> docPatientVoList) {
	     number = 0;
	        List<DocPatientVo> yesOrder = new ArrayList<DocPatientVo>();
	        List<DocPatientVo> no = new ArrayList<DocPatientVo>();
	        for (int i = 0; i < docPatientVoList.size(); i++) {
	            DocPatientVo bean = docPatientVoList.get(i);
	            if (bean.getStatus().equals("0")) {
	                number++;
	            }
	            if (bean.getStatus().equals("1")) {
	                if (bean.getStar().equals("1")) {
	                    yesOrder.add(bean);
	                } else {
	                    no.add(bean);
	                }
	            }
	        }
	        yesOrder.addAll(no);
	        adapter.setData(yesOrder,number);
	}
	   private void getLocality() {
	        List<DocPatientVo> docPatientVoList = PatientListDao.getList();
	        // A missing cache still gets an empty list, so the adapter starts out with something
	        // to show.
	        if (docPatientVoList == null) {
	            docPatientVoList = new ArrayList<DocPatientVo>();
		         adapter.setData(docPatientVoList,number);  
	        } else {
		         order(docPatientVoList);  
	        }
	    }
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:// 更新病人列表
			
			PatientListData data = (PatientListData) obj;
	   	  	List<DocPatientVo> docPatientVoList = data.docPatientVoList;
	         // The list is rendered first and then the same data is saved to the cache, so the
	         // next open can show it before the network answers.
	         order(docPatientVoList);
	         PatientListDao.addPatientList(docPatientVoList,true);
		      isLodingShow(false);
		      break;
	   // 102 carries a server message in the PatientListData, while 110 has no payload and shows a
	   // generic reload tip. Both switch to the failure view.
	   case 102:
		      ToastUtils.showToast(((PatientListData) obj).msg);
		      failuer();
		      break;
	   case 110:
		      ToastUtils.showToast(R.string.common_reload_tip);
		      failuer();
		      break;
		}
		// Runs for every callback code, so the pull-to-refresh header always closes, whether the
		// request succeeded or failed.
		dataLv.onStopRefresh();
	}
	@Override
	public void onRefresh() {
		patientListDataManager.doRequest();
	}
	@Override
	public void onLoadMore() {
		
	}

}
