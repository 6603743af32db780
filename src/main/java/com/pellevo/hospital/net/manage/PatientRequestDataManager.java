/*
 * Lists patients' requests and answers them. setData clears params and sets the doctor ids, and
 * setPat adds one patient's answer without clearing, so it must come after setData. doRequest
 * sends either form.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.relation.PatientRequestData;

public class PatientRequestDataManager extends AbstractDataManager<PatientRequestData> {

	public PatientRequestDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object hosId, String did, String docId) {
		params.clear();
		params.put("service", "apppatientrequest");
		params.put("hosId", str(hosId));
		params.put("did", did);
		params.put("docId", docId);
	}

	/** status "1" accepts, "2" refuses. */
	public void setPat(String patId, String status, String reason, String remark) {
		params.put("patId", patId);
		params.put("status", status);
		params.put("reason", reason);
		// reason and remark are always put, even when the request is accepted.
		params.put("remark", remark);
	}

	public void doRequest() {
		request(params, PatientRequestData.class);
	}
}
