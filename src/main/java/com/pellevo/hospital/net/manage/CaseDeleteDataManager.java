/*
 * Deletes one case by mInfoId, which setData sets after clearing the form. doRequest posts it and
 * maps success to 21 and a refusal or failure to 22, with no data on network failure. An expired
 * token stays -1.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.patient.CasDeleteData;

public class CaseDeleteDataManager extends AbstractDataManager<CasDeleteData> {

	public CaseDeleteDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String mInfoId) {
		params.clear();
		params.put("service", "appdelcase");
		params.put("mInfoId", mInfoId);
	}

	/** 21 / 22. */
	public void doRequest() {
		request(params, CasDeleteData.class, 21, 22);
	}
}
