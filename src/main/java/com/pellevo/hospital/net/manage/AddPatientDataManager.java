/*
 * Posts a new patient. setData clears the form, sets the service and uses putBean to flatten the
 * AddPatBean's non-null fields into strings, so it must run before doRequest.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.parameters.request.AddPatBean;
import com.pellevo.hospital.net.source.account.AddPatientData;

public class AddPatientDataManager extends AbstractDataManager<AddPatientData> {

	public AddPatientDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(AddPatBean bean) {
		params.clear();
		params.put("service", "appaddpatient");
		putBean(params, bean);
	}

	public void doRequest() {
		request(params, AddPatientData.class);
	}
}
