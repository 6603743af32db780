/*
 * Fetches a patient's cases. setData clears the form and sends patId as text, which is empty when
 * patId is null. doRequest posts it and answers 19 on success, 20 on a refusal or failure, and -1
 * when the token has expired.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.patient.CaseListData;

public class CaseListDataManager extends AbstractDataManager<CaseListData> {

	public CaseListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Long patId) {
		params.clear();
		params.put("service", "appcaselist");
		params.put("patId", str(patId));
	}

	/** 19 / 20. */
	public void doRequest() {
		request(params, CaseListData.class, 19, 20);
	}
}
