/*
 * Edits a patient's record in pieces. setMustNeedData starts a fresh request, and each optional
 * setter adds only its own fields, so the request carries just the parts that were set. doRequest
 * sends the result.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.patient.EditPatientInfoData;

public class EditPatientInfoDataManager extends AbstractDataManager<EditPatientInfoData> {

	public EditPatientInfoDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setMustNeedData(String did, String patId) {
		// This must be called before the other setters, because this clear would remove anything
		// they added.
		params.clear();
		params.put("service", "appeditpatient");
		params.put("did", did);
		params.put("patId", patId);
	}

	public void setRemarkName(String remarkName) {
		params.put("remarkName", remarkName);
	}

	public void setRemarkData(String remarks) {
		params.put("remarks", remarks);
	}

	public void setComplianceData(String compliance) {
		params.put("compliance", compliance);
	}

	public void setAdressData(String villageId, String build, String unit, String room) {
		params.put("villageId", villageId);
		params.put("build", build);
		params.put("unit", unit);
		params.put("room", room);
	}

	public void setPeopleType(String peopleType) {
		// The value goes out under the key ageGroup, not peopleType.
		params.put("ageGroup", peopleType);
	}

	public void doRequest() {
		request(params, EditPatientInfoData.class);
	}
}
