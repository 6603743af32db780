/*
 * Saves a doctor's settings through appmodzzsj. setData clears params, sets the service and lets
 * putBean add the bean's values, then doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.parameters.request.SysDocBean;
import com.pellevo.hospital.net.source.account.ModifyDoctorAppointmentData;

public class ModifyDoctorAppointmentManager extends AbstractDataManager<ModifyDoctorAppointmentData> {

	public ModifyDoctorAppointmentManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(SysDocBean bean) {
		params.clear();
		params.put("service", "appmodzzsj");
		putBean(params, bean);
	}

	public void doRequest() {
		request(params, ModifyDoctorAppointmentData.class);
	}
}
