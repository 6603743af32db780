/*
 * Ends the follow-up with one patient. setData clears params and fills in hosId, did, docId and
 * patId, and doRequestRelieve sends them with their own result codes.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.relation.PatientDeleteData;

public class PatientDeleteDataManager extends AbstractDataManager<PatientDeleteData> {

	public PatientDeleteDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object hosId, String did, String docId, String patId) {
		params.clear();
		params.put("service", "apprelievepatient");
		// Only hosId goes through str, because it arrives as an Object.
		params.put("hosId", str(hosId));
		params.put("did", did);
		params.put("docId", docId);
		params.put("patId", patId);
	}

	/** Ends the follow-up: 1 / 2. */
	public void doRequestRelieve() {
		request(params, PatientDeleteData.class, 1, 2);
	}
}
