/*
 * Answers one add-patient request by plusId. setRoot clears params and sets the status and reason,
 * and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.patient.AddPatientListData;

public class UpdateAddPatientListDataManager extends AbstractDataManager<AddPatientListData> {

	public UpdateAddPatientListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** status "Y" agrees. */
	public void setRoot(int plusId, String status) {
		// This passes an empty reason, so the reason key is still sent.
		setRoot(plusId, status, "");
	}

	public void setRoot(int plusId, String status, String reason) {
		params.clear();
		params.put("service", "appupdateaddpatient");
		// The int goes out as text, so plusId 7 becomes "7".
		params.put("plusId", "" + plusId);
		params.put("status", status);
		params.put("reason", reason);
	}

	public void doRequest() {
		request(params, AddPatientListData.class);
	}
}
