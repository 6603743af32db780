/*
 * Loads the doctor's patient list in one of two ways. The three-id setData asks apppatientlist,
 * and the bean setData asks appfilterpatient with the filter values. Both clear params first, so
 * doRequest sends only the one set last.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.parameters.request.ResetPatientListBean;
import com.pellevo.hospital.net.source.relation.PatientListData;

public class PatientListDataManager extends AbstractDataManager<PatientListData> {

	public PatientListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object hosId, String did, String docId) {
		params.clear();
		params.put("service", "apppatientlist");
		params.put("hosId", str(hosId));
		params.put("did", did);
		params.put("docId", docId);
	}

	public void setData(ResetPatientListBean bean) {
		params.clear();
		params.put("service", "appfilterpatient");
		putBean(params, bean);
	}

	public void doRequest() {
		request(params, PatientListData.class);
	}
}
