/*
 * Posts a new case record. setData clears the form, sets the service and uses putBean to flatten
 * the ResetCaseAddBean's non-null fields. doRequest sends it with the default result codes.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.parameters.request.ResetCaseAddBean;
import com.pellevo.hospital.net.source.patient.CasAddData;

public class CaseAddDataManager extends AbstractDataManager<CasAddData> {

	public CaseAddDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(ResetCaseAddBean bean) {
		params.clear();
		params.put("service", "appaddcase");
		putBean(params, bean);
	}

	public void doRequest() {
		request(params, CasAddData.class);
	}
}
